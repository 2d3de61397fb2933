/*
 * Binds VoiceAssistantService through its AIDL interface under Robolectric, asks it for a voice
 * session, and checks the result against a CloudServer loaded from the example data file. Each
 * test starts with a logged-in app and a fresh server. The answer of the /voicectrl/start API is
 * set per test before the session is requested. The server's data also records each incoming call
 * under "calls", which the success test reads to check the request's parameters.
 */
package com.lanvirel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import com.lanvirel.api.IVoiceAssistant;
import com.lanvirel.api.IVoiceSessionHandler;
import com.lanvirel.common.people.People;
import com.lanvirel.common.voice.VoiceSession;
import com.xiaomi.smarthome.core.utils.SystemApi;
import com.xiaomi.smarthome.tv.MiscTestEnv;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import cloudstandin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantServiceTest {
    private CloudServer cloud;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Started anew from the same data file for each test and stopped in tearDown, so data one
        // test changes is not seen by the next.
        cloud = CloudServer.start(new File("stubs/cloudstandin/example-data.json"));
        app = MiscTestEnv.setUpLoggedIn(cloud);
        // same app version as the last session: no upgrade delay
        app.getSharedPreferences("prefs_voice_token", Context.MODE_PRIVATE).edit()
                .putInt("app_version", SystemApi.getInstance().getAppVersionCode(app)).commit();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * Returns the session on success, the string "code message" on failure, or null if neither
     * callback arrived within 15 seconds. The loop idles the main looper every 10 ms so work the
     * service posts there gets run.
     */
    private Object startSession() throws Exception {
        IVoiceAssistant assistant = IVoiceAssistant.Stub.asInterface(
                Robolectric.setupService(VoiceAssistantService.class).onBind(new Intent("com.lanvirel.api.IVoiceAssistant")));
        final AtomicReference<Object> outcome = new AtomicReference<>();
        // Source 2 and device id "1001" are the values the success test later finds in the
        // recorded cloud call.
        assistant.startSessionNew(new People(new Bundle()), 2, "1001", new IVoiceSessionHandler.Stub() {
            @Override
            public void onFailed(int code, String message) {
                outcome.set(code + " " + message);
            }

            @Override
            public void onSucceed(VoiceSession session) {
                outcome.set(session);
            }
        });
        long end = System.currentTimeMillis() + 15000;
        while (outcome.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome.get();
    }

    @Test
    public void boundAssistantGetsASessionFromTheCloud() throws Exception {
        // Answers the start call with a token and an expiry of 3600, which the service must store
        // as token_expire.
        cloud.getData().getJSONObject("apis").put("/voicectrl/start",
                new JSONObject().put("token", "voice-token-1").put("expire", 3600));

        Object outcome = startSession();

        assertTrue(String.valueOf(outcome), outcome instanceof VoiceSession);
        assertEquals("voice-token-1", ((VoiceSession) outcome).getToken());
        // The first call recorded for the path carries the did and source given to
        // startSessionNew.
        JSONObject call = cloud.getData().getJSONObject("calls").getJSONArray("/voicectrl/start").getJSONObject(0);
        assertEquals("1001", call.getString("did"));
        assertEquals(2, call.getInt("source"));
        SharedPreferences prefs = app.getSharedPreferences("prefs_voice_token", Context.MODE_PRIVATE);
        assertEquals(3600, prefs.getInt("token_expire", 0));
        // The service also keeps the account's service token under user_service_token.
        assertEquals(cloud.getData().getJSONObject("account").getString("serviceToken"),
                prefs.getString("user_service_token", ""));
    }

    @Test
    public void answerWithoutTokenFails() throws Exception {
        // No answer is set here, so the start API answers as the data file defines it, and the
        // test expects code -1 with a parse failure message.
        Object outcome = startSession();

        assertEquals("-1 voice session parse failed", outcome);
    }
}

package com.lanvirel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Bound by the TV's voice assistant; hands it the IVoiceAssistant binder.
 */
public class VoiceAssistantService extends Service {
    private static final String TAG = "VoiceAssistantService";

    private final VoiceAssistantImpl mVoiceAssistant = new VoiceAssistantImpl();

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind " + intent);
        return mVoiceAssistant;
    }
}

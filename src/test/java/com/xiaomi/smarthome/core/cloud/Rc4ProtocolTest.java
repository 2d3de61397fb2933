/*
 * Checks SmartHomeRc4Api's static helpers directly, without a server. It covers four rules:
 * signedNonce builds a key from a security string and a nonce, text round trips under that key, a
 * nonce carries a minute, and certain request parts change a signature.
 */
package com.xiaomi.smarthome.core.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.xiaomi.smarthome.core.network.api.SmartHomeRc4Api;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The RC4 protocol's key, cipher and signature rules. */
@RunWith(RobolectricTestRunner.class)
public class Rc4ProtocolTest {

    @Test
    public void encryptedTextDecryptsUnderTheSameKeyOnly() throws Exception {
        String nonce = SmartHomeRc4Api.generateNonce(0);
        String key = SmartHomeRc4Api.signedNonce("c3NlY3VyaXR5LTE=", nonce);
        String text = "{\"did\":\"300001\",\"name\":\"台灯\"}";
        String sealed = SmartHomeRc4Api.encrypt(key, text);
        assertNotEquals(text, sealed);
        assertEquals(text, SmartHomeRc4Api.decrypt(key, sealed));
        // A second nonce yields another key, and decrypting with that key must not give back the
        // text.
        String otherKey = SmartHomeRc4Api.signedNonce("c3NlY3VyaXR5LTE=", SmartHomeRc4Api.generateNonce(0));
        assertNotEquals(text, SmartHomeRc4Api.decrypt(otherKey, sealed));
    }

    @Test
    public void nonceCarriesTheServerMinute() {
        long oneHour = 3600_000L;
        // generateNonce takes a millisecond offset, here one hour, so the nonce must carry the
        // current minute plus 60. The delta of 1 allows for a minute boundary passing between the
        // two clock reads.
        long minutes = (System.currentTimeMillis() + oneHour) / 60000L;
        long carried = SmartHomeRc4Api.nonceMinutes(SmartHomeRc4Api.generateNonce(oneHour));
        assertEquals(minutes, carried, 1);
    }

    @Test
    public void signatureCoversMethodPathAndParameters() throws Exception {
        String key = SmartHomeRc4Api.signedNonce("s", "n");
        String sig = SmartHomeRc4Api.sign("POST", "/app/a", Collections.singletonMap("data", "x"), key);
        // Only the case of the method is ignored; changing the method, the path or a parameter
        // value each changes the signature.
        assertEquals(sig, SmartHomeRc4Api.sign("post", "/app/a", Collections.singletonMap("data", "x"), key));
        assertNotEquals(sig, SmartHomeRc4Api.sign("GET", "/app/a", Collections.singletonMap("data", "x"), key));
        assertNotEquals(sig, SmartHomeRc4Api.sign("POST", "/app/b", Collections.singletonMap("data", "x"), key));
        assertNotEquals(sig, SmartHomeRc4Api.sign("POST", "/app/a", Collections.singletonMap("data", "y"), key));
    }
}

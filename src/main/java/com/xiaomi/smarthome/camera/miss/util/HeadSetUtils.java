/*
 * Reports whether audio is routed to a wired headset, via AudioManager, or whether a Bluetooth
 * headset is connected, via the default BluetoothAdapter.
 */
package com.xiaomi.smarthome.camera.miss.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

/** @noinspection unused*/

public class HeadSetUtils {
    public static boolean isHeadSetOn(Context context) {
        AudioManager audiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audiomanager.isWiredHeadsetOn();
    }

    public static boolean isBluetoothHeadsetOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        // Only the HEADSET profile is checked, so a connecting or disconnected state returns
        // false.
        return adapter.getProfileConnectionState(BluetoothProfile.HEADSET)
                == BluetoothProfile.STATE_CONNECTED;
    }
}

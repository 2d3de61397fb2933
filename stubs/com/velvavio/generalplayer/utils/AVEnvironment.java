/* Stand-in for the velvavio general player runtime (outside camera player library). */
package com.velvavio.generalplayer.utils;

import android.content.Context;

/** Application context the player uses. */
public class AVEnvironment {
    public static Context context;
}

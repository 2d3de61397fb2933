/* Stand-in for the velvavio general player runtime (outside camera player library). */
package com.velvavio.generalplayer.utils;

/** What the player asks of the app. */
public interface IAVApi {
    String getMissPath();

    boolean isCoreReady();
}

/*
 * One shared AVEvent, created when the class loads, that accepts IAVEvent objects through
 * handleEvent.
 */
package com.velvavio.camera.event;

public class AVEvent implements IAVEvent {

    private static AVEvent instance = new AVEvent();

    public static AVEvent getInstance() {
        return instance;
    }

    public void handleEvent(IAVEvent event) {

    }
}

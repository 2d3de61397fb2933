/*
 * Filter lifecycle of initial, process from an input to an output Photo, and release; each method
 * throws NullPointerException.
 */
package com.velvavio.generalplayer.gl;

public class Filter {
    public void initial() {
        throw null;
    }

    public void process(Photo input, Photo output) {
        throw null;
    }

    public void release() {
        throw null;
    }
}

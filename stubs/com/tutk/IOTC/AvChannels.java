/*
 * Part of the stand-in for the TUTK IOTC/AV SDK (outside native SDK): the sessions and AV
 * channels that IOTCAPIs/AVAPIs hand out, each AV client channel being one connection to the
 * stand-in camera (standin.camera.StandInCamera). Frames are queued for the pull-style
 * avRecv* calls.
 */
package com.tutk.IOTC;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import standin.camera.StandInCamera;

final class AvChannels {
    static final int SERVER_INDEX_BASE = 1000;

    static final AtomicInteger sNextSid = new AtomicInteger(0);
    /** sid -> uid it connected to (null until connected). */
    static final Map<Integer, String> sSessions = new ConcurrentHashMap<>();
    /** avIndex -> channel; server channels (talk-back) share the client's channel. */
    static final Map<Integer, Channel> sChannels = new ConcurrentHashMap<>();

    private AvChannels() {
    }

    static final class Frame {
        final byte[] data;
        final byte[] header;
        final int frameNo;

        Frame(byte[] data, byte[] header, int frameNo) {
            this.data = data;
            this.header = header;
            this.frameNo = frameNo;
        }
    }

    static final class Channel implements StandInCamera.Sink {
        final int sid;
        final StandInCamera.Session session = new StandInCamera.Session(this);
        final LinkedBlockingQueue<Frame> video = new LinkedBlockingQueue<>(30);
        final LinkedBlockingQueue<Frame> audio = new LinkedBlockingQueue<>(60);
        final LinkedBlockingQueue<Object[]> ctrl = new LinkedBlockingQueue<>();
        volatile int error;

        Channel(int sid) {
            this.sid = sid;
        }

        private static void offer(LinkedBlockingQueue<Frame> q, Frame f) {
            while (!q.offer(f)) {
                q.poll();
            }
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onConnected() {
        }

        @Override
        public void onError(int code, String message) {
            error = code;
        }

        @Override
        public void onVideo(byte[] data, byte[] header, int frameNo) {
            offer(video, new Frame(data, header, frameNo));
        }

        @Override
        public void onAudio(byte[] data, byte[] header, int frameNo) {
            offer(audio, new Frame(data, header, frameNo));
        }

        @Override
        public void onCtrl(int type, byte[] data) {
            ctrl.offer(new Object[]{type, data});
        }
    }
}

/*
 * Runs a subclass's receiving work on one background thread. The thread calls initial once, then
 * calls doWork repeatedly while its running flag is set, then calls release. Stopping clears the
 * flag and calls interrupt so that a blocked doWork can return. The synchronous stop also waits
 * for release to finish. Subclasses report frames through the Callback given to setCallback.
 */
package com.xiaomi.smarthome.listcamera.receiver;

import com.xiaomi.smarthome.camera.VideoFrame;

public abstract class Receiver {
    public static final String TAG = "receiver_thread";
    protected Callback mCallback;
    protected WorkThread mThread = new WorkThread(TAG, this);

    public static class WorkThread extends Thread {
        private Receiver mReceiver;
        /**
         * Volatile so that the loop in run sees a stop request made from another thread.
         */
        protected volatile boolean mIsRunning = false;

        public WorkThread(String name, Receiver receiver) {
            super(name);
            // Priority 1 is Thread.MIN_PRIORITY.
            setPriority(1);
            this.mReceiver = receiver;
        }

        public boolean isRunning() {
            return this.mIsRunning;
        }

        @Override
        public synchronized void start() {
            if (!this.mIsRunning) {
                this.mIsRunning = true;
                super.start();
            }
        }

        @Override
        public void run() {
            this.mReceiver.initial();
            while (this.mIsRunning) {
                this.mReceiver.doWork();
            }
            this.mReceiver.release();
        }

        public synchronized void stopThreadAsyn() {
            if (this.mIsRunning) {
                this.mIsRunning = false;
                // The flag is checked only between doWork calls, so this wakes a doWork that is
                // blocked.
                this.mReceiver.interrupt();
            }
        }

        public synchronized void stopThreadSyn() {
            if (this.mIsRunning) {
                this.mIsRunning = false;
                this.mReceiver.interrupt();
                try {
                    // Blocks until run has called release and the thread has ended.
                    join();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    public interface Callback {
        void onFrameReceived(String source, VideoFrame videoFrame);
    }

    protected abstract void doWork();

    protected abstract void initial();

    protected abstract void interrupt();

    protected abstract void release();

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void start() {
        if (!this.mThread.isRunning()) {
            // A Thread object can be started only once, so a stopped or finished one is replaced
            // with a fresh WorkThread.
            if (this.mThread.getState() != Thread.State.NEW) {
                this.mThread = new WorkThread(TAG, this);
            }
            this.mThread.start();
        }
    }

    public void stopAsync() {
        this.mThread.stopThreadAsyn();
    }

    public void stopSync() {
        this.mThread.stopThreadSyn();
    }
}

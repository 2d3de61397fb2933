package com.xiaomi.cameragroup.lib;

/**
 * A thread that runs doInitial() once, then doRepeatWork() until stopped, then doRelease().
 * stopThreadAsyn() clears mIsRunning and interrupts the thread, so a doRepeatWork() blocked on a
 * queue wakes up with InterruptedException and the loop ends.
 */
public abstract class WorkThread extends Thread {
    protected volatile boolean mIsRunning = false;

    public WorkThread(String name) {
        super(name);
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    @Override
    public synchronized void start() {
        if (!mIsRunning) {
            // Set before super.start() so the loop in run() sees true on its first check.
            mIsRunning = true;
            super.start();
        }
    }

    @Override
    public void run() {
        doInitial();
        while (mIsRunning) {
            try {
                doRepeatWork();
            } catch (InterruptedException e) {
                // Woken by stopThreadAsyn(); the loop condition decides whether to go on.
            }
        }
        doRelease();
    }

    public synchronized void stopThreadAsyn() {
        if (mIsRunning) {
            mIsRunning = false;
            interrupt();
        }
    }

    protected abstract void doInitial();

    protected abstract void doRelease();

    protected abstract int doRepeatWork() throws InterruptedException;
}

/*
 * Stand-in for the remote IP camera that the outside camera SDKs (TUTK P2P com.tutk.*, the MISS
 * stream client com.xiaomi.mistream.XmStreamClient and the AntsCamera SDK com.syvolin.camera.sdk.*)
 * connect to. No device or network is used: one session "connects", then plays back the frames
 * of a file the caller names.
 *
 * Frame file ("standin.camera.frames" system property or setFrameFile): a sequence of records
 *   [4-byte big-endian header length][4-byte big-endian payload length][header][payload]
 * The header is handed to the caller unchanged as the SDK frame header (frameInfo). Its first two
 * bytes are the little-endian codec id: below 0x80 the record is a video frame, from 0x80 on an
 * audio frame (e.g. 0x8A G.711 A-law, 0x89 G.711 u-law). Video records are paced at setFps
 * (default 15) frames a second; the file is replayed from the start when it ends.
 *
 * Errors the caller sets up (setConnectError, setPassword) are reported on the next connect.
 */
package standin.camera;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public final class StandInCamera {
    public static final String PROP_FRAMES = "standin.camera.frames";
    /** Code reported when the password does not match setPassword. */
    public static final int ERR_WRONG_PASSWORD = -20009;
    /** Code callers treat as "device offline". */
    public static final int ERR_OFFLINE = -90;

    private static volatile File sFrameFile;
    private static volatile int sConnectError;
    private static volatile String sConnectErrorMsg;
    private static volatile String sPassword;
    private static volatile int sFps = 15;

    private StandInCamera() {
    }

    /** Names the frame file; null falls back to the system property. */
    public static void setFrameFile(File file) {
        sFrameFile = file;
    }

    /** The next connects fail with this code (0 clears it). */
    public static void setConnectError(int code, String message) {
        sConnectError = code;
        sConnectErrorMsg = message;
    }

    /** The camera's password; null accepts any. */
    public static void setPassword(String password) {
        sPassword = password;
    }

    public static String getPassword() {
        return sPassword;
    }

    public static void setFps(int fps) {
        sFps = fps > 0 ? fps : 15;
    }

    static File frameFile() {
        File f = sFrameFile;
        if (f == null) {
            String p = System.getProperty(PROP_FRAMES);
            if (p != null && p.length() > 0) {
                f = new File(p);
            }
        }
        return f;
    }

    /** Error code a connect gets now before any password check (e.g. offline), 0 if none. */
    public static int connectError() {
        return sConnectError;
    }

    /** Error code a connect with this password gets now, 0 when it may connect. */
    public static int checkConnect(String password) {
        if (sConnectError != 0) {
            return sConnectError;
        }
        String expected = sPassword;
        if (expected != null && !expected.equals(password)) {
            return ERR_WRONG_PASSWORD;
        }
        return 0;
    }

    public static String errorMessage(int code) {
        if (code == sConnectError && sConnectErrorMsg != null) {
            return sConnectErrorMsg;
        }
        return code == ERR_WRONG_PASSWORD ? "wrong password" : code == ERR_OFFLINE ? "device offline" : "connect error";
    }

    /** Little-endian codec id at the start of a frame header. */
    public static int codecId(byte[] header) {
        if (header == null || header.length < 2) {
            return 0;
        }
        return (header[0] & 0xff) | ((header[1] & 0xff) << 8);
    }

    /** What a session tells its SDK adapter. Called on the session thread. */
    public interface Sink {
        void onProgress(int progress);

        void onConnected();

        void onError(int code, String message);

        void onVideo(byte[] data, byte[] header, int frameNo);

        void onAudio(byte[] data, byte[] header, int frameNo);

        void onCtrl(int type, byte[] data);
    }

    /** One connection to the camera. */
    public static class Session {
        private final Sink mSink;
        private final LinkedBlockingQueue<Object[]> mCtrlReplies = new LinkedBlockingQueue<>();
        private volatile Thread mThread;
        private volatile boolean mPaused;
        private volatile boolean mVideoOn = true;
        private volatile boolean mAudioOn = true;
        private volatile boolean mConnected;
        private volatile int mQuality;
        private volatile byte[] mLastSentAudio;

        public Session(Sink sink) {
            mSink = sink;
        }

        public boolean isConnected() {
            return mConnected;
        }

        public synchronized void connect(final String password) {
            if (mThread != null) {
                return;
            }
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    runSession(password);
                }
            }, "StandInCamera");
            t.setDaemon(true);
            mThread = t;
            t.start();
        }

        public synchronized void stop() {
            Thread t = mThread;
            mThread = null;
            mConnected = false;
            if (t != null) {
                t.interrupt();
            }
        }

        public void setPaused(boolean paused) {
            mPaused = paused;
        }

        public void setVideoOn(boolean on) {
            mVideoOn = on;
        }

        public void setAudioOn(boolean on) {
            mAudioOn = on;
        }

        public void setQuality(int quality) {
            mQuality = quality;
        }

        public int getQuality() {
            return mQuality;
        }

        /** Talk-back audio sent to the camera; kept as the last packet received. */
        public int sendAudio(byte[] data, int len) {
            if (!mConnected || data == null) {
                return -1;
            }
            byte[] copy = new byte[Math.max(0, Math.min(len, data.length))];
            System.arraycopy(data, 0, copy, 0, copy.length);
            mLastSentAudio = copy;
            return copy.length;
        }

        public byte[] getLastSentAudio() {
            return mLastSentAudio;
        }

        /**
         * An IO-control request. The camera answers with type + 1 carrying a 4-byte result 0
         * (little-endian), delivered through Sink.onCtrl on the session thread.
         */
        public int ioctrl(int type, byte[] data) {
            if (!mConnected) {
                return -1;
            }
            mCtrlReplies.offer(new Object[]{type + 1, new byte[4]});
            return 0;
        }

        private void drainCtrl() {
            Object[] reply;
            while ((reply = mCtrlReplies.poll()) != null) {
                mSink.onCtrl((Integer) reply[0], (byte[]) reply[1]);
            }
        }

        private boolean running() {
            return mThread == Thread.currentThread() && !Thread.currentThread().isInterrupted();
        }

        private void runSession(String password) {
            mSink.onProgress(10);
            int err = checkConnect(password);
            if (err != 0) {
                synchronized (this) {
                    if (mThread == Thread.currentThread()) {
                        mThread = null;
                    }
                }
                mSink.onError(err, errorMessage(err));
                return;
            }
            mSink.onProgress(50);
            mConnected = true;
            mSink.onProgress(100);
            mSink.onConnected();
            int frameNo = 0;
            try {
                File file = frameFile();
                while (running()) {
                    if (file == null || !file.isFile()) {
                        drainCtrl();
                        Thread.sleep(50);
                        continue;
                    }
                    boolean any = false;
                    try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
                        while (running()) {
                            int hLen;
                            try {
                                hLen = in.readInt();
                            } catch (EOFException eof) {
                                break;
                            }
                            int dLen = in.readInt();
                            byte[] header = new byte[hLen];
                            byte[] data = new byte[dLen];
                            in.readFully(header);
                            in.readFully(data);
                            any = true;
                            while (mPaused && running()) {
                                drainCtrl();
                                Thread.sleep(20);
                            }
                            drainCtrl();
                            if (codecId(header) < 0x80) {
                                frameNo++;
                                if (mVideoOn) {
                                    mSink.onVideo(data, header, frameNo);
                                }
                                Thread.sleep(1000 / sFps);
                            } else if (mAudioOn) {
                                mSink.onAudio(data, header, frameNo);
                            }
                        }
                    } catch (IOException e) {
                        any = false;
                    }
                    if (!any) {
                        Thread.sleep(50);
                    }
                }
            } catch (InterruptedException e) {
                // stopped
            }
        }
    }
}

package com.xiaomi.smarthome.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.stat.bean.StatInfoResult;
import com.xiaomi.smarthome.stat.core.StatCoreApi;
import com.xiaomi.smarthome.stat.report.StatLogCache;
import com.xiaomi.smarthome.stat.report.StatLogUploader;
import com.xiaomi.smarthome.stat.report.StatLogVisitor;
import com.xiaomi.smarthome.stat.util.AsyncThreadTask;

import java.util.LinkedList;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stat core: keeps the records in day log files (files dir "stat_log/d<day>/", see
 * StatLogVisitor) and uploads them with StatLogUploader. Once the sender is created
 * (createStatLogSender), an upload runs every policy interval, when max_number records are
 * waiting, and when a record asks for it. The cloud's reply to an upload sets the policy.
 */
public class StatManager {
    private static final String TAG = "StatManager";
    private static final String LOG_DIR = "stat_log/";
    private static final String PREFS_READING = "stat_log_reading";
    static final int DEFAULT_MAX_NUMBER = 100;
    /** Seconds between uploads. */
    static final int DEFAULT_INTERVAL = 5 * 60;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static volatile StatManager sInstance;
    private static volatile boolean sStatLogSenderCreated = false;

    private final Context mContext;
    private final String mLogPath;
    private final SharedPreferences mPrefs;
    private final StatLogUploader mUploader;
    /** Uploads run one at a time, off the file-writing thread. */
    private final ExecutorService mUploadExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "StatUpload");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final AtomicBoolean mUploading = new AtomicBoolean(false);
    private final AtomicInteger mWaitingCount = new AtomicInteger(0);

    private StatLogVisitor mWriteVisitor;
    private int mWriteDay = -1;
    private volatile int mMaxNumber = DEFAULT_MAX_NUMBER;
    private volatile int mInterval = DEFAULT_INTERVAL;

    public static StatManager getInstance() {
        if (sInstance == null) {
            synchronized (StatManager.class) {
                if (sInstance == null) {
                    sInstance = new StatManager();
                }
            }
        }
        return sInstance;
    }

    public static boolean isStatLogSenderCreated() {
        return sStatLogSenderCreated;
    }

    /**
     * Starts the periodic upload; true once the sender exists.
     */
    public static synchronized boolean createStatLogSender() {
        if (!sStatLogSenderCreated) {
            sStatLogSenderCreated = true;
            getInstance().scheduleUpload();
        }
        return true;
    }

    private StatManager() {
        mContext = StatCoreApi.getInstance().getAppContext();
        mLogPath = mContext.getFilesDir().getAbsolutePath() + "/" + LOG_DIR;
        StatLogCache.makeFileDirectories(mLogPath);
        mPrefs = mContext.getSharedPreferences(PREFS_READING, Context.MODE_PRIVATE);
        mUploader = new StatLogUploader(mContext, new AsyncCallback<StatInfoResult, Error>() {
            @Override
            public void onSuccess(StatInfoResult result) {
                setPolicy(result);
            }

            @Override
            public void onFailure(Error error) {
                Log.w(TAG, "upload policy not understood: " + error);
            }
        });
    }

    /**
     * Days since the epoch in the local time zone; names the log directory of the day.
     */
    static int today() {
        long now = System.currentTimeMillis();
        return (int) ((now + TimeZone.getDefault().getOffset(now)) / DAY_MS);
    }

    /**
     * Writes the record to today's log file. An upload starts when uploadImmediate is set (an
     * empty record then only flushes) or when max_number records are waiting.
     */
    public void postRecord(String record, boolean uploadImmediate) {
        if (!TextUtils.isEmpty(record)) {
            getWriteVisitor().pushStat(mContext, record);
            if (mWaitingCount.incrementAndGet() >= mMaxNumber) {
                uploadImmediate = true;
            }
        }
        if (uploadImmediate) {
            upload();
        }
    }

    private synchronized StatLogVisitor getWriteVisitor() {
        int day = today();
        if (mWriteVisitor == null || day != mWriteDay) {
            mWriteVisitor = new StatLogVisitor(mPrefs, mLogPath, day);
            mWriteDay = day;
        }
        return mWriteVisitor;
    }

    /**
     * Uploads what the log files hold. The job is queued behind the file writes already posted
     * (AsyncThreadTask), so they are on disk before it reads; only one upload runs at a time.
     */
    public void upload() {
        AsyncThreadTask.execute(new Runnable() {
            @Override
            public void run() {
                if (!mUploading.compareAndSet(false, true)) {
                    return;
                }
                mUploadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            doUpload();
                        } finally {
                            mUploading.set(false);
                        }
                    }
                });
            }
        });
    }

    private void doUpload() {
        mWaitingCount.set(0);
        LinkedList<String> lost = mUploader.uploadLostStats();
        if (lost != null) {
            // the upload failed: back to the log file for the next run
            for (String stat : lost) {
                getWriteVisitor().pushStat(mContext, stat);
            }
            return;
        }
        mUploader.uploadLogs(mPrefs, mLogPath, today(), mMaxNumber);
    }

    private void scheduleUpload() {
        AsyncThreadTask.executeDelayed(new Runnable() {
            @Override
            public void run() {
                upload();
                scheduleUpload();
            }
        }, mInterval * 1000L);
    }

    /**
     * Values of 0 or less keep the current setting.
     */
    void setPolicy(StatInfoResult result) {
        if (result == null) {
            return;
        }
        if (result.max_number > 0) {
            mMaxNumber = result.max_number;
        }
        if (result.interval > 0) {
            mInterval = result.interval;
        }
    }

    int getMaxNumber() {
        return mMaxNumber;
    }

    int getInterval() {
        return mInterval;
    }
}

package com.xiaomi.smarthome.stat.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.core.entity.net.NetResult;
import com.xiaomi.smarthome.core.network.api.HostUtil;
import com.xiaomi.smarthome.stat.bean.StatInfoResult;
import com.xiaomi.smarthome.stat.core.CoreJsonParser;
import com.xiaomi.smarthome.stat.core.CoreSmartHomeApiParser;
import com.xiaomi.smarthome.stat.util.StatUtil;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the stat logs to the smart-home cloud. Each post carries one batch of records (the lines
 * of a log file, at most the upload policy's max_number of them) as
 * {"device_id": ..., "package": ..., "stats": [record, ...]}. The reply is
 * {"code": 0, "result": {"max_number": n, "interval": seconds}}; its result is the upload policy,
 * handed to the policy callback.
 */
public class StatLogUploader {
    private static final String TAG = "StatLogUploader";

    public static final String UPLOAD_PATH = "/stat/upload";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private final Context mContext;
    private final OkHttpClient mClient;
    private final AsyncCallback<StatInfoResult, Error> mPolicyCallback;

    public static void LOG(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }

    public StatLogUploader(Context context, AsyncCallback<StatInfoResult, Error> policyCallback) {
        mContext = context;
        mPolicyCallback = policyCallback;
        mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Uploads the stats a failed file write kept in memory. Returns them when the upload fails,
     * so the caller can store them again; null when there were none or they were sent.
     */
    public LinkedList<String> uploadLostStats() {
        LinkedList<String> lost = StatLogFile.getLostStats();
        if (lost == null) {
            return null;
        }
        return post(TextUtils.join(",", lost)) ? null : lost;
    }

    /**
     * Uploads every log file under logPath, oldest day first, batch by batch. A batch's reading
     * position is saved only after the cloud took it, so a failed batch is read again next time.
     * Directories of days before today are removed once their files are gone. Returns false when
     * an upload failed (the rest is left for the next run).
     */
    public boolean uploadLogs(SharedPreferences prefs, String logPath, int today, int maxCount) {
        File[] dirs = new File(logPath).listFiles();
        if (dirs == null) {
            return true;
        }
        int[] days = new int[dirs.length];
        int n = 0;
        for (File dir : dirs) {
            String name = dir.getName();
            if (dir.isDirectory() && name.startsWith("d")) {
                try {
                    days[n++] = Integer.parseInt(name.substring(1));
                } catch (NumberFormatException e) {
                    // not a day directory
                }
            }
        }
        days = Arrays.copyOf(days, n);
        Arrays.sort(days);

        for (int day : days) {
            StatLogVisitor visitor = new StatLogVisitor(prefs, logPath, day);
            visitor.maxStatsForUpload = maxCount;
            int which;
            while ((which = visitor.getReadableFile()) >= 0) {
                String stats = visitor.readStats(which);
                if (TextUtils.isEmpty(stats)) {
                    if (visitor.getReadingPosition(which) == StatLogVisitor.READ_OVER) {
                        // nothing left but the file itself
                        visitor.setReadingStatsUploaded(which);
                        continue;
                    }
                    LOG("STAT-ERR-READ", visitor.getFilePath(which, true));
                    break;
                }
                if (!post(stats)) {
                    return false;
                }
                visitor.setReadingStatsUploaded(which);
            }
            if (day < today && isDirEmpty(visitor.path)) {
                visitor.delete();
                new File(visitor.path).delete();
            }
        }
        return true;
    }

    private static boolean isDirEmpty(String path) {
        String[] names = new File(path).list();
        return names == null || names.length == 0;
    }

    /**
     * Posts one batch: stats are records joined by ','. A batch that is not valid JSON is
     * dropped (reported as sent), since it would be refused every time.
     */
    boolean post(String stats) {
        JSONArray records;
        try {
            records = new JSONArray("[" + stats + "]");
        } catch (JSONException e) {
            LOG("STAT-ERR-FORMAT", e.getMessage());
            return true;
        }
        String body;
        try {
            JSONObject payload = new JSONObject();
            payload.put("device_id", StatUtil.getDeviceId(mContext));
            payload.put("package", mContext.getPackageName());
            payload.put("stats", records);
            body = payload.toString();
        } catch (JSONException e) {
            LOG("STAT-ERR-FORMAT", e.getMessage());
            return true;
        }

        Request request = new Request.Builder()
                .url(HostUtil.buildHost() + UPLOAD_PATH)
                .post(RequestBody.create(JSON_TYPE, body))
                .build();
        Response response = null;
        try {
            response = mClient.newCall(request).execute();
            String text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                LOG("STAT-ERR-HTTP", response.code() + " " + text);
                return false;
            }
            JSONObject reply = new JSONObject(text);
            if (reply.optInt("code", -1) != 0) {
                LOG("STAT-ERR-SERVER", text);
                return false;
            }
            NetResult result = new NetResult();
            result.mResponse = text;
            CoreSmartHomeApiParser.getInstance().parse(result, new CoreJsonParser<StatInfoResult>() {
                @Override
                public StatInfoResult parse(JSONObject json) throws JSONException {
                    StatInfoResult info = new StatInfoResult();
                    info.max_number = json.optInt("max_number");
                    info.interval = json.optInt("interval");
                    return info;
                }
            }, mPolicyCallback);
            return true;
        } catch (Exception e) {
            LOG("STAT-ERR-UPLOAD", String.valueOf(e.getMessage()));
            return false;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}

/*
 * Queues push messages and shows them through a lazily created singleton bound to the application
 * context. All queue and window state is touched only on the main thread. showPushMessage posts
 * there, stamps an arrival number and starts a window if none is showing. A window closes either
 * through a delayed runnable or on its own, and in both cases onDismiss clears it and shows the
 * next message.
 */
package com.xiaomi.smarthome.mitv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;

import java.util.PriorityQueue;

/**
 * Shows push messages one at a time as toast windows (PushToastWindow) at the top right. Each stays
 * SHOW_DURATION ms; messages that arrive meanwhile wait, the highest priority first and, at equal
 * priority, in arrival order.
 */
public class PushToastWindowManager implements PushToastWindow.ToastDismissCallback {
    private static final String TAG = "PushToastWindowManager";
    static final long SHOW_DURATION = 5000;

    /**
     * volatile so that the double-checked creation below publishes a fully built instance to other
     * threads.
     */
    private static volatile PushToastWindowManager sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PriorityQueue<PushMessage> mWaiting = new PriorityQueue<>();
    /**
     * Arrival counter used to break priority ties; it is incremented only on the main thread.
     */
    private long mSequence = 0;
    private PushToastWindow mShowingWindow;

    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            // The window may already have been dismissed some other way, in which case nothing
            // happens.
            if (mShowingWindow != null && mShowingWindow.isToastShowing()) {
                mShowingWindow.dismiss();
            }
        }
    };

    public static PushToastWindowManager getInstance(Context context) {
        if (sInstance == null) {
            // Only the first caller's context is used; later calls ignore the one they pass.
            synchronized (PushToastWindowManager.class) {
                if (sInstance == null) {
                    sInstance = new PushToastWindowManager(context);
                }
            }
        }
        return sInstance;
    }

    private PushToastWindowManager(Context context) {
        Context app = context.getApplicationContext();
        // The application context outlives any activity; if there is none, the given context is
        // used as it is.
        mContext = app == null ? context : app;
    }

    /**
     * May be called from any thread; the window work runs on the main thread.
     */
    public void showPushMessage(String did, String model, String name, String title, int priority) {
        final PushMessage message = new PushMessage(did, model, name, title, priority);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Numbered on the main thread at enqueue time, so ties follow the order the posts
                // run, not the order of the callers' threads.
                message.sequence = mSequence++;
                mWaiting.offer(message);
                // When a window is showing, it pulls the next message in onDismiss instead.
                if (mShowingWindow == null) {
                    showNext();
                }
            }
        });
    }

    /**
     * Shows the next waiting message. One whose window cannot be added (no overlay permission)
     * is dropped.
     */
    private void showNext() {
        PushMessage message;
        // Loops so that a message failing to show does not stall the queue; the next one is tried
        // at once.
        while ((message = mWaiting.poll()) != null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mitv_push_toast_view, null);
            TextView nameTv = view.findViewById(R.id.tv_device_name);
            TextView titleTv = view.findViewById(R.id.tv_title);
            nameTv.setText(message.name);
            // An empty device name hides its line rather than leaving a blank row.
            nameTv.setVisibility(TextUtils.isEmpty(message.name) ? View.GONE : View.VISIBLE);
            titleTv.setText(message.title);

            PushToastWindow window = new PushToastWindow(mContext, this);
            if (window.show(view)) {
                mShowingWindow = window;
                StatHelper.recordShowPushCommonMsg(message.did, message.model);
                // One delayed dismissal per shown window; onDismiss removes it if the window
                // closes first.
                mHandler.postDelayed(mDismissRunnable, SHOW_DURATION);
                return;
            }
            Log.e(TAG, "push toast window not shown: " + message.title);
        }
    }

    @Override
    public void onDismiss() {
        // Dropping the pending dismissal keeps it from closing the next window early.
        mHandler.removeCallbacks(mDismissRunnable);
        mShowingWindow = null;
        showNext();
    }

    private static class PushMessage implements Comparable<PushMessage> {
        final String did;
        final String model;
        final String name;
        final String title;
        final int priority;
        long sequence;

        PushMessage(String did, String model, String name, String title, int priority) {
            this.did = did;
            this.model = model;
            this.name = name;
            this.title = title;
            this.priority = priority;
        }

        @Override
        public int compareTo(PushMessage other) {
            if (priority != other.priority) {
                // Higher priority sorts first: comparing priority 3 with 1 gives -1, so 3 is
                // polled before 1.
                return priority > other.priority ? -1 : 1;
            }
            // Equal priorities fall back to arrival order: sequence 4 is polled before sequence 7.
            return Long.compare(sequence, other.sequence);
        }
    }
}

/*
 * Stand-in for the OneTrack analytics service (the maker's event-tracking SDK and its server) that
 * OneTrackAnalytics hands events to. Nothing is uploaded: an instance is made for one app id and
 * channel, and each event it is given (name plus properties) is kept in memory (the newest
 * MAX_EVENTS) and written to the Android log.
 */
package standin.onetrack;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class OneTrackService {
    private static final String TAG = "OneTrackService";
    public static final int MAX_EVENTS = 500;

    private static final LinkedList<Event> sEvents = new LinkedList<>();

    /** One tracked event as the service received it. */
    public static final class Event {
        public final String appId;
        public final String name;
        public final Map<String, Object> properties;

        Event(String appId, String name, Map<String, Object> properties) {
            this.appId = appId;
            this.name = name;
            this.properties = properties;
        }

        @Override
        public String toString() {
            return appId + ":" + name + " " + properties;
        }
    }

    private final String mAppId;
    private final String mChannel;
    private final boolean mDebug;

    private OneTrackService(String appId, String channel, boolean debug) {
        mAppId = appId;
        mChannel = channel;
        mDebug = debug;
    }

    /**
     * Throws when there is no context or app id, as a service that cannot tell the app apart
     * would refuse it.
     */
    public static OneTrackService create(Context context, String appId, String channel, boolean debug) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("appId must not be empty");
        }
        return new OneTrackService(appId, channel, debug);
    }

    public void track(String name, Map<String, Object> properties) {
        Map<String, Object> copy = properties == null ? new LinkedHashMap<String, Object>()
                : new LinkedHashMap<>(properties);
        copy.put("channel", mChannel);
        Event event = new Event(mAppId, name, Collections.unmodifiableMap(copy));
        synchronized (sEvents) {
            sEvents.add(event);
            if (sEvents.size() > MAX_EVENTS) {
                sEvents.removeFirst();
            }
        }
        if (mDebug) {
            Log.d(TAG, event.toString());
        }
    }

    /** The events kept so far, oldest first. */
    public static List<Event> getEvents() {
        synchronized (sEvents) {
            return new ArrayList<>(sEvents);
        }
    }
}

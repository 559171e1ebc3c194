/*
 * All mutable state lives in the single lazily created instance and is read and written under its
 * monitor. init fills anonymousId and deviceInfo, setEnabled and identify change the flags, and
 * record reads them while its caller holds the lock, so each payload sees one consistent user and
 * device. The anonymous id is created once and stored in private shared preferences, so later
 * inits reuse it.
 */
package io.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import io.analytics.payload.DeviceInfo;
import io.analytics.payload.EventInfo;
import io.analytics.payload.Payload;
import io.analytics.payload.UserInfo;
import io.analytics.payload.ValueInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

/**
 * Entry point of the analytics SDK. init sets it up for the app's key; once enabled, every
 * tracked event and identify becomes a {@link Payload} (user, device, event, values, time) that
 * is written to the log. The user is anonymous, under an id kept per install, until identify
 * names them. Before init or while disabled nothing is recorded, but identify still sets the user.
 */
public class Analytics {

    private static final String PREFS_NAME = "io.analytics";
    private static final String ANONYMOUS_ID_KEY = "anonymous_id";

    private DeviceInfo deviceInfo;
    private String anonymousId;
    private String userId;
    private boolean enabled;

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and only once, without explicit locking.
     */
    private static class SingletonHolder {
        private static final Analytics instance = new Analytics();
    }

    public static Analytics getInstance() {
        return SingletonHolder.instance;
    }

    public static void init(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String anonymousId = prefs.getString(ANONYMOUS_ID_KEY, null);
        if (anonymousId == null) {
            anonymousId = UUID.randomUUID().toString();
            // apply writes in the background; the id is used right away from memory, so the write
            // does not need to finish first.
            prefs.edit().putString(ANONYMOUS_ID_KEY, anonymousId).apply();
        }
        Analytics analytics = getInstance();
        // Locks the same monitor as the synchronized methods, so a record running concurrently
        // sees either none or both of the new values.
        synchronized (analytics) {
            analytics.anonymousId = anonymousId;
            analytics.deviceInfo = new DeviceInfo(key, context.getPackageName());
        }
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The id given to the last identify, or null while the user is anonymous. */
    public synchronized String getUserId() {
        return userId;
    }

    public void identify(String userId) {
        identify(userId, Collections.<String, Object>emptyMap());
    }

    /** Names the user of later events and records the traits as the values of an "Identify". */
    public synchronized void identify(String userId, Map<String, Object> traits) {
        // The id is set even when recording is off or init has not run, so events recorded later
        // still carry it.
        this.userId = userId;
        ArrayList<ValueInfo> values = new ArrayList<>();
        // Each trait becomes one name/value pair, in the map's iteration order; the empty map
        // passed by the one-argument identify records an Identify with no values.
        for (Map.Entry<String, Object> trait : traits.entrySet()) {
            values.add(new ValueInfo(trait.getKey(), trait.getValue()));
        }
        record("Identify", values);
    }

    public synchronized void track(String event) {
        record(event, new ArrayList<ValueInfo>());
    }

    private void record(String event, ArrayList<ValueInfo> values) {
        // deviceInfo stays null until init, which is how recording before init is skipped.
        if (!enabled || deviceInfo == null) {
            return;
        }
        Payload payload = new Payload(new UserInfo(userId, anonymousId), deviceInfo, new EventInfo(event),
                values, TimestampGenerator.nextTimestamp());
        // The payload's JSON goes only to the log; nothing here sends it anywhere else.
        Logger.log(payload.toJson().toString());
    }
}

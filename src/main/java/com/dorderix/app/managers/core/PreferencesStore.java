/*
 * Persists login credentials, session objects, the selected event, beacon action history and
 * assorted flags in one private SharedPreferences file, wrapped by PreferencesWrapper. Objects are
 * written as JSON through a Gson instance with custom deserializers for polymorphic model types;
 * primitives use the native preference types. Email plus password and email plus event id and code
 * are two credential sets, and saving one clears the other's extra fields. Beacon actions live in
 * an in-memory map that is loaded lazily and written back whole on every record. Most writes use
 * commit and return its result; a few use apply and return nothing.
 */
package com.dorderix.app.managers.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.blissapplications.android.log.Logger;
import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.util.prefs.PreferencesWrapper;
import com.crashlytics.android.Crashlytics;
import com.dorderix.app.DordeRix;
import com.dorderix.app.models.UserServerAuth;
import com.dorderix.app.models.api.LoginEventsModel;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.api._deserializer.BeaconActionDeserializer;
import com.dorderix.app.models.api._deserializer.EventPermissionDeserializer;
import com.dorderix.app.models.api._deserializer.ForumTypesDeserializer;
import com.dorderix.app.models.api._deserializer.MenuItemDeserializer;
import com.dorderix.app.models.api._deserializer.TimelineItemDeserializer;
import com.dorderix.app.models.api.beacons.Action;
import com.dorderix.app.models.api.beacons.ActionDatePair;
import com.dorderix.app.models.api.beacons.Beacon;
import com.dorderix.app.models.api.forums.ForumType;
import com.dorderix.app.models.api.menuItems.MenuItem;
import com.dorderix.app.models.api.timeline.TimelineFeedItem;
import com.dorderix.app.models.enums.EventPermission;
import com.dorderix.app.models.enums.LoginType;
import com.dorderix.app.theme.AppConstants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class PreferencesStore {

    /**
     * Static, but assigned in every constructor call, so all instances read and write through the
     * most recently created wrapper.
     */
    private static SharedPreferences prefs;

    private Gson gson;

    /**
     * Shape of the beacon history: the outer key comes from recordKey, and the inner map goes from
     * an ActionDatePair id to the pair.
     */
    private static final Type frequencyMapType = new TypeToken<Map<String, HashMap<String, ActionDatePair>>>() {
    }.getType();

    private static final Type floatPairMapType = new TypeToken<Map<String, Pair<float[], float[]>>>() {
    }.getType();

    /**
     * Null until getBeaconFrequencyMap first runs. After that, this copy is the source of truth,
     * and preferences are only written from it, never reread.
     */
    private Map<String, HashMap<String, ActionDatePair>> beaconFrequencyMap;

    public static PreferencesStore getInstance() {
        return PreferencesStore.SingletonHolder.instance;
    }

    /**
     * Registers the custom deserializers, so stored MenuItem, Action, EventPermission,
     * TimelineFeedItem and ForumType values are rebuilt by that code. getGson hands out this same
     * instance.
     */
    public PreferencesStore() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(MenuItem.class, new MenuItemDeserializer());
        gsonBuilder.registerTypeAdapter(Action.class, new BeaconActionDeserializer());
        gsonBuilder.registerTypeAdapter(EventPermission.class, new EventPermissionDeserializer());
        gsonBuilder.registerTypeAdapter(TimelineFeedItem.class, new TimelineItemDeserializer());
        gsonBuilder.registerTypeAdapter(ForumType.class, new ForumTypesDeserializer());
        gson = gsonBuilder.create();

        DordeRix.getAppContext().getSharedPreferences("_eventVdA2018_release", Context.MODE_PRIVATE);
        SharedPreferences basePrefs = DordeRix.getAppContext().getSharedPreferences("_eventVdA2018_release", Context.MODE_PRIVATE);
        // Every getter and editor below goes through this wrapper rather than basePrefs.
        prefs = new PreferencesWrapper(DordeRix.getAppContext(), basePrefs);
    }

    public boolean saveUserServerAuth(UserServerAuth userServerAuth) {
        return saveObject("user_server_auth_key", userServerAuth);
    }

    public UserServerAuth getUserServerAuth() {
        return getObject("user_server_auth_key", UserServerAuth.class);
    }

    /**
     * && binds tighter than ||, so this is true for full event credentials, or for an email and a
     * password that are both non-empty.
     */
    public boolean hasSavedCredentials() {
        return hasEventCredentials() ||
                !StringUtils.isEmpty(getEmail()) && !StringUtils.isEmpty(getPassword());
    }

    /**
     * Removes the event id and code first so that hasEventCredentials becomes false. If saving the
     * email fails, the password is not written, because && short-circuits.
     */
    public boolean saveCredentials(String email, String password) {
        clearEventId();
        clearEventCode();
        return saveEmail(email) && savePassword(password);
    }

    public boolean hasEventCredentials() {
        return !StringUtils.isEmpty(getEmail()) && !StringUtils.isEmpty(getEventId())
                && !StringUtils.isEmpty(getEventCode());
    }

    /**
     * Removes the password so that only the event set remains. A failed write stops the chain,
     * which can leave some of the three keys unwritten.
     */
    public boolean saveEventCredentials(String email, String eventId, String eventCode) {
        clearPassword();
        return saveEmail(email) && saveEventId(eventId) && saveEventCode(eventCode);
    }

    private boolean saveEventId(String id) {
        return prefs.edit().putString("sky_user_event_id", id).commit();
    }

    private boolean saveEventCode(String code) {
        return prefs.edit().putString("sky_user_event_code", code).commit();
    }

    public String getEventId() {
        return prefs.getString("sky_user_event_id", "");
    }

    public String getEventCode() {
        return prefs.getString("sky_user_event_code", "");
    }

    private boolean clearEventCode() {
        return prefs.edit().remove("sky_user_event_code").commit();
    }

    private boolean clearEventId() {
        return prefs.edit().remove("sky_user_event_id").commit();
    }

    /**
     * Removes auth, credentials, login types, the login model and the event id and code. The
     * selected event is removed only on request. The result reflects just five of these removals:
     * failures in the login model, event id or event code removals do not make it false.
     */
    public boolean clearAllData(boolean deleteRemovableUserData) {
        // Passing null takes the null branch of saveObject, which removes the key rather than
        // storing JSON.
        boolean isAuthCleared = saveUserServerAuth(null);
        if (deleteRemovableUserData) {
            clearSelectedEvent();
        }
        boolean isEmailCleared = clearEmail();
        boolean isPasswordCleared = clearPassword();
        boolean isLoginTypeCleared = clearLoginType();
        boolean isMadeSessionType = clearMadeSessionType();
        saveLoginModel(null);
        clearEventCode();
        clearEventId();

        return isAuthCleared && isEmailCleared && isPasswordCleared && isLoginTypeCleared && isMadeSessionType;
    }

    private boolean saveEmail(String email) {
        return prefs.edit().putString("user_email", email).commit();
    }

    private boolean clearEmail() {
        return prefs.edit().remove("user_email").commit();
    }

    public String getEmail() {
        return prefs.getString("user_email", "");
    }

    private boolean savePassword(String password) {
        return prefs.edit().putString("user_password", password).commit();
    }

    private boolean clearPassword() {
        return prefs.edit().remove("user_password").commit();
    }

    public String getPassword() {
        return prefs.getString("user_password", "");
    }

    /**
     * A fresh random index is drawn on every call, so with no color saved, each call may return a
     * different default. Once saveRandomColor has run, the stored value always wins. An empty
     * noEventColors makes nextInt throw IllegalArgumentException.
     */
    public int getRandomColor() {
        Random rand = new Random();
        int position = rand.nextInt(AppConstants.noEventColors.length);
        return prefs.getInt("random_color", AppConstants.noEventColors[position]);
    }

    public boolean saveRandomColor(int color) {
        return prefs.edit().putInt("random_color", color).commit();
    }

    public boolean saveLoginType(LoginType type) {
        return saveObject("core_session", type);
    }

    /**
     * Returns null when the key is absent, and also when the JSON cannot be parsed; in that case
     * getObject wipes every preference first.
     */
    public LoginType getLoginType() {
        return getObject("core_session", LoginType.class);
    }

    private boolean clearLoginType() {
        return prefs.edit().remove("core_session").commit();
    }

    @Deprecated
    public boolean saveMadeSessionType(LoginType type) {
        return saveObject("made_session", type);
    }

    @Deprecated
    private boolean clearMadeSessionType() {
        return prefs.edit().remove("made_session").commit();
    }

    public void saveLoginModel(LoginEventsModel loginModel) {
        saveObject("login_model", loginModel);
    }

    public LoginEventsModel getLoginModel() {
        return getObject("login_model", LoginEventsModel.class);
    }

    public String getSelectedEvent() {
        return prefs.getString("selected_event", "");
    }

    public void saveSelectedEvent(String id) {
        // apply writes asynchronously and gives no success result, unlike most writers here.
        prefs.edit().putString("selected_event", id).apply();
    }

    private boolean clearSelectedEvent() {
        return prefs.edit().remove("selected_event").commit();
    }

    public void saveSessionForExtra(Session session) {
        saveObject("session_for_extra", session);
    }

    public Session getSessionForExtra() {
        return getObject("session_for_extra", Session.class);
    }

    public void clearSessionForExtra() {
        prefs.edit().remove("session_for_extra").commit();
    }

    /**
     * Stamps the action with the current time, files it under the beacon's key, and rewrites the
     * whole map. A pair whose id already exists replaces the older entry.
     */
    public void recordBeaconAction(Beacon beacon, Action action) {
        String key = recordKey(beacon);
        ActionDatePair pair = new ActionDatePair(action, Calendar.getInstance().getTimeInMillis());

        if (getBeaconFrequencyMap().get(key) == null) {
            // A LinkedHashMap keeps this in-memory inner map in the order actions were recorded.
            getBeaconFrequencyMap().put(key, new LinkedHashMap<>());
        }

        getBeaconFrequencyMap().get(key).put(pair.getId(), pair);
        saveObject("event_beacons_frequency_map", getBeaconFrequencyMap());
    }

    /**
     * A non-empty result is the live values view of the inner map, so later recordBeaconAction
     * calls show up in it. With no history, it is a new empty list.
     */
    public Collection<ActionDatePair> getBeaconActions(Beacon beacon) {
        String key = recordKey(beacon);

        if (getBeaconFrequencyMap().get(key) == null) {
            return new ArrayList<>();
        }

        return getBeaconFrequencyMap().get(key).values();
    }

    /**
     * Unlike getObject, getObjectByType rethrows parse failures as RuntimeException, so corrupt
     * stored history reaches the caller instead of clearing preferences.
     */
    private Map<String, HashMap<String, ActionDatePair>> getBeaconFrequencyMap() {
        if (beaconFrequencyMap == null) {
            beaconFrequencyMap = getObjectByType("event_beacons_frequency_map", frequencyMapType);
            if (beaconFrequencyMap == null) {
                beaconFrequencyMap = new LinkedHashMap<>();
            }
        }

        return beaconFrequencyMap;
    }

    @NonNull
    private String recordKey(Beacon beacon) {
        // Event id "12", major 1, minor 2 and uuid "u" give "12_1_2_u". The same beacon in another
        // event gets its own history.
        return beacon.getEventId() + "_" + beacon.getMajor() + "_" + beacon.getMinor() + "_" + beacon.getUuid();
    }

    public void saveGotoMenuType(String tag) {
        prefs.edit().putString("goto_menu_type", tag).commit();
    }

    public String getGotoMenuType() {
        return prefs.getString("goto_menu_type", "");
    }

    public boolean clearGotoMenuType() {
        return prefs.edit().remove("goto_menu_type").commit();
    }

    public String getMapPinUrl() {
        return prefs.getString("map_pin_url", "");
    }

    public boolean clearMapPinUrl() {
        return prefs.edit().remove("map_pin_url").commit();
    }

    public boolean isAccessGoogleCalendar() {
        return prefs.getBoolean("access_google_calendar", false);
    }

    public String getGoogleCalendarAccount() {
        return prefs.getString("google_calendar_account", "");
    }

    public boolean saveGoogleCalendarAccount(String account) {
        return prefs.edit().putString("google_calendar_account", account).commit();
    }

    public boolean saveAccessGoogleCalendar(boolean access) {
        return prefs.edit().putBoolean("access_google_calendar", access).commit();
    }

    public boolean isGoogleCalendarShowDialog() {
        return prefs.getBoolean("access_google_calendar_show_dialog", false);
    }

    public boolean saveGoogleCalendarShowDialog(boolean showDialog) {
        return prefs.edit().putBoolean("access_google_calendar_show_dialog", showDialog).commit();
    }

    public void saveGcmDeviceToken(String gcmToken) {
        prefs.edit().putString("gcm_device_token", gcmToken).apply();
    }

    public String getGcmDeviceToken() {
        return prefs.getString("gcm_device_token", "");
    }

    public void saveBoolean(String key, boolean value) {
        // Stores the JSON text "true" or "false" as a string, so the value must be read back
        // through getBoolean here, not through a native preference boolean.
        saveObject(key, value);
    }

    /**
     * A missing key makes getObject return null, and unboxing that null throws
     * NullPointerException, which turns into false.
     */
    public boolean getBoolean(String key) {
        try {
            return getObject(key, Boolean.class);
        } catch (NullPointerException e) {
            return false;
        }
    }

    public void saveString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void removeKey(String key) {
        prefs.edit().remove(key).commit();
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * Null or empty keys are refused. A null object removes the key, so saving null doubles as
     * clearing. The return value is the commit result.
     */
    private boolean saveObject(String key, Object object) {
        if (key == null || key.equals(""))
            throw new IllegalArgumentException("Key is empty or null");

        if (object == null)
            return prefs.edit().remove(key).commit();

        String objectJson = gson.toJson(object);
        return prefs.edit().putString(key, objectJson).commit();
    }

    private <T> T getObject(String key, Class<T> classType) {
        String objectJson = prefs.getString(key, null);

        // An empty stored string counts the same as a missing key.
        if (objectJson == null || objectJson.isEmpty()) return null;

        try {
            return gson.fromJson(objectJson, classType);

        } catch (Exception e) {
            Logger.d(AppConstants.errorLogTag, "Object stored with key " + key + " is instance of other class");
            if (Fabric.isInitialized()) {
                String exceptionMessage = "CACHE ERROR: Object stored with key " + key + " is instance of other class";
                Crashlytics.logException(new Exception(exceptionMessage));
            }
            // Clear all stored data
            prefs.edit().clear().commit();

            return null;
        }
    }

    private <T> T getObjectByType(String key, Type type) {
        String objectJson = prefs.getString(key, null);

        if (objectJson == null) return null;

        try {
            return gson.fromJson(objectJson, type);
        } catch (Exception e) {
            // Any parse error is wrapped unchecked, which is why getBeaconFrequencyMap can throw.
            throw new RuntimeException(e);
        }
    }

    /**
     * The holder class creates the instance on the first getInstance call; class initialization
     * makes that creation happen once, even across threads.
     */
    private static final class SingletonHolder {
        private static final PreferencesStore instance = new PreferencesStore();
    }

}

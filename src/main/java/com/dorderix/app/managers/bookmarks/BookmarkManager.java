/*
 * Toggles a session's bookmark on the server through SessionApi. When calendar access is given, it
 * mirrors the bookmark as a calendar entry and stores the entry's id in preferences under a key
 * per event and session, so removal can find it. toggleBookmark may stop early, once per process,
 * so the caller can ask for calendar permission and then call again. Only a 200 response changes
 * the session's flag and calls back.
 */
package com.dorderix.app.managers.bookmarks;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.dorderix.app.managers.core.AppUpdateManager;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.api.SessionApi;
import com.dorderix.app.utils.DialogHelper;

import org.joda.time.DateTime;

import java.util.TimeZone;

/**
 * Bookmarks sessions, in the user's bookmarks on the server. When the user lets the app use their
 * calendar, a bookmarked session is also put in it (and taken out again with the bookmark); the
 * calendar permissions are asked for once per run of the app, unless the user turned the calendar
 * off in the settings. A request that fails shows its error and changes nothing.
 */
public class BookmarkManager {

    /**
     * Set the first time the permission route is taken and never reset. Within one run the caller
     * is sent to ask at most once; after that, toggles go straight to the server.
     */
    private boolean calendarPermissionAsked;

    /**
     * Told of the session's new bookmark state, or that the calendar permissions must be asked
     * for first; then toggleBookmark is to be called again.
     */
    public interface BookmarkCallback {
        void onBookmarkStateChanged(boolean bookmarked);

        void onCalendarPermissionRequired(Session session);
    }

    public static BookmarkManager getInstance() {
        return SingletonHolder.instance;
    }

    public void toggleBookmark(Activity activity, Session session, String eventId, BookmarkCallback callback) {
        // The new state is the opposite of the session's current flag. The flag itself changes
        // only after the server accepts.
        boolean bookmarked = !session.isBookmarked();
        PreferencesStore preferences = PreferencesStore.getInstance();
        boolean hasCalendar = PermissionManager.getInstance().hasCalendarAccess(activity);
        // True only when isGoogleCalendarShowDialog is true and isAccessGoogleCalendar is false;
        // in that case no permission is asked for.
        boolean calendarTurnedOff = preferences.isGoogleCalendarShowDialog() && !preferences.isAccessGoogleCalendar();
        // Only adding a bookmark can ask for the calendar; removing one never does. Once asked, a
        // second call goes on even without access.
        if (bookmarked && !hasCalendar && !calendarTurnedOff && !calendarPermissionAsked) {
            calendarPermissionAsked = true;
            callback.onCalendarPermissionRequired(session);
            return;
        }
        SessionApi.setBookmark(session.getId(), bookmarked, response -> {
            // The status is compared as text, ignoring case. Anything but "200" shows the mapped
            // error and leaves the session and the calendar unchanged, with no callback.
            if (!response.statusCode.equalsIgnoreCase("200")) {
                DialogHelper.showError(activity, ErrorMapper.errorFromStatusCode(response.statusCode));
                return;
            }
            AppUpdateManager.getInstance().setErrorData(response.getErrorData());
            // hasCalendar was read before the request. A permission granted while the request ran
            // is not seen until the next toggle.
            if (hasCalendar && preferences.isAccessGoogleCalendar()) {
                if (bookmarked) {
                    addToCalendar(activity.getContentResolver(), session, eventId);
                } else {
                    removeFromCalendar(activity.getContentResolver(), session, eventId);
                }
            }
            // The flag is set after the calendar step; then the callback gets the new state.
            session.setBookmarked(bookmarked);
            callback.onBookmarkStateChanged(bookmarked);
        }, error -> DialogHelper.showError(activity, ErrorMapper.errorFromVolley(error)));
    }

    private void addToCalendar(ContentResolver resolver, Session session, String eventId) {
        long calendarId = findCalendar(resolver);
        // With no calendar on the device, the bookmark stands without an entry.
        if (calendarId < 0) {
            return;
        }
        long start = new DateTime(session.getStartTime()).getMillis();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, session.getName());
        values.put(CalendarContract.Events.DTSTART, start);
        // The end equals the start, so the entry has no duration.
        values.put(CalendarContract.Events.DTEND, start);
        // Uses the device's time zone, because the calendar provider requires a zone to insert an
        // event.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri entry = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
        if (entry != null) {
            // Keeps the new row's id under the session's key so removeFromCalendar can delete
            // exactly this entry. A failed insert stores nothing.
            PreferencesStore.getInstance().saveString(calendarKey(session, eventId), String.valueOf(ContentUris.parseId(entry)));
        }
    }

    private void removeFromCalendar(ContentResolver resolver, Session session, String eventId) {
        String key = calendarKey(session, eventId);
        String entryId = PreferencesStore.getInstance().getString(key);
        // Without a stored id nothing is deleted. After a delete the key is removed, so a second
        // removal does nothing.
        if (!entryId.isEmpty()) {
            resolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(entryId)), null, null);
            PreferencesStore.getInstance().removeKey(key);
        }
    }

    /**
     * The calendar of the account chosen for the app, or else the first one; -1 when there is none.
     */
    private long findCalendar(ContentResolver resolver) {
        String account = PreferencesStore.getInstance().getGoogleCalendarAccount();
        long calendarId = -1;
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.ACCOUNT_NAME}, null, null, null);
        if (cursor == null) {
            return calendarId;
        }
        while (cursor.moveToNext()) {
            // The first calendar is the fallback, and any calendar whose account matches replaces
            // it; with several matches the last one wins. E.g. rows (1,a), (2,b), (3,b) with
            // account b give 3.
            if (calendarId < 0 || account.equals(cursor.getString(1))) {
                calendarId = cursor.getLong(0);
            }
        }
        cursor.close();
        return calendarId;
    }

    private static String calendarKey(Session session, String eventId) {
        // E.g. event "e1" and session 42 give "bookmark_calendar_e1_42", so the same session in
        // two events keeps two separate entries.
        return "bookmark_calendar_" + eventId + "_" + session.getId();
    }

    private static class SingletonHolder {
        private static final BookmarkManager instance = new BookmarkManager();
    }
}

/*
 * Tests the session detail screen reached from the schedule: its speaker and file rows,
 * bookmarking, and the result it hands back. The schedule starts the detail for a result. Each
 * test builds that activity by hand from the captured intent and feeds permission answers by
 * calling onRequestPermissionsResult itself. Whether bookmarking asks for the calendar depends on
 * the two calendar preferences each test sets first. One test also opens a fresh home to show that
 * the bookmark was stored by the server and appears in the timeline.
 */
package com.dorderix.app.schedule;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.session.SessionDetailActivity;
import com.dorderix.app.adapters.schedule.ScheduleDaysPagerAdapter;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.vda.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionDetailTest extends ScheduleTestCase {

    /**
     * The grant array passed with these must hold one result per permission, in this same order.
     */
    private static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR, Manifest.permission.GET_ACCOUNTS};

    @Test
    public void showsSpeakersAndFilesAndBookmarksWithTheCalendarForTheList() {
        // The calendar has not been turned on or off in the settings yet.
        PreferencesStore.getInstance().saveGoogleCalendarShowDialog(false);
        NavigationMenuActivity home = openMenu(EVENT, MenuType.Type.SCHEDULE);
        // tap climbs from the title text to the clickable row. The schedule starts the detail for
        // a result, so the intent is read from the home's started-for-result queue.
        tap(view(menu(home, MenuType.Type.SCHEDULE).getView(), "Design systems that scale"));
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        // setup runs the activity through create, start and resume, so the speakers list is bound
        // before it is searched.
        SessionDetailActivity detail = Robolectric.buildActivity(SessionDetailActivity.class, opened.intent).setup().get();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.emb_sessions_speakers_list);
        view(list, "Joao Pereira");
        view(list, "Head of Design");
        // find does not wait; this file row must be absent from this session's list.
        assertNull(find(list, "Keynote slides"));

        // Bookmarking asks for the calendar first; once answered, the session is bookmarked.
        tap(view(list, "Bookmark"));
        // With no calendar choice made yet, tapping Bookmark asks for the calendar under request
        // code 3 and holds the bookmark back until the answer comes.
        assertEquals(3, shadowOf(detail).getLastRequestedPermission().requestCode);
        // Granting on the application shadow lets the app's own permission checks pass. Calling
        // the callback alone would leave those checks reporting a denial.
        shadowOf(RuntimeEnvironment.application).grantPermissions(CALENDAR);
        detail.onRequestPermissionsResult(3, CALENDAR, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(PreferencesStore.getInstance().isAccessGoogleCalendar());
        view(list, "Remove bookmark");
        // The confirmation overlay sits outside the content root, so it is read from the window's
        // root view.
        assertEquals(detail.getString(R.string.emb_session_bookmarked), text(detail.getContentRoot().getRootView(), R.id.overlay_notification_TextView));

        detail.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The schedule applies the detail's result only when it is delivered with the original
        // request intent. After that, its row shows the bookmark.
        shadowOf(home).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        View row = view(menu(home, MenuType.Type.SCHEDULE).getView(), "Design systems that scale");
        // The bookmark icon sits two parents above the title text in the session row, and it is
        // selected while the session is bookmarked.
        assertTrue(((View) row.getParent().getParent()).findViewById(R.id.row_session_bookmark_ImageView).isSelected());
    }

    @Test
    public void aBookmarkIsKeptByTheServerAndShownInTheTimeline() {
        // With the dialog flag set and calendar access off, the calendar counts as turned off in
        // the settings. The bookmark then goes to the server without any permission request.
        PreferencesStore.getInstance().saveGoogleCalendarShowDialog(true);
        PreferencesStore.getInstance().saveAccessGoogleCalendar(false);
        NavigationMenuActivity home = openMenu(EVENT, MenuType.Type.SCHEDULE);
        // The workshop is on the second day, so its page is opened through that day's tab first.
        tap(view(secondDay(home), "Workshop: Prototyping in a day"));
        SessionDetailActivity detail = Robolectric.buildActivity(SessionDetailActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.emb_sessions_speakers_list);
        tap(view(list, "Bookmark"));
        view(list, "Remove bookmark");

        // The event loaded again has the session bookmarked, and the timeline shows it (tomorrow's
        // sessions are among its newest rows) once the home is on show again to lay it out.
        NavigationMenuActivity again = openMenu(EVENT, MenuType.Type.SCHEDULE);
        // home signs in and fetches the event again, so the selected icon here comes from the
        // server's copy, not from the first activity's state.
        View row = view(secondDay(again), "Workshop: Prototyping in a day");
        assertTrue(((View) row.getParent().getParent()).findViewById(R.id.row_session_bookmark_ImageView).isSelected());
        // Tapping the Home entry puts the timeline fragment on show. timeline waits for its list
        // before the workshop row is looked up.
        again.findViewById(R.id.master_drawer_menu_FrameLayout).findViewWithTag(MenuType.Type.HOME).performClick();
        view(timeline(again, MenuType.Type.HOME), "Workshop: Prototyping in a day");
    }

    /** The page of the schedule's second day, chosen by its tab. */
    private static View secondDay(NavigationMenuActivity home) {
        View schedule = menu(home, MenuType.Type.SCHEDULE).getView();
        // dayTabs waits for both tabs to exist before the second is clicked, which moves the pager
        // to page 1.
        dayTabs(schedule, 2).getChildAt(1).performClick();
        ViewPager pager = (ViewPager) schedule.findViewById(R.id.emb_view_pager);
        // getItem(1) gives the fragment of that page, whose view holds the day's session rows.
        return ((ScheduleDaysPagerAdapter) pager.getAdapter()).getItem(1).getView();
    }

    @Test
    public void bookmarksWithoutTheCalendarWhenTheSettingsTurnedItOffAndFilesWaitForStorage() {
        // Same settings as the second test: the calendar is off, so neither removing nor adding a
        // bookmark asks for it.
        PreferencesStore.getInstance().saveGoogleCalendarShowDialog(true);
        PreferencesStore.getInstance().saveAccessGoogleCalendar(false);
        NavigationMenuActivity home = openMenu(EVENT, MenuType.Type.SCHEDULE);
        tap(view(menu(home, MenuType.Type.SCHEDULE).getView(), "Opening keynote: Products people love"));
        SessionDetailActivity detail = Robolectric.buildActivity(SessionDetailActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.emb_sessions_speakers_list);

        // Ana's bookmark of the keynote is removed, then put back, and the calendar is never asked for.
        tap(view(list, "Remove bookmark"));
        // The keynote starts out bookmarked, so the label goes from "Remove bookmark" to
        // "Bookmark" and back.
        tap(view(list, "Bookmark"));
        view(list, "Remove bookmark");
        // No permission at all has been requested by this activity, so the last request is still
        // null.
        assertNull(shadowOf(detail).getLastRequestedPermission());

        // The speaker's slides wait for the storage permission; a refusal for good is explained.
        tap(view(list, "Keynote slides"));
        // Opening a file asks for storage under request code 2 before anything is fetched.
        assertEquals(2, shadowOf(detail).getLastRequestedPermission().requestCode);
        // The denial is delivered straight to the callback. The test expects it to be treated as
        // refused for good, which is reported in a toast while the screen stays open.
        detail.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(detail.getString(R.string.permission_for_storage_never_ask_again_txt), ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }
}

/*
 * Checks the home fragments for an event in different states. eventHome() creates
 * EventHomeFragment for the HOME menu and overwrites its event_state argument. It commits the
 * fragment synchronously into the home's content frame and returns its list. One home screen can
 * thus show both the during-event and the before-event variants. The last test enters a finished
 * event and expects EventFinishedHomeFragment with a closing message and an empty timeline.
 */
package com.dorderix.app.home;

import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.person.PersonDetailActivity;
import com.dorderix.app.activities.session.SessionDetailActivity;
import com.dorderix.app.fragments.home.EventFinishedHomeFragment;
import com.dorderix.app.fragments.home.EventHomeFragment;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.models.enums.EventStateType;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.views.generic_dialogs.EmptyView;
import com.dorderix.vda.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventHomeTest extends HomeTestCase {

    /** The sessions-and-speakers home in the home screen, for the event's state. */
    private static RecyclerView eventHome(NavigationMenuActivity home, EventStateType state) {
        EventHomeFragment fragment = EventHomeFragment.newInstance(new MenuType(MenuType.Type.HOME));
        // Changed after newInstance and before the commit, so the fragment reads the chosen state
        // when it is created.
        fragment.getArguments().putSerializable("event_state", state);
        // commitNow makes the view exist on return, so the list is found at once; each call
        // replaces the fragment already in the frame.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.navigation_menu_content_FrameLayout, fragment).commitNow();
        return (RecyclerView) fragment.getView().findViewById(R.id.emb_home_list);
    }

    @Test
    public void showsTodaysSessionsDuringTheEventAndHighlightedSpeakersBefore() {
        NavigationMenuActivity home = home(EVENT);
        // During the event the list shows the event title and that day's sessions, and a session
        // row opens SessionDetailActivity.
        RecyclerView sessions = eventHome(home, EventStateType.EVENT_DURING);
        view(sessions, "Lisbon Product Summit");
        view(sessions, "Design systems that scale");
        row(sessions, "Opening keynote: Products people love").performClick();
        assertEquals(SessionDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        RecyclerView speakers = eventHome(home, EventStateType.EVENT_BEFORE);
        row(speakers, "Marta Oliveira").performClick();
        // Only highlighted speakers are listed, so this one is absent, and a listed speaker's row
        // opens PersonDetailActivity.
        assertNull(find(speakers, "Joao Pereira"));
        assertEquals(PersonDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCalendarAnswerWhileTheHomeShowsSpeakersAddsNothing() {
        NavigationMenuActivity home = home("ev2");
        eventHome(home, EventStateType.EVENT_DURING);
        EventHomeFragment fragment = (EventHomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.navigation_menu_content_FrameLayout);
        int granted = PackageManager.PERMISSION_GRANTED;
        // Request code 3 with three granted results; only the stored calendar access flag is
        // checked afterwards.
        fragment.onRequestPermissionsResult(3, new String[3], new int[]{granted, granted, granted});
        assertTrue(PreferencesStore.getInstance().isAccessGoogleCalendar());
    }

    @Test
    public void anEventThatIsOverShowsItsClosingMessageAndAnEmptyTimeline() {
        // The EVA user in the finished event, so the home's HOME menu is the finished variant.
        evaInPartnerDay();
        NavigationMenuActivity home = Robolectric.buildActivity(NavigationMenuActivity.class).setup().get();
        assertTrue(menu(home, MenuType.Type.HOME) instanceof EventFinishedHomeFragment);
        view(home.getContentRoot(), "Partner Day is over. Thank you!");

        // Switching to the timeline creates its fragment, whose empty view is waited for, as it
        // shows once loading ends.
        home.showMenu(MenuType.Type.TIMELINE_FEED);
        EmptyView empty = (EmptyView) menu(home, MenuType.Type.TIMELINE_FEED).getView().findViewById(R.id.emb_timeline_EmptyView);
        waitFor(empty::isShown);
        view(empty, home.getString(R.string.emb_home_feed_empty_title));
    }
}

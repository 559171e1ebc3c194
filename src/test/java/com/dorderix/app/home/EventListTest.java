/*
 * Exercises EventListActivity opened as the side menu's "Switch event" opens it. The tests cover a
 * signed-in user filtering and entering an event, and a new account with no events. They also
 * cover a guest, and an event that belongs to another app. Each test reads the screen through its
 * decor view and follows clicks through the next started activity or dialog.
 */
package com.dorderix.app.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.event.EventListActivity;
import com.dorderix.app.activities.profile.ProfileActivity;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.managers.messages.LoginManager;
import com.dorderix.app.views.generic_dialogs.EmptyView;
import com.dorderix.vda.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class EventListTest extends HomeTestCase {

    /** The list as the side menu's "Switch event" opens it. */
    private static EventListActivity eventList() {
        // The extra set as the side menu sets it, so the list opens in that mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventListActivity.class)
                .putExtra("preventEnterEventAutomatically", true);
        return Robolectric.buildActivity(EventListActivity.class, intent).setup().get();
    }

    @Test
    public void filtersTheUsersEventsAndEntersTheChosenOne() {
        signIn(ANA);
        EventListActivity list = eventList();
        View screen = list.getWindow().getDecorView();
        RecyclerView events = find(screen, RecyclerView.class);
        view(events, "Lisbon Product Summit");
        view(events, "Porto Design Week");

        EditText filter = find(screen, EditText.class);
        // Text plus the IME search action applies the filter; the test waits until the other event
        // drops out before clicking.
        filter.setText("porto");
        filter.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> find(events, "Lisbon Product Summit") == null);
        row(events, "Porto Design Week").performClick();

        next(NavigationMenuActivity.class);
        assertEquals("ev2", PreferencesStore.getInstance().getSelectedEvent());
        // Entering sets both the stored selection and the event held as current.
        assertEquals("Porto Design Week", com.dorderix.app.managers.data.EventManager.getInstance().getCurrentEvent().getTitle());
    }

    @Test
    public void withoutEventsTheEmptyViewShowsAndTheAvatarOpensTheProfile() {
        String email = "new@dorderix.test";
        // The new account is registered, then confirmed with the server's accountConfirmation link
        // token, and only then signed in, so it has no events.
        success(cb -> LoginManager.getInstance().register(email, PASSWORD, cb));
        success(cb -> LoginManager.getInstance().validateToken(server().getLinkToken(email, "accountConfirmation"), email, cb));
        signIn(email);

        EventListActivity list = eventList();
        View screen = list.getWindow().getDecorView();
        EmptyView empty = find(screen, EmptyView.class);
        waitFor(empty::isShown);
        view(empty, list.getString(R.string.emb_no_events_right_now));
        // With no events the list itself is hidden and the empty view shows the no-events text.
        assertFalse(find(screen, RecyclerView.class).isShown());

        // For a signed-in user the avatar opens ProfileActivity; for a guest it opens sign-in, as
        // the next test shows.
        find(screen, RoundedImageView.class).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestSeesThePublicEventsAndIsOfferedTheSignIn() {
        EventListActivity list = eventList();
        View screen = list.getWindow().getDecorView();
        view(find(screen, RecyclerView.class), "Lisbon Product Summit");
        // The event that needs email and code is not listed for a guest.
        assertNull(find(screen, "Partner Day"));

        ((View) view(screen, list.getString(R.string.event_list_sign_in_lbl)).getParent()).performClick();
        // The sign-in label's parent is what takes the click; both it and the avatar start
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        find(screen, RoundedImageView.class).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEventOfAnotherAppOffersThatAppsDownload() {
        EventListActivity list = eventList();
        // This event belongs to another app, so the click shows the download message instead of
        // entering it.
        row(find(list, RecyclerView.class), "Atlantic Tech Expo").performClick();
        assertEquals(list.getString(R.string.download_app_message), dialogMessage());

        // Confirming starts an ACTION_VIEW intent for that app's store page and leaves the
        // selected event empty.
        confirmDialog();
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.example.expo", download.getDataString());
        assertEquals("", PreferencesStore.getInstance().getSelectedEvent());
    }
}

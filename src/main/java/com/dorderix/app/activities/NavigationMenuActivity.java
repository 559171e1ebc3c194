/*
 * Runs the current event's main screen around a side drawer. If the event is not loaded yet, it
 * fetches it, then builds one drawer entry for each event menu item. Menu screens share the
 * content frame: each one is made once, tagged with its type name, and hidden rather than removed,
 * with showMenu switching which one is visible. Drawer entries carry their MenuType.Type as a view
 * tag, which showMenu uses to mark the selected entry and setUnreadNotifications uses to find the
 * profile entry.
 */
package com.dorderix.app.activities;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderix.app.activities.base.BaseActivity;
import com.dorderix.app.callbacks.MenuClickListener;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.fragments.base.MenuFragment;
import com.dorderix.app.fragments.files.FileBoxFragment;
import com.dorderix.app.fragments.forums.ForumsFragment;
import com.dorderix.app.fragments.home.EventFinishedHomeFragment;
import com.dorderix.app.fragments.home.EventHomeTimelineFragment;
import com.dorderix.app.fragments.maps.MapLocationsFragment;
import com.dorderix.app.fragments.messages.MessagesFragment;
import com.dorderix.app.fragments.people.PeopleFragment;
import com.dorderix.app.fragments.schedule.ScheduleDaysFragment;
import com.dorderix.app.managers.data.CurrentEventManager;
import com.dorderix.app.managers.messages.EventManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.menuItems.MenuItem;
import com.dorderix.app.models.enums.BaseLayoutType;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.models.wrapper.EventWrapper;
import com.dorderix.app.utils.ColorHelper;
import com.dorderix.app.utils.DateFormatter;
import com.dorderix.app.utils.DialogHelper;
import com.dorderix.vda.R;

import java.text.ParseException;
import java.util.Date;

/**
 * The home of the current event: the side menu lists the event's menu entries, and an entry shows
 * its menu screen (a MenuFragment) here or, for the others (switch event, profile, documents),
 * opens that screen (MenuClickListener). It opens on the home screen.
 */
public class NavigationMenuActivity extends BaseActivity {

    /**
     * Built in code by initActivity and refilled by buildMenu, so it is null until initActivity
     * has run.
     */
    private LinearLayout menuList;

    @Override
    protected BaseLayoutType getBaseLayoutType() {
        return BaseLayoutType.NAVIGATION_DRAWER;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_navigation_menu;
    }

    @Override
    protected Drawable getNavigationIcon() {
        return ContextCompat.getDrawable(this, R.drawable.ic_navigation_menu);
    }

    @Override
    protected View.OnClickListener getNavigationClickListener() {
        // The toolbar's navigation button slides the drawer in from the start edge.
        return v -> getDrawerLayout().openDrawer(GravityCompat.START);
    }

    @Override
    protected void initActivity(View root) {
        // The list is created here and then placed inside the drawer's frame, so later code never
        // inflates it.
        menuList = new LinearLayout(this);
        menuList.setOrientation(LinearLayout.VERTICAL);
        ((ViewGroup) findViewById(R.id.master_drawer_menu_FrameLayout)).addView(menuList);
    }

    /**
     * Without a loaded event (the app was restarted) the selected event is fetched first.
     */
    @Override
    protected void populateActivity(View root) {
        // An event already in memory is shown without a fetch.
        if (CurrentEventManager.getInstance().getEvent() != null) {
            showEvent();
            return;
        }
        getLoadingView().showLoading(true);
        EventManager.getInstance().fetchCurrentEvent(new ResultCallback<EventWrapper, Error>() {
            @Override
            public void onSuccess(EventWrapper eventWrapper) {
                getLoadingView().hideLoading();
                // Runs only after the fetch succeeds, so the menu is built from the fetched event.
                refreshViews();
                showEvent();
            }

            @Override
            public void onFailure(Error error) {
                getLoadingView().hideLoading();
                // On failure no menu is built and no screen is shown.
                DialogHelper.showError(NavigationMenuActivity.this, error);
            }
        });
    }

    private void showEvent() {
        buildMenu();
        // Opens the home screen only when the content frame is empty. A screen restored after
        // recreation is kept instead of being replaced.
        if (getSupportFragmentManager().findFragmentById(R.id.navigation_menu_content_FrameLayout) == null) {
            showMenu(MenuType.Type.HOME);
        }
    }

    /**
     * One side menu entry per entry of the current event's menu.
     */
    private void buildMenu() {
        // Clears old entries so that building the menu again does not duplicate them.
        menuList.removeAllViews();
        for (final MenuItem item : CurrentEventManager.getInstance().getMenu()) {
            // An item without a type could not be tagged, selected or dispatched, so it gets no
            // entry.
            if (item.getType() == null) {
                continue;
            }
            TextView entry = (TextView) LayoutInflater.from(this).inflate(R.layout.row_navigation_menu, menuList, false);
            entry.setText(item.getTitle());
            // The type tag is what showMenu and setUnreadNotifications use to find this entry.
            entry.setTag(item.getType());
            entry.setOnClickListener(v -> {
                closeSideMenu(true);
                // Types with no screen here, for which showMenu returns false, go to
                // MenuClickListener instead.
                if (!showMenu(item.getType())) {
                    new MenuClickListener(item.getType()).onClick(v);
                }
            });
            menuList.addView(entry);
        }
    }

    /**
     * Shows the menu screen of the type, made once and kept while hidden; false when the type has
     * no menu screen.
     */
    public boolean showMenu(MenuType.Type type) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looking the fragment up by type name keeps at most one screen per type alive.
        Fragment fragment = fragmentManager.findFragmentByTag(type.name());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment == null) {
            fragment = createMenuFragment(type);
            if (fragment == null) {
                // A type with no screen leaves without committing, so nothing is added or hidden.
                return false;
            }
            transaction.add(R.id.navigation_menu_content_FrameLayout, fragment, type.name());
        }
        // Only menu screens are hidden, and other fragments in the manager are left as they are.
        for (Fragment other : fragmentManager.getFragments()) {
            if (other != fragment && other instanceof MenuFragment) {
                transaction.hide(other);
            }
        }
        // commitNow applies the change before the selection loop below runs, rather than later.
        transaction.show(fragment).commitNow();
        for (int i = 0; i < menuList.getChildCount(); i++) {
            // Enum constants are singletons, so == on the tag matches the shown type's entry. If
            // the shown type has no entry, no entry is marked.
            menuList.getChildAt(i).setSelected(menuList.getChildAt(i).getTag() == type);
        }
        return true;
    }

    /**
     * The screen of each menu type shown in this activity; null for the types that open another
     * activity and those with no screen.
     */
    private MenuFragment createMenuFragment(MenuType.Type type) {
        // Every screen receives a MenuType built from the chosen type.
        MenuType menuType = new MenuType(type);
        switch (type) {
            case HOME:
                // The choice between the finished home and the timeline is made only when the home
                // screen is first created, because the screen is kept afterwards.
                return isEventOver() ? EventFinishedHomeFragment.newInstance(menuType) : EventHomeTimelineFragment.newInstance(menuType);
            case TIMELINE_FEED:
            case SOCIAL_FEED:
            case NEWS_FEED:
                return EventHomeTimelineFragment.newInstance(menuType);
            case ATTENDEES: return PeopleFragment.newInstance(menuType, PeopleFragment.PersonType.ATTENDEES);
            case SPEAKERS: return PeopleFragment.newInstance(menuType, PeopleFragment.PersonType.SPEAKERS);
            case MESSAGES: return MessagesFragment.newInstance(menuType);
            case FORUMS: return ForumsFragment.newInstance(menuType);
            case SCHEDULE: return ScheduleDaysFragment.newInstance(menuType);
            case MAPS: return MapLocationsFragment.newInstance(menuType);
            case FILEBOX: return FileBoxFragment.newInstance(menuType);
            default:
                return null;
        }
    }

    private boolean isEventOver() {
        Event event = getCurrentEvent();
        try {
            // The event is over once the current time is after its end date, parsed with the
            // shared date format.
            return new Date().after(DateFormatter.getInstance().getDateFormat().parse(event.getEndDate()));
        } catch (ParseException e) {
            // An end date that can't be parsed counts as not over, so the home timeline is shown.
            return false;
        }
    }

    /**
     * The menu screen on show: its title goes in the toolbar.
     */
    public void setCurrentMenu(MenuFragment menuFragment) {
        getToolbar().setTitle(menuFragment.getMenuTitle());
    }

    /**
     * Marks the menu button in the event's colour, e.g. for unread notifications.
     */
    public void setMenuIndicator(boolean visible) {
        // In the event's colour while the indicator is on, and white when it is off.
        setNavigationIconColor(visible ? ColorHelper.getInstance().getEventColor(getCurrentEvent()) : Color.WHITE);
    }

    /**
     * Shows the count on the profile entry.
     */
    public void setUnreadNotifications(int count) {
        // For example, a count of 3 puts the title and 3 into the navigation_menu_count string,
        // while a count of 0 puts back the plain title.
        for (MenuItem item : CurrentEventManager.getInstance().getMenu()) {
            View entry = menuList.findViewWithTag(item.getType());
            // Only the profile entry shows the count, and only if that entry exists.
            if (entry != null && item.getType() == MenuType.Type.PROFILE) {
                ((TextView) entry).setText(count > 0 ? getString(R.string.navigation_menu_count, item.getTitle(), count) : item.getTitle());
            }
        }
    }

    public void setDrawerEnabled(boolean enabled) {
        // When disabled, the drawer is held closed and swipes cannot open it.
        getDrawerLayout().setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private DrawerLayout getDrawerLayout() {
        return (DrawerLayout) findViewById(R.id.master_DrawerLayout);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and only leaves the screen when the drawer is already
        // closed.
        if (isSideMenuOpen()) {
            closeSideMenu(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public String getScreenName() {
        // The name this screen is reported under.
        return "Home";
    }
}

/*
 * Adds navigation-menu behaviour to the refreshable list. It tracks whether the fragment is still
 * in its first hidden state and whether a refresh is pending. On resume, or when shown again, it
 * registers itself as the activity's current menu, restores the saved menu and empty overlays,
 * reports a changed event and updates the toolbar badge, subtitle and notification counts. onPause
 * and onHiddenChanged save the overlay visibility into the list's flags, and refreshContent reads
 * them back.
 */
package com.dorderix.app.fragments.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.base.BaseActivity;
import com.dorderix.app.managers.data.AttendeeManager;
import com.dorderix.app.managers.ui.NavigationDrawer;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.vda.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * Contract between navigation menu items.
 */

public abstract class MenuFragment extends RefreshableListFragment {

    private boolean shouldRefresh;

    private boolean wasHidden;
    protected MenuType menuItem;
    private Event currentEvent;

    public int getStatusBarColor(Context context) {
        return context.getResources().getColor(R.color.emb_status_bar_color);
    }

    public int getToolbarColor(Context context) {
        return context.getResources().getColor(R.color.emb_toolbar);
    }

    protected MenuType getMenuItemFromArgs() {
        try {
            // Any exception, such as missing arguments, returns null and leaves the menuItem field
            // as it was.
            menuItem = getArguments().getParcelable("menu_item");
        } catch (Exception e) {
            return null;
        }
        return menuItem;
    }

    public String getMenuTitle() {
        getMenuType();
        // Returns an empty title when no menu item is set; otherwise the title uses an empty
        // default.
        if (menuItem == null) {
            return "";
        }
        return menuItem.getMenuTitle("");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Both flags start true, so the first refresh after creation only registers the menu and
        // updates the toolbar and does not touch the overlays.
        wasHidden = true;
        shouldRefresh = true;
        // The event is captured before the base setup runs the hooks, so getCurrentEvent already
        // returns it inside them.
        currentEvent = fetchCurrentEvent();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // wasHidden stays true until the first refreshContent, so the first resume after creation
        // refreshes even when isVisible is false.
        if (isVisible() || wasHidden) {
            refreshContent();
            updateToolbar();
        }
    }

    public String getSubtitle() {
        return "";
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves menu and empty-state visibility into their flags, so refreshContent
        // can restore them when the fragment is shown again.
        updateMenuState();
        if (isVisible()) {
            hideUi();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown with a refresh pending, this refreshes. Any other change marks a refresh as
        // due and saves the overlay state.
        if (!hidden && shouldRefresh) {
            // A show with no pending refresh falls into the else branch, which marks one pending
            // for the next change.
            refreshContent();
        } else {
            shouldRefresh = true;
            updateMenuState();
        }

        if (!hidden) {
            // Badges are updated on every show, whether or not a refresh ran.
            updateNotificationBadges();
        }
    }

    private void updateMenuState() {
        // The overlay is used unchecked, so this needs onActivityCreated to have run with a view.
        setMenuShown(getContentOverlay().isMenuVisible());
        setEmptyState(getContentOverlay().isEmptyVisible());
    }

    private void refreshContent() {
        if (getActivity() != null && getActivity() instanceof NavigationMenuActivity) {
            ((NavigationMenuActivity) getActivity()).setCurrentMenu(MenuFragment.this);
        }
        if (!wasHidden) {
            if (hasLoadedOnce()) {

                if (isMenuShown()) {
                    getContentOverlay().showMenu();
                } else {
                    getContentOverlay().hideMenu();
                }

                if (isEmptyState()) {
                    getContentOverlay().showEmptyState();
                } else {
                    getContentOverlay().hideEmptyState();
                }

                // A fetched event that differs from the stored one (or replaces none) triggers
                // onEventChanged. With no fetched event nothing changes.
                Event event = fetchCurrentEvent();
                // Ids are compared ignoring case, so "ABC" and "abc" count as the same event and
                // do not call onEventChanged.
                if (event != null && (currentEvent == null || !event.getId().equalsIgnoreCase(currentEvent.getId()))) {
                    currentEvent = event;
                    onEventChanged();
                }
            } else {
                // If no data has arrived yet, this starts the initial load again and marks the
                // fragment loaded at once, so later refreshes restore the overlays instead of
                // reloading.
                onViewInitialized(getView());
                setHasLoaded(true);
            }
        }
        updateToolbar();
        // Clearing both flags means onHiddenChanged refreshes again only after a hide or other
        // change marks a refresh pending.
        wasHidden = false;
        shouldRefresh = false;

    }

    protected void onEventChanged() {
    }

    protected void updateNotificationBadges() {
        Attendee attendee = AttendeeManager.getInstance().getCurrentAttendee();

        if (attendee != null && getActivity() != null && getActivity() instanceof NavigationMenuActivity) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            NavigationMenuActivity activity = (NavigationMenuActivity) baseActivity;
            // The indicator shows only for screens that require login, and then only when the
            // activity has a pending badge or the attendee has unread notifications.
            activity.setMenuIndicator(requiresLogin() && (baseActivity.hasPendingBadge() || attendee.getUnreadNotificationsCount() > 0));
            activity.setUnreadNotifications(attendee.getUnreadNotificationsCount());
            activity.getDrawer().setNotificationsCount(attendee.getUnreadNotificationsCount());
            activity.getDrawer().setMessagesCount(attendee.getUnreadMessagesCount());
            baseActivity.invalidateOptionsMenu();
        }
    }


    private Event fetchCurrentEvent() {
        try {
            // Any exception, including a null activity or one that is not a navigation menu
            // activity, is printed and the method returns null.
            return ((NavigationMenuActivity) getActivity()).getCurrentEvent();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    protected Event getCurrentEvent() {
        return currentEvent;
    }

    protected boolean isHiddenState() {
        return wasHidden;
    }

    protected NavigationDrawer getNavigationDrawer() {
        return ((NavigationMenuActivity) getActivity()).getDrawer();
    }

    protected void setMenuIndicator(boolean visible) {
        // Casting null gives null, so a detached fragment does nothing; an activity of another
        // type makes the cast throw.
        NavigationMenuActivity activity = (NavigationMenuActivity) getActivity();
        if (activity != null) {
            activity.setMenuIndicator(visible);
        }
    }

    protected void setMenuEnabled(boolean enabled) {
        NavigationMenuActivity activity = (NavigationMenuActivity) getActivity();
        if (activity != null) {
            activity.setDrawerEnabled(enabled);
        }
    }

    /**
     * Shows the login screen.
     */
    public void openLogin() {
        LoginActivity.startForResult(MenuFragment.this.getActivity(), 2002);
    }

    protected boolean requiresLogin() {
        return false;
    }

    public boolean hasBadge() {
        return false;
    }

    public int getBadgeCount() {
        return 0;
    }

    public View.OnClickListener getBadgeClickListener() {
        return null;
    }

    private void updateToolbar() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            // The badge is always set, with a count of 0 and no listener by default.
            activity.getToolbarManager().setBadge(getBadgeCount(), getBadgeClickListener(), false);
            // The subtitle is only set when it is not empty, so an empty subtitle leaves the
            // toolbar's current one in place.
            if (getSubtitle() != null && !getSubtitle().isEmpty()) {
                activity.getToolbarManager().setSubtitle(getSubtitle());
            }
        }
        // Runs even with no activity, because updateNotificationBadges does its own checks.
        updateNotificationBadges();

    }

    protected void clearToolbar() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.getToolbarManager().clearToolbar();
        }
    }

    protected void setLoginButton(@DrawableRes int icon, @ColorRes int colorId, @StringRes int stringId) {
        // The overlay's action button opens the login screen.
        getContentOverlay().setActionButton(icon, colorId, stringId, v -> openLogin());
    }

    public abstract void setupMenu();

    public abstract MenuType getMenuType();

}

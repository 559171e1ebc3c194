/*
 * Wraps a DrawerLayout: it looks up the two count labels once, fills them through format strings,
 * and reports on or closes the start-side drawer.
 */
package com.dorderix.app.managers.ui;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.dorderix.vda.R;

/**
 * The side menu of the navigation-drawer master layout (activity_master_navigation_drawer): it
 * shows the unread notification and message counts above the menu the host puts in
 * R.id.master_drawer_menu_FrameLayout.
 */
public class NavigationDrawer {

    private final DrawerLayout drawerLayout;
    private final TextView notificationsText;
    private final TextView messagesText;

    public NavigationDrawer(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        notificationsText = (TextView) drawerLayout.findViewById(R.id.master_drawer_notifications_TextView);
        messagesText = (TextView) drawerLayout.findViewById(R.id.master_drawer_messages_TextView);
        // Setting both counts to 0 at once means the labels never show the layout's own
        // placeholder text.
        setNotificationsCount(0);
        setMessagesCount(0);
    }

    public void setNotificationsCount(int count) {
        // The count is the format argument of base_drawer_notifications; negative counts are shown
        // as given.
        notificationsText.setText(drawerLayout.getContext().getString(R.string.base_drawer_notifications, count));
    }

    public void setMessagesCount(int count) {
        messagesText.setText(drawerLayout.getContext().getString(R.string.base_drawer_messages, count));
    }

    public boolean isOpen() {
        // Only the drawer at the start edge (left in left-to-right layouts) is checked.
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void close(boolean animate) {
        drawerLayout.closeDrawer(GravityCompat.START, animate);
    }
}

package com.dorderix.app.schedule;

import android.view.View;
import android.view.ViewGroup;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.testing.AppTestCase;
import com.dorderix.vda.R;

/**
 * How the schedule tests reach the menu screens of Ana's home and tap what they show.
 */
public abstract class ScheduleTestCase extends AppTestCase {

    /** The event's home, then its side menu entry of the type tapped. */
    protected static NavigationMenuActivity openMenu(String eventId, MenuType.Type type) {
        NavigationMenuActivity home = home(eventId);
        home.findViewById(R.id.master_drawer_menu_FrameLayout).findViewWithTag(type).performClick();
        return home;
    }

    /** Taps the view, or the row or button around it that takes the tap. */
    protected static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The day tabs of the schedule screen, once there are count of them. */
    protected static ViewGroup dayTabs(View schedule, int count) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) schedule.findViewById(R.id.emb_tabs)).getChildAt(0);
        waitFor(() -> tabs.getChildCount() == count);
        return tabs;
    }
}

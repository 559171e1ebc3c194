/*
 * Base for the people tests on top of AppTestCase, fixing the event and the shown menu screen and
 * giving one way to reach a screen's RecyclerView and the toolbar's trailing action.
 */
package com.dorderix.app.people;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.testing.AppTestCase;
import com.dorderix.vda.R;

/**
 * Ana in the Lisbon event, and how the people tests reach the menu screens' lists and the toolbar's action.
 */
public abstract class PeopleTestCase extends AppTestCase {

    /** Ana's home in the Lisbon event showing the menu screen of the type, as its side menu entry does. */
    protected static NavigationMenuActivity home(MenuType.Type type) {
        // The home built for the event then shows the requested screen, which list and menu read
        // afterwards.
        NavigationMenuActivity home = home(EVENT);
        home.showMenu(type);
        return home;
    }

    /** The list of the menu screen of the type. */
    protected static RecyclerView list(NavigationMenuActivity home, MenuType.Type type) {
        // The cast is unchecked, so a screen whose view_RecyclerView is not a RecyclerView throws
        // ClassCastException.
        return (RecyclerView) menu(home, type).getView().findViewById(R.id.view_RecyclerView);
    }

    /** The toolbar's action (save, delete), the last view the screen's base adds to it. */
    protected static View toolbarAction(Activity activity) {
        ViewGroup toolbar = (ViewGroup) activity.findViewById(R.id.toolbar);
        // The index childCount - 1 picks the last child; on an empty toolbar it becomes
        // getChildAt(-1), which returns null.
        return toolbar.getChildAt(toolbar.getChildCount() - 1);
    }
}

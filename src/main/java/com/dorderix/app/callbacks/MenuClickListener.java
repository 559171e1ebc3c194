/*
 * Turns a click on a navigation menu entry into the matching screen, chosen by the menu type fixed
 * at construction. Each screen is started from whichever activity the application object reports
 * as current at click time. Terms and privacy both open the documentation screen with a different
 * type, and a type matched by no branch makes the click do nothing.
 */
package com.dorderix.app.callbacks;

import android.view.View;

import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.documentation.DocumentationActivity;
import com.dorderix.app.activities.event.EventListActivity;
import com.dorderix.app.activities.profile.ProfileActivity;
import com.dorderix.app.models.enums.DocumentationType;
import com.dorderix.app.models.enums.MenuType;

public class MenuClickListener implements View.OnClickListener {
    private MenuType.Type menuType;

    public MenuClickListener(MenuType.Type menuType) {
        this.menuType = menuType;
    }

    @Override
    public void onClick(View v) {
        // The stored type must not be null, since equals is called on it for every click.
        if (menuType.equals(MenuType.Type.SWITCH_EVENT)) {
            // The current activity is looked up on each click rather than stored, so the screen
            // starts from the activity in front when the user taps.
            EventListActivity.start(DordeRix.getInstance().getCurrentActivity());
        } else if (menuType.equals(MenuType.Type.PROFILE)) {
            ProfileActivity.start(DordeRix.getInstance().getCurrentActivity());
        } else if (menuType.equals(MenuType.Type.PROFILE_NOT_AUTHENTICATED)) {
            LoginActivity.start(DordeRix.getInstance().getCurrentActivity());
        } else if (menuType.equals(MenuType.Type.TERMS_AND_CONDITIONS)) {
            DocumentationActivity.start(DordeRix.getInstance().getCurrentActivity(), DocumentationType.TERMS_AND_CONDITIONS);
        } else if (menuType.equals(MenuType.Type.PRIVACY_POLICY)) {
            DocumentationActivity.start(DordeRix.getInstance().getCurrentActivity(), DocumentationType.PRIVACY_POLICY);
        }
    }
}

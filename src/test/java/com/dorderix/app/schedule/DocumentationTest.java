/*
 * Opens the event's documents from the side menu. The terms and conditions load and start with
 * their title line. The privacy policy, opened while the backend is stopped, must show a retry
 * button; after the backend restarts, a retry loads the text and hides the feedback overlay.
 */
package com.dorderix.app.schedule;

import android.view.View;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.documentation.DocumentationActivity;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.backend.Backend;
import com.dorderix.vda.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DocumentationTest extends ScheduleTestCase {

    @Test
    public void theMenuOpensTheEventsTermsAndConditions() {
        NavigationMenuActivity home = openMenu(EVENT, MenuType.Type.TERMS_AND_CONDITIONS);
        DocumentationActivity terms = next(DocumentationActivity.class);
        waitFor(() -> text(terms.getContentRoot(), R.id.tvDocumentation).contains("you agree to the code of conduct"));
        // split("\n")[0] is the text's first line, which must be the title.
        assertEquals("Terms and conditions", text(terms.getContentRoot(), R.id.tvDocumentation).split("\n")[0]);
    }

    @Test
    public void aPrivacyPolicyThatFailedToLoadCanBeRetried() {
        NavigationMenuActivity home = home(EVENT);
        // The backend is stopped before the tap so the document's first load fails.
        Backend.stop();
        // The drawer entry is found by its tag, which is the menu type itself.
        home.findViewById(R.id.master_drawer_menu_FrameLayout).findViewWithTag(MenuType.Type.PRIVACY_POLICY).performClick();
        DocumentationActivity privacy = next(DocumentationActivity.class);
        View retry = privacy.findViewById(R.id.overlay_feedback_Button);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);

        // The backend restarts before the retry, so only the retried load can succeed.
        Backend.start();
        retry.performClick();
        waitFor(() -> text(privacy.getContentRoot(), R.id.tvDocumentation).contains("We keep your profile only for the duration of the event"));
        assertEquals(View.GONE, privacy.findViewById(R.id.overlay_feedback_LinearLayout).getVisibility());
    }
}

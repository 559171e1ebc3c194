/*
 * Drives the magic-link email screen: the primary action hands the saved email back to the view,
 * saving an email has no side effect, and setSubtitleMode picks between two subtitles.
 */
package com.dorderix.app.presenter.auth;

import com.dorderix.app.contract.auth.EmailView;
import com.dorderix.app.models.MagicLinkModel;
import com.dorderix.vda.R;

public class MagicLinkEmailPresenter extends MagicLinkPresenter<EmailView.EmailViewListener> {


    @Override
    protected MagicLinkModel createModel() {
        MagicLinkModel m = new MagicLinkModel(1, R.drawable.ic_magic_link_email, R.drawable.ic_cancel);
        m.setTitle(R.string.magic_link_email_title_lbl);
        m.setButtonText(R.string.magic_link_email_button_lbl);
        return m;
    }

    @Override
    protected void onEmailSaved(String email) {
        // Do Nothing
    }

    @Override
    protected void submit() {
        getView().onEmailSubmitted(getEmail());
    }

    @Override
    protected void secondaryAction() {
        // Do Nothing
    }

    public void setSubtitleMode(int mode) {
        // Mode 0 formats the subtitle with the email saved at this moment, and later saves do not
        // refresh it; mode 1 uses the fixed recovery text, and any other mode leaves the subtitle
        // unchanged.
        switch (mode) {
            case 0:
                model.setFormattedSubtitle(R.string.magic_link_email_subtitle_lbl, getEmail());
                break;
            case 1:
                model.setSubtitle(R.string.magic_link_recover_password_subtitle);
                break;
        }
    }
}

/*
 * Loads one legal document and shows it as HTML. readIntentExtras stores the requested type.
 * populateActivity shows loading and calls the fetch method for that type. DocumentationCallback
 * stores the fetched text in body and calls refreshViews, which renders it in the event colour or
 * shows the empty state. A failed fetch shows an error view whose retry reruns populateActivity.
 */
package com.dorderix.app.activities.documentation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.activities.base.BaseActivity;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.managers.messages.DocumentationManager;
import com.dorderix.app.managers.core.ThemeManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Documentation;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.models.enums.DocumentationType;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.utils.HtmlRenderer;
import com.dorderix.vda.R;

/**
 * Shows either the terms and conditions or the privacy policy, chosen by the "documentation_type"
 * intent extra read in readIntentExtras.
 */
public class DocumentationActivity extends BaseActivity {
    /**
     * Both populateActivity and getToolbarTitle switch on this value, which comes from the
     * "documentation_type" extra.
     */
    private DocumentationType documentationType;
    /**
     * Starts as null and is set to "" when the fetch returns nothing; refreshViews treats either
     * as empty.
     */
    private String body;

    @BindView(R.id.tvDocumentation)
    TextViewPlus tvDocumentation;

    public static void start(Activity activity, DocumentationType documentationType) {
        Intent intent = new Intent(activity, DocumentationActivity.class);
        intent.putExtra("documentation_type", documentationType);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_documentation;
    }

    @Override
    protected void populateActivity(View view) {
        // Any type other than the two handled ones gets the generic error view, with no fetch.
        switch (documentationType) {
            case TERMS_AND_CONDITIONS:
                loadTermsAndConditions();
                break;
            case PRIVACY_POLICY:
                loadPrivacyPolicy();
                break;
            default:
                showError(ErrorMapper.genericError());
                break;
        }
    }

    @Override
    protected void initActivity(View view) {
        // nothing
    }

    @Override
    public boolean shouldShowToolbar() {
        return false;
    }

    @Override
    protected View.OnClickListener getNavigationClickListener() {
        // The navigation click closes this screen.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocumentationActivity.this.finish();
            }
        };
    }

    @Override
    protected ActivityTransitionType getTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    @Override
    protected int getElevation() {
        return 6;
    }

    @Override
    public String getScreenName() {
        return "Account";
    }

    @Override
    public String getToolbarTitle() {
        final int titleId;
        switch (documentationType) {
            case TERMS_AND_CONDITIONS:
                titleId = R.string.emb_title_terms_and_conditions;
                break;
            case PRIVACY_POLICY:
                titleId = R.string.emb_title_privacy_policy;
                break;
            default:
                // Zero marks an unhandled type, which is then shown as an empty title instead of a
                // string lookup.
                titleId = 0;
        }
        if (titleId == 0) {
            return "";
        } else {
            return getString(titleId);
        }
    }

    @Override
    public void readIntentExtras() {
        final Intent intent = getIntent();
        // The enum travels as a Serializable extra, so it is cast back here and is null if start()
        // was not used.
        documentationType = (DocumentationType) intent.getSerializableExtra("documentation_type");
    }

    @Override
    protected void refreshViews() {
        super.refreshViews();
        Event event = EventManager.getInstance().getCurrentEvent();
        // With no current event, the HTML accent colour falls back to the theme's primary colour.
        int color = event == null ? ThemeManager.getInstance().getPrimaryColor() : event.getMainColor();
        // A non-empty body is rendered and the content is shown; otherwise the empty state
        // replaces it.
        if (!StringUtils.isEmpty(body)) {
            HtmlRenderer.setHtmlText(this, tvDocumentation, body, color);
            getLoadingView().showContent();
        } else {
            getLoadingView().showEmptyState();
        }
    }

    private void loadTermsAndConditions() {
        getLoadingView().showLoading(true);
        // Terms and conditions come from fetchDocumentation, while the privacy policy below uses
        // fetchDocumentationAlt; both report to the same callback.
        DocumentationManager.getInstance().fetchDocumentation(new DocumentationCallback());
    }

    private void loadPrivacyPolicy() {
        getLoadingView().showLoading(true);
        DocumentationManager.getInstance().fetchDocumentationAlt(new DocumentationCallback());
    }

    private void hideProgress() {
        // hideProgress tolerates a missing loading view, but the calls around it do not.
        if (getLoadingView() != null) {
            getLoadingView().hideLoading();
        }
    }

    private void showError(Error error) {
        hideProgress();
        getLoadingView().showError(error, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the whole fetch for the same documentationType against the content
                // root.
                populateActivity(getContentRoot());
            }
        });
    }

    private class DocumentationCallback implements ResultCallback {
        @Override
        public void onSuccess(Object data) {
            // ResultCallback is untyped, so data is cast to the model each fetch is expected to
            // deliver.
            handleDocumentation((Documentation) data);
        }

        @Override
        public void onFailure(Object error) {
            handleError((Error) error);
        }

        public void handleDocumentation(Documentation documentation) {
            // showContent runs first, but the refreshViews call below may switch to the empty
            // state when body is "".
            getLoadingView().showContent();
            // A null document and an empty body are both normalised to "", so refreshViews has one
            // empty case to test.
            if (documentation == null || StringUtils.isEmpty(documentation.getBody())) {
                body = "";
            } else {
                body = documentation.getBody();
            }
            refreshViews();
            hideProgress();
        }

        public void handleError(Error error) {
            showError(error);
        }
    }
}

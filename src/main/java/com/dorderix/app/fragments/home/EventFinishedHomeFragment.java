/*
 * Shows the screen for a finished event, filled from the event that getCurrentEvent returns.
 * onViewInitialized sets the title, subtitle, location and address, loads the images, picks the
 * end message, and then calls applyLightTheme, which restyles the same views when the app uses the
 * light theme. onEventChanged runs the whole fill again against the existing view, so every view
 * field must still be bound. The badge listener opens the profile or the login screen, depending
 * on whether credentials are saved at the moment of the click.
 */
package com.dorderix.app.fragments.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.blissapplications.android.utils.DisplayUtils;
import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.profile.ProfileActivity;
import com.dorderix.app.callbacks.EndlessScrollListener;
import com.dorderix.app.fragments.home.base.HomeBaseFragment;
import com.dorderix.app.utils.ColorHelper;
import com.dorderix.app.utils.EventImageLoader;
import com.dorderix.app.utils.HtmlRenderer;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.vda.R;

@Deprecated
@SuppressLint("Registered")
public class EventFinishedHomeFragment extends HomeBaseFragment {

    /**
     * Bound to the layout's views by the matching binding class; each field stays null until
     * binding and after unbinding.
     */
    @BindView(R.id.menu_overlay_mask_View)
    View mOverlayMaskView;

    /* Toolbar */
    @BindView(R.id.llEventInfoContainer)
    LinearLayout mEventInfoContainerLinearLayout;
    @BindView(R.id.emb_text_view_name)
    TextViewPlus textViewEventName;
    @BindView(R.id.emb_text_view_subtitle)
    TextViewPlus textViewEventSubtitle;
    @BindView(R.id.ivLocationIcon)
    ImageView locationIcon;
    @BindView(R.id.emb_text_view_location)
    TextViewPlus textViewEventLocation;
    @BindView(R.id.emb_text_view_address)
    TextViewPlus textViewEventAddress;
    @BindView(R.id.ivHeaderLogo)
    ImageView imageView;
    @BindView(R.id.emb_image_view_logo_event)
    ImageView ivEventLogo;

    @BindView(R.id.emb_text_view_finished_event_lbl_TextViewPlus)
    TextViewPlus finishLabelTextView;

    @BindView(R.id.activity_finished_event_message_TextViewPlus)
    TextViewPlus finishMessageTextView;

    @BindView(R.id.upper_sep_View)
    View mUpperSepView;
    @BindView(R.id.bottom_sep_View)
    View mBottomSepView;

    /**
     * The fragment is built with the no-argument constructor and receives the menu type as a
     * parcelable argument under "menu_item", so the value sits in the arguments bundle rather than
     * in a constructor field.
     */
    public static EventFinishedHomeFragment newInstance(MenuType menuType) {
        EventFinishedHomeFragment f = new EventFinishedHomeFragment();
        Bundle args = new Bundle();
        args.putParcelable("menu_item", menuType);
        f.setArguments(args);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_finished_event;
    }

    @Override
    public void onViewInitialized(View view) {
        // When there is no current event, none of the event fields are filled and setHasLoaded is
        // not called; only applyLightTheme runs below.
        final Event event = getCurrentEvent();

        if (event != null) {

            textViewEventName.setText(event.getTitle());
            // GONE rather than INVISIBLE, so an empty title takes no space and the views below
            // move up.
            textViewEventName.setVisibility(StringUtils.isEmpty(event.getTitle()) ? View.GONE : View.VISIBLE);

            textViewEventSubtitle.setText(event.getSubTitle());
            textViewEventSubtitle.setVisibility(StringUtils.isEmpty(event.getSubTitle()) ? View.GONE : View.VISIBLE);

            // Unlike the title and subtitle, the location and address stay visible even when their
            // text is empty.
            textViewEventLocation.setText(event.getLocalTitle());
            textViewEventAddress.setText(event.getLocalSubTitle());

            // applyEventStyle styles the location icon first; in the light theme, applyLightTheme
            // later replaces that drawable with a tinted one, so the light-theme icon is the one
            // that shows.
            EventImageLoader.applyEventStyle(event, locationIcon);
            EventImageLoader.getInstance().loadImages(event, imageView, ivEventLogo);

            // With no logo image, the info container gets a 20 dp top margin, converted to pixels.
            // The cast needs the container's parent to be a RelativeLayout, or it throws
            // ClassCastException. The margin is only ever set here, never reset.
            if (event.getLogoImage().isEmpty()) {
                RelativeLayout.LayoutParams eventInfoLayoutParams = (RelativeLayout.LayoutParams) mEventInfoContainerLinearLayout.getLayoutParams();
                eventInfoLayoutParams.setMargins(0, DisplayUtils.dpToPx(getContext(), 20), 0, 0);
                mEventInfoContainerLinearLayout.setLayoutParams(eventInfoLayoutParams);
            }


            // An empty end message falls back to the default finished-event string resource.
            // Either text is rendered as HTML with the event's main color.
            HtmlRenderer.setHtmlText(getActivity(), finishMessageTextView, (event.getEndMessage().isEmpty()) ? getString(R.string.emb_finished_event_description) : event.getEndMessage(), event.getMainColor());

            // The mask is hidden only in the light theme; otherwise it keeps whatever visibility
            // the layout gives it.
            if (AppSettings.getInstance().isLightTheme()) {
                mOverlayMaskView.setVisibility(View.GONE);
            }

            setHasLoaded(true);
        }

        // Called even without an event, since it only restyles views that are already bound.
        applyLightTheme();
    }


    @Override
    public String getScreenName() {
        return "Home";
    }

    @Override
    public void onEventChanged() {
        // Refills the existing view in place; no layout is inflated again.
        onViewInitialized(getView());
    }

    /**
     * Acts only in the light theme and never restores other styles, so running it more than once
     * gives the same result. Title and subtitle also lose their backgrounds; the other text views
     * keep theirs.
     */
    private void applyLightTheme() {
        if (AppSettings.getInstance().isLightTheme()) {
            textViewEventName.setTextAppearance(DordeRix.getAppContext(), R.style.emb_text_view_home_text_info_LightTheme);
            textViewEventName.setBackground(null);

            textViewEventSubtitle.setTextAppearance(DordeRix.getAppContext(), R.style.emb_text_view_home_text_info_LightTheme);
            textViewEventSubtitle.setBackground(null);

            textViewEventLocation.setTextAppearance(DordeRix.getAppContext(), R.style.emb_text_view_home_text_info_LightTheme);
            textViewEventAddress.setTextAppearance(DordeRix.getAppContext(), R.style.emb_text_view_home_text_info_LightTheme);

            finishLabelTextView.setTextAppearance(DordeRix.getAppContext(), R.style.emb_text_view_home_text_info_LightTheme);

            finishMessageTextView.setTextAppearance(DordeRix.getAppContext(), R.style.emb_text_view_home_text_info_LightTheme);

            // The icon and both separators use the same light-theme color resource, so they match.
            locationIcon.setImageDrawable(ColorHelper.getInstance().getTintedDrawable(R.drawable.ic_event_location, getResources().getColor(R.color.imageview_theme_light)));

            mUpperSepView.setBackgroundColor(getResources().getColor(R.color.imageview_theme_light));
            mBottomSepView.setBackgroundColor(getResources().getColor(R.color.imageview_theme_light));
        }
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public EndlessScrollListener getScrollListener() {
        return null;
    }

    @Override
    public int getBadgeCount() {
        // Fixed value, whatever the event or login state.
        return 10;
    }

    @Override
    public View.OnClickListener getBadgeClickListener() {
        // Credentials are checked each time the badge is clicked, not when the listener is built,
        // so a login made later is picked up.
        return v -> {
            if (PreferencesStore.getInstance()
                    .hasSavedCredentials()) {
                ProfileActivity.start(getActivity());
            } else {
                LoginActivity.start(getActivity());
            }
        };
    }


}

/*
 * Feeds a RecyclerView with one brand header followed by a row for each EventSelect entry. Entries
 * whose row type is HEADER show a tinted section title, while the others show an event card with
 * color, logo, date and place. The header holder reads the current attendee and the app settings
 * once, when it is created, and routes its clicks and typed event code to a BrandHeaderListener.
 * Event rows report taps to an ItemClickListener. A color spectrum animator is replaced each time
 * a header is inflated, and callers can pause or resume it with stopSpectrum and startSpectrum.
 */
package com.dorderix.app.adapters.lists;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blissapplications.android.utils.DisplayUtils;
import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.DordeRix;
import com.dorderix.app.adapters.base.HeaderRecyclerAdapter;
import com.dorderix.app.adapters.listeners.ItemClickListener;
import com.dorderix.app.utils.ColorHelper;
import com.dorderix.app.utils.ColorSpectrumAnimator;
import com.dorderix.app.utils.DateFormatter;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.managers.data.AttendeeManager;
import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.EventSelect;
import com.dorderix.app.models.enums.AdapterType;
import com.dorderix.app.theme.AppConstants;
import com.dorderix.vda.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.List;

public class SelectEventRVAdapter extends HeaderRecyclerAdapter {

    /**
     * Computed once in the constructor from the current event, so section titles keep that tint
     * even if the current event changes later.
     */
    private int headerColor;
    /**
     * The caller's list is kept as passed, and bind positions index straight into it.
     */
    private List<EventSelect> events;
    private Picasso picasso;
    private ItemClickListener listener;
    private BrandHeaderListener brandListener;
    private ColorHelper colorHelper;
    /**
     * Read once at construction; toggling the setting later has no effect on this adapter.
     */
    private boolean spectrumEnabled;
    /**
     * Stays null until a header is inflated with the spectrum enabled; each new header replaces
     * it.
     */
    private ColorSpectrumAnimator spectrumAnimator;
    /**
     * Controls both the header height and the extra top margin on the user container.
     */
    private final boolean hasToolbar;

    /**
     * Callbacks for the header's website label, event-code field and user area.
     */
    public interface BrandHeaderListener {
        void onWebsiteClick();
        void onEventCodeEntered(String eventCode);
        void onUserClick();
    }

    /**
     * Bound for both title rows and event rows; bindEventRow shows one of llSelectEventTitle or
     * container and hides the other.
     */
    static class SelectEventViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.flLogoContainer)                 ViewGroup flLogoContainer;
        @BindView(R.id.tvEventName)                     TextViewPlus tvEventName;
        @BindView(R.id.tvEventPlace)                    TextViewPlus tvEventPlace;
        @BindView(R.id.tvEventDate)                     TextViewPlus tvEventDate;
        @BindView(R.id.ivHeaderList)                    ImageView ivHeaderList;
        @BindView(R.id.tvHeaderList)                    TextViewPlus tvHeaderList;
        @BindView(R.id.llSelectEventTitle)              ViewGroup llSelectEventTitle;
        @BindView(R.id.selectEventContainer)            ViewGroup container;
        @BindView(R.id.selectEventDateContainer)        ViewGroup dateContainer;
        @BindView(R.id.selectEventPlaceContainer)       ViewGroup placeContainer;
        @BindView(R.id.ivSelectEventDate)               ImageView ivEventDate;
        @BindView(R.id.ivEventLogo)                     ImageView ivEventLogo;

        public SelectEventViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class BrandHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_select_event_header_website_TextViewPlus)   View mWebsiteLabel;
        @BindView(R.id.view_select_event_header_event_code_TextViewPlus)   TextView mCodeTextView;
        @BindView(R.id.view_select_event_header_event_code_EditTextPlus)    TextView mCodeEditText;
        @BindView(R.id.view_select_event_header_username_TextViewPlus)      TextView mUserNameTextView;
        @BindView(R.id.view_select_event_header_user_RoundedImageView)       RoundedImageView mUserRoundedImageView;
        @BindView(R.id.view_select_event_user_container_LinearLayout)      LinearLayout mUserContainer;
        @BindView(R.id.view_select_event_brand_container_LinearLayout)      LinearLayout mBrandContainer;


        View rootView;

        /**
         * All header content is set up here, since onBindHeaderViewHolder does nothing; a holder
         * keeps the user name, photo and theme it had when it was created.
         */
        public BrandHeaderViewHolder(View itemView, boolean areEventsEmpty, boolean hasToolbar, BrandHeaderListener
                listener) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);

            // Header fills the whole screen width when there are no events, otherwise a fraction of it
            float screenWidth = DisplayUtils.getScreenWidth(DordeRix.getAppContext());
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            // For a 1080 px wide screen the height is 1080 with no events, 594 with a toolbar, and
            // 540 otherwise.
            params.height = (int) (areEventsEmpty ? screenWidth * 1.0 : hasToolbar ? screenWidth * 0.55 : screenWidth
                    * 0.5) ;
            rootView.setLayoutParams(params);

            mWebsiteLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onWebsiteClick();
                    }
                }
            });

            // Only an Enter key-down sends the code and is consumed. Enter key-up and all other
            // keys return false, so normal text entry still works.
            mCodeEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if ((i == KeyEvent.KEYCODE_ENTER)) {
                            if (listener != null) {
                                listener.onEventCodeEntered(mCodeEditText.getText().toString());
                            }
                            return true;
                        }
                    }
                    return false;
                }
            });

            // Without a logged-in attendee the user area shows the login label and the register
            // icon, sized to 20 dp square.
            Attendee logedUser = AttendeeManager.getInstance().getCurrentAttendee();
            if (logedUser == null) {
                mUserNameTextView.setText(rootView.getContext().getString(R.string.emb_button_login));
                mUserRoundedImageView.setBackgroundResource(R.drawable.btn_register);
                LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx
                        (rootView.getContext(), 20.0F), DisplayUtils.dpToPx(rootView.getContext(), 20.0F));
                mUserRoundedImageView.setLayoutParams(ivParams);
            } else {
                // Prefers the trimmed name and falls back to the text before the first '@' in the
                // email. If both are empty, the label keeps its layout text.
                if (!logedUser.getName().isEmpty())
                    mUserNameTextView.setText(logedUser.getName().trim());
                else if (!logedUser.getEmail().isEmpty()) {
                    String[] segments = logedUser.getEmail().split("@");
                    if (segments.length > 0) mUserNameTextView.setText(segments[0].trim());
                }

                // A remote photo gets large placeholders while loading and on error; without a
                // photo URL the small placeholder is shown.
                if (!logedUser.getPhotoUrl().isEmpty()) {
                    Picasso.with(rootView.getContext())
                            .load(logedUser.getPhotoUrl())
                            .placeholder(R.drawable.placeholder_user_large)
                            .error(R.drawable.placeholder_user_large)
                            .fit()
                            .centerCrop()
                            .into(mUserRoundedImageView);
                } else
                    Picasso.with(rootView.getContext()).load(R.drawable.placeholder_user_small).into(mUserRoundedImageView);
            }

            // The light theme tints a mutated copy of the pressed register drawable, so other
            // users of that resource keep their own state. The result replaces any background set
            // for the logged-out case above.
            if (AppSettings.getInstance().isLightTheme()) {
                mCodeTextView.setTextColor(ContextCompat.getColor(DordeRix.getAppContext(), R.color
                        .textview_theme_light));
                mUserNameTextView.setTextColor(ContextCompat.getColor(DordeRix.getAppContext(), R.color
                        .textview_theme_light));
                Drawable user = DrawableCompat.wrap(ContextCompat.getDrawable(DordeRix.getAppContext(), R.drawable
                        .btn_register_pressed));
                DrawableCompat.setTint(user.mutate(), ContextCompat.getColor(DordeRix.getAppContext(), R.color
                        .imageview_theme_light));
                mUserRoundedImageView.setBackground(user);
            }

            // With a toolbar, the user container is pushed down by the toolbar height. When events
            // exist, the brand block is also placed below the user container. Both casts assume a
            // RelativeLayout parent.
            if (hasToolbar) {
                RelativeLayout.LayoutParams userParams = (RelativeLayout.LayoutParams) mUserContainer
                        .getLayoutParams();
                userParams.setMargins(0, (int) rootView.getContext().getResources().getDimension(R.dimen
                        .emb_toolbar_height), 0, 0);
                mUserContainer.setLayoutParams(userParams);

                if (!areEventsEmpty) {
                    RelativeLayout.LayoutParams brandParams = (RelativeLayout.LayoutParams) mBrandContainer
                            .getLayoutParams();
                    brandParams.addRule(RelativeLayout.BELOW, mUserContainer.getId());
                    mBrandContainer.setLayoutParams(brandParams);
                }
            }

            mUserContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onUserClick();
                    }
                }
            });

            // Runs after the click listener is attached; a hidden container simply never receives
            // taps.
            if (AppSettings.getInstance().isUserAreaHidden()) mUserContainer.setVisibility(View.GONE);
        }

    }

    public SelectEventRVAdapter(List<EventSelect> events, ItemClickListener listener, BrandHeaderListener
            brandListener, boolean hasToolbar) {

        this.hasToolbar = hasToolbar;
        this.events = events;
        // Picasso debug indicators are turned off on the instance shared by all event rows.
        picasso = Picasso.with(DordeRix.getAppContext());
        picasso.setIndicatorsEnabled(false);
        this.listener = listener;
        this.brandListener = brandListener;
        colorHelper = ColorHelper.getInstance();
        spectrumEnabled = AppSettings.getInstance().isColorSpectrumEnabled();
        headerColor = colorHelper.getEventColor(EventManager.getInstance().getCurrentEvent());
    }

    /**
     * Both controls do nothing until an animator exists and the spectrum setting was on at
     * construction.
     */
    public void stopSpectrum() {
        if (spectrumAnimator != null && spectrumEnabled)
            spectrumAnimator.stop();
    }

    public void startSpectrum() {
        if (spectrumAnimator != null && spectrumEnabled)
            spectrumAnimator.start();
    }

    @Override
    public int getBasicItemCount() {
        // A null list counts as zero event rows.
        return events == null ? 0 : events.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the root layout params, which the
        // holder then resizes.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_select_event_header, parent, false);
        if (spectrumEnabled) {
            // Each header inflation stops the previous animator, then replaces the reference and
            // starts the new animator at once.
            stopSpectrum();
            spectrumAnimator = new ColorSpectrumAnimator(v.findViewById(R.id.vColorSpectrum), AppConstants
                    .noEventColors);
            startSpectrum();
        }
        // An empty event list selects the full-width header height.
        return new BrandHeaderViewHolder(v, events.isEmpty(), hasToolbar, brandListener);
    }

    /**
     * Left empty: the header is fully configured in its constructor and is not refreshed on
     * rebinding.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_select_event, parent, false);
        return new SelectEventViewHolder(v);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // The position indexes events directly, and the row type picks the title or event layout
        // inside the shared holder.
        EventSelect eventSelect = events.get(position);
        boolean isHeader = eventSelect.getRowType().equals(AdapterType.HEADER);
        String title = eventSelect.getTitle();
        
        bindEventRow((SelectEventViewHolder) holder, position, isHeader, title);
    }

    @Override
    public boolean isHeaderSticky() {
        // Always reports the header as sticky.
        return true;
    }

    private void bindEventRow(SelectEventViewHolder viewHolder, final int position, boolean isHeader, String title) {
        // Looked up for title rows too, but only used on the event branch and in its click
        // listener.
        final Event event = events.get(position).getEvent();

        // Each branch sets the visibility of both the title block and the card, so a recycled
        // holder never shows both.
        if (isHeader) {
            bindHeaderTitle(viewHolder, title);
            viewHolder.container.setVisibility(View.GONE);
            
        } else {
            viewHolder.llSelectEventTitle.setVisibility(View.GONE);
            viewHolder.container.setVisibility(View.VISIBLE);

            // The logo area background takes the per-event color from ColorHelper.
            colorHelper.setBackground(viewHolder.flLogoContainer, new ColorDrawable(colorHelper.getEventColor(event)));
            viewHolder.tvEventName.setText(event.getTitle());

            if (!event.getListLogoImage().isEmpty()) {
                picasso.load(event.getListLogoImage()).into(viewHolder.ivEventLogo);
            } else {
                // A recycled row may still show, or still be loading, another event's logo.
                picasso.cancelRequest(viewHolder.ivEventLogo);
                viewHolder.ivEventLogo.setImageDrawable(null);
            }

            // The date row is shown only for a non-empty formatted date. An empty result or an
            // IllegalArgumentException hides it, and the exception is logged.
            String dateFormatted = "";
            try {
                dateFormatted = DateFormatter.getInstance().formatEventDate(viewHolder.container.getContext(), event);
                if (!StringUtils.isEmpty(dateFormatted)) {
                    viewHolder.dateContainer.setVisibility(View.VISIBLE);
                    viewHolder.tvEventDate.setText(dateFormatted);
                    viewHolder.ivEventDate.setImageDrawable(colorHelper.getThemedDrawable(DordeRix.getAppContext().getResources
                            (), R.drawable.ic_select_event_date_gray));
                } else {
                    viewHolder.dateContainer.setVisibility(View.GONE);
                }
            } catch (IllegalArgumentException e) {
                viewHolder.dateContainer.setVisibility(View.GONE);
                ThrowableExtension.printStackTrace(e);
            }

            if (!StringUtils.isEmpty(event.getLocalTitle())) {
                viewHolder.placeContainer.setVisibility(View.VISIBLE);
                viewHolder.tvEventPlace.setText(event.getLocalTitle());

                // The place gets a top gap of emb_pick_event_row_padding only when a date is shown
                // above it. The new params copy the current width and height.
                if (viewHolder.dateContainer.getVisibility() == View.VISIBLE) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewHolder.placeContainer
                            .getLayoutParams());
                    params.setMargins(0, (int) DordeRix.getAppContext().getResources().getDimension(R.dimen
                            .emb_pick_event_row_padding), 0, 0);
                    viewHolder.placeContainer.setLayoutParams(params);
                } else {
                    // A recycled row that had a date keeps no gap above the place.
                    ((LinearLayout.LayoutParams) viewHolder.placeContainer.getLayoutParams()).topMargin = 0;
                }
            } else {
                // A missing place title hides its row; the margin is left as it was and is reset
                // on the next bind that shows a place.
                viewHolder.placeContainer.setVisibility(View.GONE);
            }

            // Reassigned on every bind, so the listener reports the position and event captured at
            // this bind.
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(position, event);
                }
            });
        }
    }

    /**
     * The null checks let the title still show if either view is absent; the icon uses the same
     * headerColor tint as the text.
     */
    private void bindHeaderTitle(SelectEventViewHolder viewHolder, String title) {
        viewHolder.llSelectEventTitle.setVisibility(View.VISIBLE);
        if (viewHolder.tvHeaderList != null) {
            viewHolder.tvHeaderList.setText(title);
            viewHolder.tvHeaderList.setTextColor(headerColor);
        }
        if (viewHolder.ivHeaderList != null)
            viewHolder.ivHeaderList.setImageDrawable(colorHelper.getTintedDrawable(R.drawable.ic_select_event_date_gray,
                    headerColor));
    }

    /**
     * This list has no footer, so the footer factory returns null and footer binding does nothing.
     */
    @Override
    public boolean hasFooter() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}

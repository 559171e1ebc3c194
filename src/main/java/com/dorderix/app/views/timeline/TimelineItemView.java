/*
 * Base class for timeline rows. It holds the views shared by all rows, binds an item through
 * bindItem and a position through bindPosition, and leaves the type-specific content to
 * bindContent in subclasses. bindItem sets the likes visibility, makes a fresh Picasso target
 * whose bitmap later goes to the share callback, calls bindContent, wires the click listeners,
 * tints the timeline spot and line with the accent color, and formats the date. bindPosition
 * decides whether the vertical line shows and where it ends.
 */
package com.dorderix.app.views.timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dorderix.app.adapters.lists.FeedAdapter;
import com.dorderix.app.utils.DateFormatter;
import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.models.api.timeline.TimelineFeedItem;
import com.dorderix.app.models.api.timeline.TimelineItemType;
import com.dorderix.app.views.base.LegacyFrameView;
import com.dorderix.vda.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.ParseException;

public abstract class TimelineItemView extends LegacyFrameView {

    // Views
    @BindView(R.id.emb_icon_start_container)
    View mSpotWrapper;
    @BindView(R.id.emb_view_line)
    View mTimeLineView;
    @BindView(R.id.vInnerCircle)
    View mTimeLineInnerCircleView;
    @BindView(R.id.row_timeline_event_post_LinearLayout)
    View mPostWrapper;
    @BindView(R.id.emb_text_view_time)
    TextView mPostDateTextView;
    @BindView(R.id.row_timeline_post_image_container_FrameLayout)
    FrameLayout mImageContainerFrameLayout;
    @BindView(R.id.row_timeline_post_description_TextViewPlus)
    TextView mDescriptionTextView;
    @BindView(R.id.row_timeline_post_ImageView)
    ImageView mPostImageView;
    @BindView(R.id.row_timeline_post_share_LinearLayout)
    View mShareBtnView;
    @BindView(R.id.row_timeline_post_footer_LinearLayout)
    View mFooterButtons;
    @BindView(R.id.row_timeline_post_footer_line_View)
    View mFooterLineView;
    @BindView(R.id.row_timeline_post_likes_LinearLayout)
    LinearLayout mLikesWithImageLinearLayout;
    @BindView(R.id.row_timeline_post_likes_TextViewPlus)
    TextView mLikesWithImageTextView;
    @BindView(R.id.row_timeline_post_likes_alt_LinearLayout)
    LinearLayout mLikesLinearLayout;
    @BindView(R.id.row_timeline_post_likes_alt_TextViewPlus)
    TextView mLikesTextView;

    // Other services
    protected Picasso mPicasso;

    // Bound item, position and listener
    protected TimelineFeedItem mItem;
    /**
     * Index in the list, set by bindPosition and passed back on item click.
     */
    protected int mPosition;
    protected FeedAdapter.TimelineItemClickListener mClickListener;

    // Common colors
    protected int mAccentColor;

    // Bitmap loaded through the target
    protected Bitmap mBitmap;
    /**
     * Kept in a field because Picasso holds targets only weakly; bindItem makes a new one on each
     * bind.
     */
    protected Target mTarget;

    // Number of items in the timeline
    private int mItemCount;

    public TimelineItemView(Context context) {
        super(context);
        init(context);
    }

    public TimelineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimelineItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPicasso = Picasso.with(context);
        mAccentColor = EventManager.getInstance().getAccentColor();
    }

    public void bindItem(TimelineFeedItem item) {
        mItem = item;

        // Set likes
        if (mItem.getType().equals(TimelineItemType.USER_POST)) {
            // Only USER_POST rows show the plain likes row. onPrepareLoad below switches to the
            // likes-with-image row once a load into mTarget starts.
            mLikesWithImageLinearLayout.setVisibility(View.GONE);
            mLikesLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mLikesWithImageLinearLayout.setVisibility(View.GONE);
            mLikesLinearLayout.setVisibility(View.GONE);
        }

        // Set up target for later usage, mostly share; a rebound view drops the previous item's bitmap
        mBitmap = null;
        mTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Kept for onShareClick; stays null when no image is loaded or the load fails.
                mBitmap = bitmap;
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                mLikesWithImageLinearLayout.setVisibility(View.VISIBLE);
                mLikesLinearLayout.setVisibility(View.GONE);
            }
        };

        // Delegate to child
        bindContent();

        // Set click listener
        setClickListeners();

        // Set color to timeline item
        GradientDrawable gradientDrawable = ((GradientDrawable) mTimeLineInnerCircleView.getBackground());
        // The cast above requires the inner circle's background to be a GradientDrawable; its fill
        // is set to the accent color.
        gradientDrawable.setColor(mAccentColor);
        mTimeLineView.setBackgroundColor(mAccentColor);

        // Set date
        try {
            // A date that fails to parse only prints a stack trace, and the date text keeps
            // whatever it held before.
            mPostDateTextView.setText(DateFormatter.getInstance().formatDate(mItem.getDate()));
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * itemCount is the full list size, and position must be in 0..itemCount-1 for the last-row
     * check to match.
     */
    public void bindPosition(int position, int itemCount) {
        mPosition = position; // Save the position for later
        mItemCount = itemCount;

        // Set timeline line borders (top first, last and middle items)
        if (mItemCount > 1) {
            mTimeLineView.setVisibility(VISIBLE);
            layoutTimelineLine(mPosition);
        } else {
            mTimeLineView.setVisibility(GONE); // Single item, no line
        }
    }

    private void setClickListeners() {
        // Both listeners read mClickListener, mItem and mBitmap at click time, so a listener set
        // after binding, or a bitmap that loads later, is still used.
        mShareBtnView.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onShareClick(mItem, mBitmap);
            }
        });

        mPostWrapper.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onItemClick(mPosition, (ViewGroup) v, mItem);
            }
        });
    }

    public void setClickListener(FeedAdapter.TimelineItemClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Example with 3 items: realCount is 2. Position 0 gets a top margin of half the start icon
     * size, position 1 gets none, and position 2 ends at the icon with half its size as bottom
     * margin.
     */
    private void layoutTimelineLine(int position) {
        int realCount = mItemCount - 1;
        int startBottomMargin = (int) getResources().getDimension(R.dimen.emb_icon_start_out_size);
        // The left margin centers the line in the icon container; a 40 px container and a 2 px
        // line give 19.
        int leftMargin = (int) ((int) getResources().getDimension(R.dimen.emb_icon_start_container_size) / 2f - mTimeLineView.getMeasuredWidth() / 2f);
        float topMargin = position == 0 ? (float) startBottomMargin / 2f : 0;

        // Set layout rules
        RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) mTimeLineView.getLayoutParams();
        // addRule replaces any earlier ALIGN_BOTTOM anchor, so a recycled row switches cleanly
        // between anchors. The last row anchors to the spot wrapper so the line stops at the icon;
        // other rows anchor to the post wrapper so the line runs the full row.
        if (position == realCount) { // Bottom item
            lineParams.addRule(RelativeLayout.ALIGN_BOTTOM, mSpotWrapper.getId());
            lineParams.setMargins(leftMargin, (int) topMargin, 0, startBottomMargin / 2);
        } else {
            lineParams.addRule(RelativeLayout.ALIGN_BOTTOM, mPostWrapper.getId());
            lineParams.setMargins(leftMargin, (int) topMargin, 0, 0);
        }

        // Apply
        mTimeLineView.setLayoutParams(lineParams);
    }

    /**
     * Called by bindItem after mItem and mTarget are set, and before the click listeners, colors
     * and date.
     */
    protected abstract void bindContent();
}

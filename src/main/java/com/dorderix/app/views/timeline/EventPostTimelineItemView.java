/*
 * Fills a timeline row for bookmark, alert, file box, poll and event-post items, picking its icon,
 * title, subtitle, body, image and footer buttons from the item's type. It works through the base
 * class's views and state. bindContent is called from TimelineItemView.bindItem after mItem and a
 * fresh Picasso target are set. The base class then adds the shared click listeners, colors and
 * date.
 */
package com.dorderix.app.views.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dorderix.app.utils.ColorHelper;
import com.dorderix.app.utils.HtmlRenderer;
import com.dorderix.app.models.api.Alert;
import com.dorderix.app.models.api.Poll;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.api.TreeFile;
import com.dorderix.app.models.api.timeline.NewsFeed;
import com.dorderix.app.models.api.timeline.TimelineItemType;
import com.dorderix.vda.R;

public class EventPostTimelineItemView extends TimelineItemView {

    @BindView(R.id.row_timeline_event_posticon_ImageView)
    ImageView mIconImageView;
    @BindView(R.id.row_timeline_event_post_title_TextViewPlus)
    TextView mTitleTextView;
    @BindView(R.id.row_timeline_event_post_subtitle_TextViewPlus)
    TextView mSubtitleTextView;
    @BindView(R.id.row_timeline_event_post_sep_View)
    View mBodySepView;
    @BindView(R.id.row_timeline_event_post_link_LinearLayout)
    View mLinkBtnView;

    public EventPostTimelineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onAttach() {

    }

    @Override
    protected void onViewCreated() {

    }

    @Override
    protected void bindContent() {
        // The defaults describe an item with no subtitle, body, image, link or footer, and each
        // branch turns on only what its type needs.
        String title;
        String subtitle = "";
        String body = "";
        int icon = 0;
        boolean writeOnWrap = false;
        boolean showBody = false;
        boolean hasMedia = false;
        boolean hasLink = false;

        // Set title & subtitle based on item type
        if (mItem.getType().equals(TimelineItemType.BOOKMARKS)) {
            // Each branch casts mItem.getItem() to the model that goes with its type.
            Session session = (Session) mItem.getItem();
            // The title is the bookmark label, then a fixed " 15", then the minutes label.
            title = getContext().getString(R.string.emb_timeline_bookmark_lbl) + " 15" + getContext().getString(R.string.emb_initial_minutes);
            subtitle = session.getName();
            icon = R.drawable.feed_posticon_bookmark;
        } else if (mItem.getType().equals(TimelineItemType.ALERT)) {
            Alert alert = (Alert) mItem.getItem();
            title = alert.getMessage();
            // Alert messages can be long, so the title's line limit is lifted further down.
            writeOnWrap = true;
            icon = R.drawable.feed_posticon_alert;
        } else if (mItem.getType().equals(TimelineItemType.FILEBOX)) {
            TreeFile file = (TreeFile) mItem.getItem();
            title = getContext().getString(R.string.emb_timeline_filebox_lbl);
            subtitle = file.getTitle();
            icon = R.drawable.feed_posticon_filebox;
        } else if (mItem.getType().equals(TimelineItemType.POLL)) {
            Poll poll = (Poll) mItem.getItem();
            title = getContext().getString(R.string.emb_timeline_poll_lbl);
            subtitle = poll.getTitle();
            icon = R.drawable.feed_posticon_poll;
        } else if (mItem.getType().equals(TimelineItemType.EVENT_POST)) {
            NewsFeed newsFeed = (NewsFeed) mItem.getItem();
            title = newsFeed.getTitle();
            body = newsFeed.getBody();
            showBody = true;
            // The link button gets width only when the feed has a non-empty link URL.
            hasLink = !newsFeed.getLinkUrl().isEmpty();

            // Set image for target
            String imageUrl = newsFeed.getFirstValidMediaUrl();
            hasMedia = !imageUrl.isEmpty();
            if (hasMedia) {
                // The same URL is loaded twice: into mTarget, so the base class keeps the bitmap
                // for sharing, and fit and center-cropped into the visible image view.
                mPicasso.load(imageUrl).into(mTarget);
                mPicasso.load(imageUrl).fit().centerCrop().into(mPostImageView);
            }

            icon = R.drawable.feed_posticon_feed;
        } else {
            // Unknown types keep icon 0 and show an empty title with no subtitle or body.
            title = "";
        }

        // Set texts
        mIconImageView.setImageDrawable(ColorHelper.getInstance().getTintedDrawable(icon, mAccentColor));
        mTitleTextView.setText(title);
        if (writeOnWrap) {
            mTitleTextView.setMaxLines(Integer.MAX_VALUE);
        }
        mSubtitleTextView.setText(subtitle);
        // The feed icon is set only in the EVENT_POST branch, so only news feed bodies are
        // rendered as HTML in the accent color. Other bodies are the empty string, which also
        // hides the description below.
        if (icon == R.drawable.feed_posticon_feed) {
            HtmlRenderer.setHtmlText(getContext(), mDescriptionTextView, body, mAccentColor);
        } else {
            mDescriptionTextView.setText(body);
        }

        // Set show body
        mSubtitleTextView.setVisibility(subtitle.isEmpty() ? View.GONE : View.VISIBLE);
        mDescriptionTextView.setVisibility(body.isEmpty() ? View.GONE : View.VISIBLE);
        mBodySepView.setVisibility(body.isEmpty() ? View.GONE : View.VISIBLE);

        // Set show image
        mPostImageView.setVisibility(hasMedia ? View.VISIBLE : View.GONE);

        // Show buttons
        mFooterButtons.setVisibility(showBody ? View.VISIBLE : View.GONE);
        // The weights split the row. With a link, the link and share buttons take 0.5 each;
        // without one, the link gets weight 0 and zero width and share takes the whole row.
        LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, hasLink ? 0.5f : 0);
        mLinkBtnView.setLayoutParams(linkParams);

        LinearLayout.LayoutParams shareParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, !hasLink ? 1 : 0.5f);
        mShareBtnView.setLayoutParams(shareParams);

        // Set color of buttons
        mFooterLineView.setBackgroundColor(mAccentColor);

        // The link URL is read from the item when clicked, as a NewsFeed, the same as in the
        // EVENT_POST branch.
        mLinkBtnView.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onLinkClick(((NewsFeed) mItem.getItem()).getLinkUrl());
            }
        });
    }
}

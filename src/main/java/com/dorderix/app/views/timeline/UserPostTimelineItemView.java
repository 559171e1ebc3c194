/*
 * Fills a timeline row for a user's social post. bindContent reads the SocialFeed from the row's
 * item and sets avatar, name, job or company, caption, image, like state and like count. It then
 * attaches click listeners that forward to mClickListener, which is checked at click time. The
 * attach and create hooks do nothing here.
 */
package com.dorderix.app.views.timeline;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.models.api.timeline.SocialFeed;
import com.dorderix.app.models.api.timeline.TimelineItemType;
import com.dorderix.vda.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class UserPostTimelineItemView extends TimelineItemView {
    @BindView(R.id.row_timeline_post_like_TextViewPlus)
    TextView mLikeBtnTextView;
    @BindView(R.id.row_timeline_post_like_LinearLayout)
    View mLikeBtnView;
    @BindView(R.id.row_timeline_user_post_thumb_ImageView)
    ImageView mThumbImageView;
    @BindView(R.id.row_timeline_user_post_thumb_linearLayout)
    LinearLayout mImageThumbLinearLayout;
    @BindView(R.id.row_timeline_post_image_container_FrameLayout)
    FrameLayout mImageWrapperFrameLayout;
    @BindView(R.id.row_timeline_user_post_job_TextViewPlus)
    TextView mJobTextView;
    @BindView(R.id.row_timeline_user_post_username_TextViewPlus)
    TextView mUserNameTextView;
    @BindView(R.id.activity_timeline_post_detail_post_tools_imageButton)
    View mEditBtn;
    @BindView(R.id.row_timeline_user_post_edit_LinearLayout)
    View mEditLayout;

    public UserPostTimelineItemView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    protected void onAttach() {
    }

    @Override
    protected void onViewCreated() {
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void bindContent() {
        // Assumes the row's item wraps a SocialFeed; any other type fails this cast.
        final SocialFeed socialFeedItem = (SocialFeed) mItem.getItem();

        String photoUrl;
        // A post without a user gets an empty URL, so the default thumbnail is set directly.
        if(socialFeedItem.getUser() == null) {
            photoUrl = "";
        } else { photoUrl = socialFeedItem.getUser().getPhotoUrl(); }

        // Picasso shows the default thumbnail while loading, then fits and centre-crops the photo
        // into the view.
        if(!photoUrl.isEmpty()) {
            mPicasso.load(photoUrl).fit().centerCrop()
                    .placeholder(R.drawable.feed_post_user_thumb).into(mThumbImageView);
        } else {
            mThumbImageView.setImageResource(R.drawable.feed_post_user_thumb);
        }

        mUserNameTextView.setText(socialFeedItem.getUser() == null ? "" : socialFeedItem.getUser().getName());

        // Only job or company is shown. If both available, the job will be preferred
        String jobOrCompany;
        // An empty job falls back to the company, and an empty company (or no user) leaves the
        // line blank.
        if(socialFeedItem.getUser() == null) {
            jobOrCompany = "";
        } else if(!socialFeedItem.getUser().getJob().isEmpty()) {
            jobOrCompany = socialFeedItem.getUser().getJob();
        } else {
            jobOrCompany = socialFeedItem.getUser().getCompany().isEmpty() ?
                    "" : socialFeedItem.getUser().getCompany();
        }
        mJobTextView.setText(jobOrCompany);

        mDescriptionTextView.setText(socialFeedItem.getCaption());

        // Checked with isEmpty below, so this must return a string even when the post has no
        // media.
        String imageUrl = socialFeedItem.getFirstValidMediaUrl();

        if (!imageUrl.isEmpty()) {
            // The same URL is loaded twice: once into mTarget and once fitted and cropped into the
            // visible post image.
            mPicasso.load(imageUrl).into(mTarget);
            mPicasso.load(imageUrl).fit().centerCrop().into(mPostImageView);
        }

        mJobTextView.setVisibility(jobOrCompany.isEmpty() ? GONE : VISIBLE);
        mDescriptionTextView.setVisibility(socialFeedItem.getCaption().isEmpty() ? GONE : VISIBLE);
        mPostImageView.setVisibility(imageUrl.isEmpty() ? GONE : VISIBLE);

        Drawable tintedDrawable;
        // A voted post gets the pressed icon tinted with the accent colour; mutate keeps the tint
        // from spreading to other drawables loaded from the same resource.
        if(socialFeedItem.hasUserVote()) {
            tintedDrawable = DrawableCompat.wrap(
                    ContextCompat.getDrawable(getContext(), R.drawable.feed_btn_like_pressed));
            DrawableCompat.setTint(tintedDrawable.mutate(), mAccentColor);
        } else {
            tintedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.feed_btn_like);
        }

        mLikeBtnTextView.setCompoundDrawablesWithIntrinsicBounds(
                tintedDrawable,null,null,null);

        mLikeBtnTextView.setTextColor(socialFeedItem.hasUserVote() ? mAccentColor :
                ContextCompat.getColor(getContext(), R.color.textview_theme_light));

        // With an image, only the likes row inside the image block shows; without one, the
        // alternative row also appears.
        mImageContainerFrameLayout.setVisibility(imageUrl.isEmpty() ? GONE : VISIBLE);
        mLikesWithImageLinearLayout.setVisibility(VISIBLE);
        mLikesLinearLayout.setVisibility(imageUrl.isEmpty() ? VISIBLE : GONE);

        // The count picks a singular or plural label: 1 gives the one-like label, while 0 or 5 get
        // the plural label.
        mLikesWithImageTextView.setText(socialFeedItem.getNumberOfLikes() + " " +
                (socialFeedItem.getNumberOfLikes() == 1 ?
                        getContext().getString(R.string.emb_timeline_likes_one_lbl) :
                        getContext().getString(R.string.emb_timeline_likes_lbl)));

        mLikesTextView.setText(mLikesWithImageTextView.getText());

        // Edit controls appear only for USER_POST items that belong to the signed-in account.
        if (mItem.getType() == TimelineItemType.USER_POST) {
            mEditLayout.setVisibility(getEditVisibility(
                    (SocialFeed) mItem.getItem()));
        }

        // Each bind replaces the previous listener, so a recycled row always reports its current
        // item.
        mLikeBtnView.setOnClickListener( v -> {
            if (mClickListener != null) {
                mClickListener.onLikeClick(mItem);
            }
        });

        // Click listener for the edit button
        mEditBtn.setOnClickListener( v -> {
            if (mClickListener != null ) {
                mClickListener.onMenuClick(v, mItem);
            }
        });

        // Long click listener for the image
        mImageWrapperFrameLayout.setOnLongClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onOptionsClick(mItem);
            }
            return true;
        });

        // A missing header or one that is not a LinearLayout is logged and skipped, so the
        // listeners after it are still attached.
        try {
            // Click listeners for the user
            LinearLayout headerView = (LinearLayout) findViewById(R.id.row_timeline_user_post_header);
            headerView.setOnClickListener( v -> {
                // Only posts with a user are passed on, since onUserClick reads the author's id.
                if (mClickListener != null && socialFeedItem.getUser() != null) {
                    mClickListener.onUserClick(mItem);
                }
            });
        } catch (Exception e) { ThrowableExtension.printStackTrace(e); }

        // Passes this row as the holder and mPosition as its position to onItemClick.
        mImageWrapperFrameLayout.setOnClickListener( v -> {
            if (mClickListener != null) {
                mClickListener.onItemClick(mPosition, this, mItem);
            }
        });
    }

    /**
     * Editing is offered only when the post's author id equals the stored user id of the signed-in
     * account; a post without a user is nobody's to edit.
     */
    private int getEditVisibility(SocialFeed socialFeed) {
        return  socialFeed.getUser() != null && socialFeed.getUser().getId()
                .equals(PreferencesStore.getInstance().getUserServerAuth().getUserId()) ? VISIBLE : GONE;
    }
}

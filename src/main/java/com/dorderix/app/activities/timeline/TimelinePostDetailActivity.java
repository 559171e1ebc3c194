/*
 * Shows one timeline post in detail, either a news item or a social post, with actions to like,
 * message the author, open a link, share and edit the caption. A caller uses start to put the
 * post's item and type in the intent; readIntentExtras rebuilds feedItem from them, initActivity
 * looks up views and builds the header image target, and populateActivity fills the views and sets
 * click handlers according to the item's class. A successful like replaces feedItem with the
 * server's updated post and records whether the vote flipped, and onBackPressed then returns that
 * item to the caller. The share handler and the storage-permission callback both share feedItem
 * with whatever header bitmap has loaded by then.
 */
package com.dorderix.app.activities.timeline;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blissapplications.android.utils.DisplayUtils;
import com.blissapplications.android.views.EditTextPlus;
import com.dorderix.app.activities.base.BaseActivity;
import com.dorderix.app.activities.messages.SendMessageActivity;
import com.dorderix.app.activities.person.PersonDetailActivity;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.utils.FeedItemMenus;
import com.dorderix.app.utils.HtmlRenderer;
import com.dorderix.app.utils.DateFormatter;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.managers.data.AttendeeManager;
import com.dorderix.app.managers.messages.SocialFeedManager;
import com.dorderix.app.managers.messages.TimelineManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.timeline.NewsFeed;
import com.dorderix.app.models.api.timeline.SocialFeed;
import com.dorderix.app.models.api.timeline.TimelineFeedItem;
import com.dorderix.app.models.api.timeline.TimelineItemType;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.api.AttendeeRequests;
import com.dorderix.app.views.ObservableScrollView;
import com.dorderix.vda.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class TimelinePostDetailActivity extends BaseActivity implements ObservableScrollView.OnScrollChangedListener {

    /**
     * Intent extra keys written by start and read back in readIntentExtras; the instance-state key
     * is used only by onSaveInstanceState and onRestoreInstanceState.
     */
    private static final String ARG_TIMELINE_POST_ITEM = "timeline_post_item";
    private static final String ARG_TIMELINE_POST_TYPE = "timeline_post_type";
    private static final String ARG_TIMELINE_POST_EDIT_MODE = "timeline_post_edit";
    private static final String INSTANCE_STATE_TIMELINE_ITEM = "instance_state_timeline_item";
    private static final String ARG_USE_COMPAT_ANIMATION = "use_compat_animation";

    /**
     * The post on screen. When built from extras its date is empty, and a successful like swaps it
     * for a USER_POST item that wraps the server's updated social post.
     */
    private TimelineFeedItem feedItem;
    /**
     * True when start received a transition view; populateActivity then gives the root layout the
     * same transition name that start used.
     */
    private boolean useCompatAnimation;
    /**
     * Set by the caller; for social posts populateActivity uses it to swap the caption text and
     * detail footer for the edit field and its footer.
     */
    private boolean editMode;

    //data
    private int accentColor;
    /**
     * Vote state before the next like request, compared with the server's reply to set
     * likeChanged.
     */
    private boolean userVoted;
    /**
     * Null until the header image has loaded; the share action passes it to TimelineManager and
     * asks for storage permission only when it is set.
     */
    private Bitmap headerBitmap;
    /**
     * Set from the most recent like request; onBackPressed returns a result only when it is true.
     */
    private boolean likeChanged;

    //views
    private ObservableScrollView scrollView;
    /**
     * Kept in a field so it stays reachable while Picasso loads, since Picasso does not hold a
     * Target strongly.
     */
    private Target picassoTarget;
    private ImageView headerImage;
    private ImageView thumbImage;
    private View userLayout;
    private TextView usernameText;
    private TextView jobText;
    private TextView titleText;
    private TextView descriptionText;
    private TextView timeText;
    private TextView likesText;
    private LinearLayout likeLayout;
    private TextView likeText;
    private LinearLayout actionLayout;
    private TextView openText;
    private TextView messageText;
    private LinearLayout shareLayout;

    /**
     * These five fields are filled by TimelinePostDetailActivity_ViewBinding; the other view
     * fields are looked up by hand in initActivity.
     */
    @BindView(R.id.activity_timeline_post_detail_description_edit_EditTextPlus) EditTextPlus mPostEditEditText;
    @BindView(R.id.activity_timeline_post_detail_post_tools_imageButton)    ImageButton   mPostEditImageButton;
    @BindView(R.id.activity_timeline_post_detail_edit_footer_LinearLayout)  LinearLayout  mPostEditLinearLayout;
    @BindView(R.id.row_timeline_event_post_profile_layout)                  LinearLayout  mProfileLayout;
    @BindView(R.id.activity_timeline_post_detail_footer_LinearLayout)       LinearLayout  mPostDetailsLinearLayout;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_timeline_post_detail;
    }

    @Override
    public String getScreenName() {
        return "Feed Post Detail";
    }

    @Override
    protected int getElevation() {
        return 6;
    }

    /**
     * Starts the screen without a shared-element transition.
     */
    public static void start(Fragment fragment, TimelineFeedItem feedItem, int requestCode, boolean editMode) {
        start(fragment, feedItem, requestCode, null, editMode);
    }

    /**
     * The item and its type travel as separate extras because readIntentExtras rebuilds the feed
     * item from those two. A non-null view turns on a scene transition under the name that
     * populateActivity later gives the root layout, and the result comes back to the fragment
     * under requestCode.
     */
    public static void start(Fragment fragment, TimelineFeedItem feedItem, int requestCode, ViewGroup view, boolean editMode) {
        Intent intent = new Intent(fragment.getContext(), TimelinePostDetailActivity.class);
        intent.putExtra(ARG_TIMELINE_POST_ITEM, feedItem.getItem());
        intent.putExtra(ARG_TIMELINE_POST_TYPE, feedItem.getType());
        intent.putExtra(ARG_TIMELINE_POST_EDIT_MODE, editMode);
        if (view != null) {
            intent.putExtra(ARG_USE_COMPAT_ANIMATION, true);
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(fragment.getActivity(), view, "view_for_transition");
            fragment.startActivityForResult(intent, requestCode, options.toBundle());
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected ActivityTransitionType getTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    @Override
    public String getToolbarTitle() {
        // News posts get the news title; every other item gets the social title.
        if (feedItem.getItem() instanceof NewsFeed) {
            return getString(R.string.emb_title_timeline_news);
        }
        return getString(R.string.emb_title_timeline_social);
    }

    @Override
    protected View.OnClickListener getNavigationClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // After a like this saves the server's updated copy rather than the item from the extras.
        if (feedItem != null) {
            outState.putParcelable(INSTANCE_STATE_TIMELINE_ITEM, feedItem);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores only when the key is present, so a bundle saved while feedItem was null leaves
        // the current item alone.
        if (savedInstanceState != null && savedInstanceState.containsKey(INSTANCE_STATE_TIMELINE_ITEM)) {
            feedItem = savedInstanceState.getParcelable(INSTANCE_STATE_TIMELINE_ITEM);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the storage request (code 2) is handled. A grant completes the share that was
            // held back in the share click. A denial with no rationale means "never ask again", so
            // a toast is shown instead.
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    TimelineManager.getInstance().shareTimelineItem(this, feedItem, headerBitmap);
                } else if (!PermissionManager.getInstance().shouldShowStorageRationale(this)) {
                    Toast.makeText(this, getString(R.string.permission_for_storage_never_ask_again_txt), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            boolean isMessageSent = data.getBooleanExtra("show_notification_overlay", false);
            // The message-sent overlay appears only for the message screen's request code (2030,
            // passed by the message action) and only when that screen reports it sent.
            if (requestCode == 2030 && isMessageSent) {
                getLoadingView().show(R.drawable.ic_changes_saved, R.string.emb_message_sent);
            }
        }
    }

    @Override
    protected void initActivity(View rootView) {
        // The accent colour tints links in the news body and the liked button.
        accentColor = EventManager.getInstance().getAccentColor();
        scrollView = (ObservableScrollView) findViewById(R.id.timeline_post_detail_ObservableScrollView);
        scrollView.setOnScrollChangedListener(this);
        picassoTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Kept for sharing as well as display.
                headerBitmap = bitmap;
                // keep the bitmap's aspect ratio, but no taller than 4:3 of the screen width
                float aspectRatio = (float) headerBitmap.getHeight() / headerBitmap.getWidth();
                // Scales the view's current layout height by the bitmap's height-to-width ratio;
                // for example, a 1000x500 bitmap with a 600-pixel height gives 300.
                float expectedHeight = aspectRatio * headerImage.getLayoutParams().height;
                // The cap is the screen width times 4/3, so on a 1080-pixel-wide screen no header
                // gets taller than 1440 pixels.
                expectedHeight = Math.min(expectedHeight, DisplayUtils.getScreenWidth(TimelinePostDetailActivity.this) * 4.0f / 3.0f);
                // New params with full width and the computed height, truncated to whole pixels.
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) expectedHeight);
                headerImage.setLayoutParams(params);
                headerImage.setImageBitmap(headerBitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        headerImage = (ImageView) findViewById(R.id.timeline_post_detail_ImageView);
        thumbImage = (ImageView) findViewById(R.id.timeline_post_detail_thumb_ImageView);
        userLayout = findViewById(R.id.timeline_post_detail_user_LinearLayout);
        usernameText = (TextView) findViewById(R.id.timeline_post_detail_username_TextViewPlus);
        jobText = (TextView) findViewById(R.id.timeline_post_detail_job_TextViewPlus);
        titleText = (TextView) findViewById(R.id.timeline_post_detail_title_TextViewPlus);
        // Lifts any line limit from the layout so the whole title and body show.
        titleText.setMaxLines(Integer.MAX_VALUE);
        descriptionText = (TextView) findViewById(R.id.timeline_post_detail_description_TextViewPlus);
        descriptionText.setMaxLines(Integer.MAX_VALUE);
        timeText = (TextView) findViewById(R.id.emb_text_view_time);
        likesText = (TextView) findViewById(R.id.row_timeline_post_likes_TextViewPlus);
        likeLayout = (LinearLayout) findViewById(R.id.view_timeline_post_detail_btn_like_LinearLayout);
        likeText = (TextView) findViewById(R.id.view_timeline_post_detail_btn_like_TextViewPlus);
        actionLayout = (LinearLayout) findViewById(R.id.view_timeline_post_detail_btn_action_LinearLayout);
        openText = (TextView) findViewById(R.id.view_timeline_post_detail_btn_open_TextViewPlus);
        messageText = (TextView) findViewById(R.id.view_timeline_post_detail_btn_message_TextViewPlus);
        shareLayout = (LinearLayout) findViewById(R.id.view_timeline_post_detail_btn_share_LinearLayout);
    }

    @Override
    protected void populateActivity(View rootView) {
        boolean isNews = feedItem.getItem() instanceof NewsFeed;
        // Must match the name start passed to makeSceneTransitionAnimation, or the shared-element
        // transition has no view to land on.
        if (useCompatAnimation) {
            ViewCompat.setTransitionName(findViewById(R.id.timeline_post_detail_RelativeLayout), "view_for_transition");
        }
        // Every optional view is hidden first, and each branch below shows only what applies to
        // it; the action button uses INVISIBLE rather than GONE so it keeps its place in the
        // footer.
        userLayout.setVisibility(isNews ? View.GONE : View.VISIBLE);
        titleText.setVisibility(View.GONE);
        messageText.setVisibility(View.GONE);
        openText.setVisibility(View.GONE);
        actionLayout.setVisibility(View.INVISIBLE);
        if (isNews) {
            final NewsFeed newsFeed = (NewsFeed) feedItem.getItem();
            loadHeaderImage(newsFeed.getFirstValidMediaUrl());
            titleText.setText(newsFeed.getTitle());
            titleText.setVisibility(newsFeed.getTitle().isEmpty() ? View.GONE : View.VISIBLE);
            HtmlRenderer.setHtmlText(this, descriptionText, newsFeed.getBody(), accentColor);
            // The open-link action appears only when the news item has a link URL.
            actionLayout.setVisibility(newsFeed.getLinkUrl().isEmpty() ? View.INVISIBLE : View.VISIBLE);
            openText.setVisibility(View.VISIBLE);
            actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no app able to view the URL, startActivity throws
                    // ActivityNotFoundException and a toast is shown instead.
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(newsFeed.getLinkUrl()));
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(TimelinePostDetailActivity.this, R.string.emb_url_error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Any failure while formatting the date shows a dash.
            try {
                timeText.setText(DateFormatter.getInstance().formatDate(newsFeed.getDate()));
            } catch (Exception e) {
                timeText.setText("-");
            }
            // News items cannot be liked, so the like count and button are hidden.
            likesText.setVisibility(View.GONE);
            likeLayout.setVisibility(View.INVISIBLE);
        } else {
            final SocialFeed socialFeed = (SocialFeed) feedItem.getItem();
            loadHeaderImage(socialFeed.getFirstValidMediaUrl());
            // A post whose author has left comes with no user: no photo, name or job.
            if (socialFeed.getUser() != null && !socialFeed.getUser().getPhotoUrl().isEmpty()) {
                Picasso.with(this).load(socialFeed.getUser().getPhotoUrl()).fit().centerCrop().into(thumbImage);
            }
            usernameText.setText(socialFeed.getUser() == null ? "" : socialFeed.getUser().getName());
            jobText.setText(socialFeed.getUser() == null ? "" : socialFeed.getUser().getJob());
            descriptionText.setText(socialFeed.getCaption());
            descriptionText.setVisibility(socialFeed.getCaption().isEmpty() ? View.GONE : View.VISIBLE);
            Attendee currentUser = AttendeeManager.getInstance().getCurrentAttendee();
            // Messaging is hidden when no attendee is signed in, on the user's own posts and on
            // posts with no user.
            if (currentUser == null || socialFeed.getUser() == null) {
                actionLayout.setVisibility(View.INVISIBLE);
            } else {
                actionLayout.setVisibility(socialFeed.getUser().getId().equals(currentUser.getId()) ? View.INVISIBLE : View.VISIBLE);
            }
            messageText.setVisibility(View.VISIBLE);
            actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 2030 is the request code that onActivityResult checks before it shows the
                    // message-sent overlay.
                    SendMessageActivity.start(TimelinePostDetailActivity.this, new Attendee(socialFeed.getUser()), 2030);
                }
            });
            // Draws the like button from the post's current vote before any request is made.
            updateLikeButton(socialFeed.hasUserVote());
            try {
                timeText.setText(DateFormatter.getInstance().formatDate(socialFeed.getPostDate()));
            } catch (Exception e) {
                timeText.setText("-");
            }
            // The singular label is used only for exactly one like; for example, 0 or 5 likes get
            // the plural label.
            likesText.setText(String.valueOf(socialFeed.getNumberOfLikes()) + " " + getString(socialFeed.getNumberOfLikes() == 1 ? R.string.emb_timeline_likes_one_lbl : R.string.emb_timeline_likes_lbl));
            // Baseline for likeChanged.
            userVoted = socialFeed.hasUserVote();
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loading stays up until one of the callbacks below hides it.
                    getLoadingView().showLoading(true);
                    // Sends the post held by feedItem rather than the captured socialFeed, so
                    // after an earlier like the updated copy is sent.
                    SocialFeedManager.getInstance().updateSocialFeed((SocialFeed) feedItem.getItem(), new ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            handleFeedUpdated((SocialFeed) result);
                        }

                        @Override
                        public void onFailure(Object error) {
                            handleError((com.dorderix.app.models.Error) error);
                        }

                        public void handleFeedUpdated(SocialFeed socialFeed) {
                            getLoadingView().hideLoading();
                            // Keeps the old date and marks the item USER_POST, so onBackPressed
                            // picks the social result key.
                            feedItem = new TimelineFeedItem<>(feedItem.getDate(), TimelineItemType.USER_POST, socialFeed);
                            // Compares with the vote from before this request; for example, false
                            // before and true now sets likeChanged to true.
                            likeChanged = userVoted != socialFeed.hasUserVote();
                            userVoted = socialFeed.hasUserVote();
                            likesText.setText(String.valueOf(socialFeed.getNumberOfLikes()) + " " + getString(socialFeed.getNumberOfLikes() == 1 ? R.string.emb_timeline_likes_one_lbl : R.string.emb_timeline_likes_lbl));
                            updateLikeButton(socialFeed.hasUserVote());
                        }

                        public void handleError(com.dorderix.app.models.Error error) {
                            getLoadingView().hideLoading();
                            Toast.makeText(TimelinePostDetailActivity.this, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

            if (socialFeed.getUser() != null) {
                // Fetches the full attendee by the post user's id and opens their detail screen,
                // or toasts the message mapped from the network error.
                mProfileLayout.setOnClickListener(v -> AttendeeRequests.fetchAttendee(socialFeed.getUser().getId(), response -> PersonDetailActivity.start(this, response.data), err -> {
                    Toast.makeText(this, ErrorMapper.errorFromVolley(err).getErrorMessage(), Toast.LENGTH_SHORT).show();
                }));
                mProfileLayout.setOnClickListener(v -> AttendeeRequests.fetchAttendee(socialFeed.getUser().getId(), response -> PersonDetailActivity.start(this, response.data), err -> {
                    Toast.makeText(this, ErrorMapper.errorFromVolley(err).getErrorMessage(), Toast.LENGTH_SHORT).show();
                }));
            }
            mPostEditImageButton.setVisibility(getEditVisibility(socialFeed));
            mPostEditEditText.setText(socialFeed.getCaption());
            // Puts the cursor after the end of the caption.
            mPostEditEditText.setSelection(mPostEditEditText.getText().length());
            // Edit mode shows the edit field and its footer in place of the caption and the detail
            // footer.
            mPostEditEditText.setVisibility(editMode ? View.VISIBLE : View.GONE);
            mPostEditLinearLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // The detail footer goes INVISIBLE rather than GONE, so it keeps its space.
            mPostDetailsLinearLayout.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
            descriptionText.setVisibility(editMode ? View.GONE : View.VISIBLE);
            // Saves the edited text through FeedItemMenus and closes the screen when its callback
            // runs.
            mPostEditLinearLayout.setOnClickListener(v -> {
                FeedItemMenus.getInstance().editPost(mPostEditEditText.getText().toString(), socialFeed, result -> finish());
            });
        }
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no header bitmap the share goes ahead at once with no permission check.
                // With a bitmap but no storage permission, the share waits for
                // onRequestPermissionsResult.
                if (headerBitmap != null && !PermissionManager.getInstance().hasStoragePermission(TimelinePostDetailActivity.this)) {
                    PermissionManager.getInstance().requestStoragePermission(TimelinePostDetailActivity.this);
                } else {
                    TimelineManager.getInstance().shareTimelineItem(TimelinePostDetailActivity.this, feedItem, headerBitmap);
                }
            }
        });
    }

    /**
     * Opens the edit menu anchored to the tapped view and keeps the menu so that onPause can
     * dismiss it.
     */
    @OnClick(R.id.activity_timeline_post_detail_post_tools_imageButton)
    public void onEditClick(View view) {
        popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_post_edit, popupMenu.getMenu());
        popupMenu.show();
    }

    private PopupMenu popupMenu;

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses an open edit menu when the screen pauses, then drops the reference.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        popupMenu = null;
    }


    /**
     * Picasso shrinks only images larger than 2048 pixels on a side, fitting them inside that box,
     * and delivers them to picassoTarget; an empty URL hides the header entirely.
     */
    private void loadHeaderImage(String imageUrl) {
        if (!imageUrl.isEmpty()) {
            Picasso.with(this).load(imageUrl).resize(2048, 2048).onlyScaleDown().centerInside().into(picassoTarget);
        } else {
            headerImage.setVisibility(View.GONE);
        }
    }

    /**
     * Liked state uses the pressed icon tinted with the accent colour, plus accent-coloured text;
     * unliked uses the plain icon and the light theme text colour.
     */
    private void updateLikeButton(boolean isUserLiked) {
        Drawable icon;
        if (isUserLiked) {
            icon = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.feed_btn_like_pressed));
            // mutate gives this drawable its own state, so the tint does not reach other uses of
            // the same resource.
            DrawableCompat.setTint(icon.mutate(), accentColor);
        } else {
            icon = ContextCompat.getDrawable(this, R.drawable.feed_btn_like);
        }
        likeText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        likeText.setTextColor(isUserLiked ? accentColor : ContextCompat.getColor(this, R.color.textview_theme_light));
    }

    @Override
    public void onScrollChanged(int scrollY, int oldScrollY) {
        // Moves the header down by 60% of the scroll offset, so it scrolls at 40% of the content's
        // speed; for example, a 100-pixel scroll shifts it 60 pixels.
        headerImage.setTranslationY(scrollView.getScrollY() * 0.6f);
    }

    @Override
    public void onBackPressed() {
        // The updated item goes back only when the last like request flipped the vote; otherwise
        // no result is set. USER_POST items use the social key and all other types use the news
        // key.
        if (likeChanged) {
            Intent intent = new Intent();
            String key = feedItem.getType().equals(TimelineItemType.USER_POST) ? "social_feed_item" : "news_feed_item";
            intent.putExtra(key, feedItem.getItem());
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void readIntentExtras() {
        // feedItem is built, with an empty date, only when both the item and type extras are
        // present; edit mode defaults to false when its extra is absent.
        if (getIntent().getExtras().containsKey(ARG_TIMELINE_POST_ITEM) && getIntent().getExtras().containsKey(ARG_TIMELINE_POST_TYPE)) {
            feedItem = new TimelineFeedItem<>("", (TimelineItemType) getIntent().getExtras().getSerializable(ARG_TIMELINE_POST_TYPE), getIntent().getExtras().getParcelable(ARG_TIMELINE_POST_ITEM));
        }
        useCompatAnimation = getIntent().getExtras().getBoolean(ARG_USE_COMPAT_ANIMATION, false);
        editMode = getIntent().getExtras().getBoolean(ARG_TIMELINE_POST_EDIT_MODE);
    }

    private int getEditVisibility(SocialFeed socialFeed) {
        return View.GONE;
    }
}

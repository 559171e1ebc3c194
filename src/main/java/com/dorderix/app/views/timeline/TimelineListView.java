/*
 * Shows one of three feeds (social, news or the general timeline, chosen by menuType) as a list,
 * loading pages through TimelineManager and receiving them via onSuccess and onFailure. Two flags
 * steer each result: reloadPending makes onFeedLoaded replace the list, and loadingMore makes it
 * append a page requested when the attached NestedScrollView reaches its end. Clicks from
 * FeedAdapter rows go to the ItemClickListener or are handled here for files, links, shares, likes
 * and authors. Actions that need storage permission are parked in the pending fields and replayed
 * in onPermissionGranted. setMenuType or showTimelineFeed must run before any load, since loadData
 * and showEmptyState read menuType.
 */
package com.dorderix.app.views.timeline;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.widget.NestedScrollView;
import android.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.dorderix.app.activities.person.PersonDetailActivity;
import com.dorderix.app.adapters.lists.FeedAdapter;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.fragments.files.navigation.FileBoxNavigator;
import com.dorderix.app.utils.ErrorLogger;
import com.dorderix.app.utils.FeedItemMenus;
import com.dorderix.app.utils.ScrollHelper;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.messages.SocialFeedManager;
import com.dorderix.app.managers.messages.TimelineManager;
import com.dorderix.app.models.api.Poll;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.api.TreeFile;
import com.dorderix.app.models.api.timeline.FeedPost;
import com.dorderix.app.models.api.timeline.NewsFeed;
import com.dorderix.app.models.api.timeline.SocialFeed;
import com.dorderix.app.models.api.timeline.TimelineFeed;
import com.dorderix.app.models.api.timeline.TimelineFeedItem;
import com.dorderix.app.models.api.timeline.TimelineItemType;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.api.AttendeeRequests;
import com.dorderix.app.views.PullToRefreshView;
import com.dorderix.app.views.base.RefreshableListView;
import com.dorderix.app.views.generic_dialogs.EmptyView;
import com.dorderix.vda.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.List;

public class TimelineListView extends
        RefreshableListView<TimelineFeedItem> implements NestedScrollView.OnScrollChangeListener,FeedAdapter.TimelineItemClickListener,
        ResultCallback, FeedItemMenus.Listener, PermissionListener {

    public interface RefreshListener {

        void onRefresh();
    }

    public interface ItemClickListener {

        void onPollClicked(Poll poll);

        void onSessionClicked(Session session, int position);

        void onSocialFeedClicked(SocialFeed feed);

        void onItemClicked(TimelineFeedItem item);
    }

    @BindView(R.id.view_timeline_RecyclerView) RecyclerView recyclerView;
    @BindView(R.id.emb_timeline_EmptyView) EmptyView emptyView;

    private FeedAdapter adapter;
    private ItemClickListener itemClickListener;
    private MenuType menuType;
    /**
     * True while a next-page request is outstanding; it blocks duplicate page requests and makes
     * onFeedLoaded append the result.
     */
    private boolean loadingMore;
    /**
     * True while a full reload is outstanding; it makes onFeedLoaded replace the shown list
     * instead of appending.
     */
    private boolean reloadPending;
    /**
     * When true, each scroll also moves the activity toolbar through ScrollHelper.
     */
    private boolean scrollSyncEnabled;
    private PopupMenu popupMenu;
    private RefreshListener refreshListener;
    /**
     * Last scroll Y seen in onScrollChange, reapplied by restoreScrollPosition.
     */
    private int scrollOffset;
    /**
     * Action to replay once storage permission is granted: -1 none, 0 share pendingItem with
     * pendingBitmap, 1 open pendingFile.
     */
    private int pendingPermissionAction;
    /**
     * Item waiting for a permission grant or for another screen's result (poll, bookmark, post).
     */
    private TimelineFeedItem pendingItem;
    private Bitmap pendingBitmap;
    private TreeFile pendingFile;

    public TimelineListView(Context context) {
        super(context);
    }

    /**
     * Resets paging, permission and scroll state every time the view is created.
     */
    @Override protected void onViewCreated() {
        super.onViewCreated();
        scrollOffset = 0;
        pendingPermissionAction = -1;
        loadingMore = false;
        scrollSyncEnabled = false;
    }



    /**
     * Puts the toolbar back at the last recorded scroll offset, which is 0 until a scroll has been
     * seen.
     */
    public void restoreScrollPosition() {
        updateScrollPosition(scrollOffset);
    }

    @Override protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setMenuType(MenuType menuType) {
        this.menuType = menuType;
    }

    /**
     * Turns on toolbar scroll sync, disables the list's own nested scrolling and selects the
     * general timeline feed.
     */
    public void showTimelineFeed() {
        scrollSyncEnabled = true;
        disableNestedScrolling();
        setMenuType(new MenuType(MenuType.Type.TIMELINE_FEED));
    }




    /**
     * Called on both success and error, so a caller's refresh indicator ends either way.
     */
    private void notifyRefreshListener() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Setting a listener also starts a full reload from the first page, since an empty paging
     * value is passed and reloadPending is set.
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        reloadPending = true;
        loadData("", false);
    }

    /**
     * An empty pagingValue requests the first page. The dialog is shown only for page loads. If
     * menuType matches none of the three feeds, no request is made and no callback arrives.
     */
    @Override
    protected void loadData(String pagingValue, boolean loadMore) {
        if (loadMore) {
            showDialog();
        }
        if (menuType.isSocialFeed()) {
            TimelineManager.getInstance().getSocialTimeline(pagingValue, this);
        }
        else if(menuType.isNewsFeed()) {
            TimelineManager.getInstance().getNewsTimeline(pagingValue, this);
        }
        else if (menuType.isTimelineFeed()) {
            TimelineManager.getInstance().getTimeline(pagingValue, this);
        }


    }

    /**
     * Assumes TimelineManager delivers a TimelineFeed on success; any other type fails the cast.
     */
    @Override
    public void onSuccess(Object data) {
        onFeedLoaded((TimelineFeed) data);
    }

    @Override
    public void onFailure(Object error) {
        onFeedError((com.dorderix.app.models.Error) error);
    }

    /**
     * TimeLine Load data
     *
     * @param feed timeline feed
     */
    public void onFeedLoaded(TimelineFeed feed) {
        hideDialog();
        notifyRefreshListener();

        final List<TimelineFeedItem> items = feed.getItems();

        if (adapter == null) {
            adapter = new FeedAdapter(items, this);
            setItems(items, adapter);
        }

        if (loadingMore) {
            loadingMore = false;
            adapter.addItems(items);
            appendItems(items);
        }

        if (reloadPending) {
            reloadPending = false;
            adapter.replaceItems(items);
            setDataList(items);
        }

        // The empty state appears only when both this page and the whole list are empty; an empty
        // page after 20 shown items leaves the list visible.
        if (items.isEmpty() && getDataList().isEmpty()) {
            showEmptyMessage(R.string.emb_home_feed_empty_title);
        }
        else {
            emptyView.hide();
        }

    }

    /**
     * TimeLine Load error
     *
     * @param error error
     */
    public void onFeedError(com.dorderix.app.models.Error error) {
        hideDialog();
        notifyRefreshListener();
        // Cleared so a later result is not taken for the reload or a page, and the next scroll to
        // the end can ask for the page again. The error state is shown only when nothing is on
        // screen.
        reloadPending = false;
        loadingMore = false;

        if (getDataList().isEmpty()) {
            showEmptyState(R.string.emb_error_generic, R.string.emb_error_feed_description);
        }
    }

    @Override
    public void onItemClick(int position, ViewGroup holder, final TimelineFeedItem item) {
        if (itemClickListener == null) {
            ErrorLogger.log("NullPointerException", "Unable to click on timeline icon: onItemClickListener == null");
            return;
        }

        pendingItem = item;
        TimelineItemType type = item.getType();
        if (type.equals(TimelineItemType.FILEBOX)) {
            pendingFile = ((TreeFile) item.getItem());
            // Folders open directly. A file without storage permission is parked as action 1 and
            // opened from onPermissionGranted.
            if(!pendingFile.isFolder() && !PermissionManager.getInstance().hasStoragePermission(getActivity())) {
                pendingPermissionAction = 1;
                requestStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                FileBoxNavigator.getInstance().open(getActivity(), pendingFile, true);
            }

        } else if (type.equals(TimelineItemType.POLL)) {
            itemClickListener.onPollClicked((Poll) item.getItem());
        } else if (type.equals(TimelineItemType.USER_POST) || type.equals(TimelineItemType.EVENT_POST)) {
            itemClickListener.onItemClicked(item);
        } else if (type.equals(TimelineItemType.BOOKMARKS)) {
            itemClickListener.onSessionClicked((Session) item.getItem(), position  );
        }
    }


    @Override
    public void onLinkClick(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.emb_url_error, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onShareClick(TimelineFeedItem item, Bitmap bitmap) {
        if (bitmap != null && !PermissionManager.getInstance().hasStoragePermission(getContext())) {
            pendingItem = item;
            pendingBitmap = bitmap;
            pendingPermissionAction = 0;
            requestStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            TimelineManager.getInstance().shareTimelineItem(getContext(), item, bitmap);
        }
    }

    @Override
    public void onLikeClick(final TimelineFeedItem item) {
        if (item.getType().equals(TimelineItemType.USER_POST)) {

            SocialFeed feed = ((SocialFeed)item.getItem());

            showDialog();
            ResultCallback onLikeResultCallback = new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    handleFeedUpdated((SocialFeed) data);
                }

                @Override
                public void onFailure(Object error) {
                    handleFeedError( (com.dorderix.app.models.Error) error);
                }

                public void handleFeedUpdated(SocialFeed feed) {
                    hideDialog();
                    // The adapter entry is replaced by a new item that keeps the original date and
                    // type but carries the updated feed from the server.
                    adapter.updateItem(new TimelineFeedItem(item.getDate(), item.getType(), feed));
                }

                public void handleFeedError(com.dorderix.app.models.Error error) {
                    hideDialog();
                    Toast.makeText(getContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }

            };

            //Update online
            SocialFeedManager.getInstance().updateSocialFeed(feed, onLikeResultCallback);

        }

    }


    @Override
    public void onMenuClick(View v, TimelineFeedItem timelineFeedItem) {
        popupMenu = FeedItemMenus.getInstance().showPopupMenu(getActivity(), v, (SocialFeed)timelineFeedItem.getItem(), this);
    }

    @Override
    public void onOptionsClick(TimelineFeedItem timelineFeedItem) {
        FeedItemMenus.getInstance().showMenu(getActivity().getSupportFragmentManager(),timelineFeedItem);
    }

    @Override
    public void onUserClick(TimelineFeedItem timelineFeedItem) {
        AttendeeRequests.fetchAttendee(((SocialFeed) timelineFeedItem.getItem()).getUser().getId(),
                response -> PersonDetailActivity.start(getActivity(), response.data),
                error -> Toast.makeText(getActivity(), ErrorMapper.errorFromVolley(error).getErrorMessage(), Toast.LENGTH_SHORT).show());
    }

    @Override
    public void onSocialFeedClicked(SocialFeed socialFeed) {
        itemClickListener.onSocialFeedClicked(socialFeed);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Paging and toolbar sync happen only after a scroll view has been attached here.
     */
    public void attachScrollListener(NestedScrollView scrollView) {
        scrollView.setOnScrollChangeListener(this);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        scrollOffset = scrollY;
        if (scrollSyncEnabled) {
            updateScrollPosition(scrollY);
        }

        // Check if the end was reached
        if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
            if (!loadingMore && !getDataList().isEmpty()) {
                TimelineFeedItem lastItem = getDataList().get(getDataList().size() - 1);

                if (lastItem != null) {
                    loadingMore = true;
                    loadData(menuType.isTimelineFeed() ? lastItem.getDate() : ((FeedPost) lastItem.getItem()).getId(), true);
                }
            }
        }
    }

    private void updateScrollPosition(int scrollY) {
        ScrollHelper.setScrollPosition(getActivity().getToolbar(), scrollY);
    }




    @Override protected int getLayoutId() {
        return R.layout.view_timeline_list;
    }


    /**
     * Dexter reports the outcome back to this object's PermissionListener methods.
     */
    private void requestStoragePermission(String permission) {
        Dexter.withActivity(getActivity())
                .withPermission(permission)
                .withListener(this)
                .check();
    }


    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        switch (pendingPermissionAction) {
            case 0:
                TimelineManager.getInstance().shareTimelineItem(getContext(), pendingItem, pendingBitmap);
                break;
            case 1:
                FileBoxNavigator.getInstance().open(getActivity(), pendingFile, false);
        }
        pendingPermissionAction = -1;
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        if (response.isPermanentlyDenied()) {
            showToast(R.string.permission_for_storage_never_ask_again_txt);
        }

    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        token.continuePermissionRequest();
    }

    /**
     * Pull-to-refresh is off for this list, so no view is supplied.
     */
    @Override protected PullToRefreshView getPullToRefreshView() {
        return null;
    }


    @Override public boolean isPullToRefreshEnabled() {
        return false;
    }



    /**
     * Relies on pendingItem from the earlier poll click: the updated poll is stored under its date
     * and type, and pendingItem is cleared afterwards.
     */
    public void onPollAnswered(@NonNull Intent data) {
        Poll updatedPoll = data.getParcelableExtra("poll");
        if (updatedPoll != null) {
            adapter.updateItem(new TimelineFeedItem(pendingItem.getDate(), pendingItem.getType(), updatedPoll));
        }

        showOverlayIfSaved(data, R.string.emb_poll_answer_posted);
        pendingItem = null;
    }

    /**
     * A missing extra defaults to true, so the item is removed only when the result says
     * explicitly that it is no longer bookmarked.
     */
    public void onBookmarkResult(@NonNull Intent data) {
        boolean isBookmarked = data.getBooleanExtra("is_bookmarked", true);
        if (!isBookmarked && pendingItem != null) {
            adapter.removeItem(pendingItem);
        }

        pendingItem = null;
    }

    /**
     * A social post wins over a news post when both extras are present; they are stored as
     * USER_POST under the post date or as EVENT_POST under the news date.
     */
    public void onPostCreated(@NonNull Intent data) {
        if (data.hasExtra("social_feed_item")) {
            SocialFeed updatedFeed = data.getParcelableExtra("social_feed_item");
            if (updatedFeed != null) {
                adapter.updateItem(new TimelineFeedItem(updatedFeed.getPostDate(), TimelineItemType.USER_POST, updatedFeed));
            }
        }
        else if (data.hasExtra("news_feed_item")) {
            NewsFeed updatedFeed = data.getParcelableExtra("news_feed_item");
            if (updatedFeed != null) {
                adapter.updateItem(new TimelineFeedItem(updatedFeed.getDate(), TimelineItemType.EVENT_POST, updatedFeed));
            }
        }

        pendingItem = null;
    }

    /**
     * An absent extra counts as not saved, so no overlay is shown.
     */
    private void showOverlayIfSaved(Intent data, @StringRes int messageRes) {
        boolean isSavedInServer = data.getBooleanExtra("show_notification_overlay", false);
        if (isSavedInServer) {
            getContentOverlay().show(R.drawable.ic_changes_saved, messageRes);
        }
    }

    /**
     * A description of -1 means the empty state shows no description.
     */
    private void showEmptyMessage(@StringRes int title) {
        showEmptyState(title, -1);
    }

    /**
     * Only the general timeline shows an empty or error state; the social and news feeds show
     * nothing here.
     */
    private void showEmptyState(@StringRes int title, @StringRes int description) {
        if(menuType.isTimelineFeed()) {
            final String titleText = getResources().getString(title);
            final String descriptionText = description == -1 ? "" : getResources().getString(description);
            emptyView.show(R.drawable.icn_empty_timeline, titleText, descriptionText);
        }
    }

    /**
     * Reloads through setRefreshListener, which also clears any registered refresh listener.
     */
    @Override public void onRefresh() {
        setRefreshListener(null);
    }
}

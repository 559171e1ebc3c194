/*
 * Backs a timeline list with two row layouts, one for users' posts and one for the event's items,
 * chosen by each item's type. The adapter owns a copy of the items. addItems, replaceItems,
 * updateItem and removeItem change that copy and send the matching notification. Each bind gives
 * the row the listener, its item, and its position together with the row count.
 */
package com.dorderix.app.adapters.lists;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorderix.app.models.api.timeline.TimelineFeedItem;
import com.dorderix.app.models.api.timeline.TimelineItemType;
import com.dorderix.app.views.timeline.TimelineItemView;
import com.dorderix.vda.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a timeline (views.timeline.TimelineListView): a user's post
 * (UserPostTimelineItemView) or an event item (EventPostTimelineItemView: news, alert, poll,
 * file, bookmarked session). It keeps its own copy of the items; rows are matched by type and id.
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.FeedItemHolder> {

    /**
     * What the rows report.
     */
    public interface TimelineItemClickListener {

        void onItemClick(int position, ViewGroup view, TimelineFeedItem item);

        void onShareClick(TimelineFeedItem item, Bitmap bitmap);

        void onLinkClick(String url);

        void onLikeClick(TimelineFeedItem item);

        void onMenuClick(View view, TimelineFeedItem item);

        void onOptionsClick(TimelineFeedItem item);

        void onUserClick(TimelineFeedItem item);
    }

    private static final int TYPE_EVENT_POST = 0;
    private static final int TYPE_USER_POST = 1;

    private final List<TimelineFeedItem> items;
    private final TimelineItemClickListener listener;

    public FeedAdapter(List<TimelineFeedItem> items, TimelineItemClickListener listener) {
        // Copied, so later changes to the caller's list reach the adapter only through the methods
        // below.
        this.items = new ArrayList<>(items);
        this.listener = listener;
    }

    public void addItems(List<TimelineFeedItem> newItems) {
        int start = items.size();
        items.addAll(newItems);
        // Appending 3 items to 10 notifies positions 10 to 12.
        notifyItemRangeInserted(start, newItems.size());
    }

    public void replaceItems(List<TimelineFeedItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void updateItem(TimelineFeedItem item) {
        // Found with indexOf, so by the items' equals; an item not in the list is ignored.
        int position = items.indexOf(item);
        if (position >= 0) {
            // The stored item is swapped for the given one, so the row rebinds with the new state.
            items.set(position, item);
            notifyItemChanged(position);
        }
    }

    public void removeItem(TimelineFeedItem item) {
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            // The neighbours' timeline line depends on their place in the list.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every type other than USER_POST uses the event post layout.
        return items.get(position).getType() == TimelineItemType.USER_POST ? TYPE_USER_POST : TYPE_EVENT_POST;
    }

    @Override
    public FeedItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_USER_POST ? R.layout.row_timeline_user_post : R.layout.row_timeline_event_post;
        // The layout's root must be a TimelineItemView, as it is cast straight to one.
        return new FeedItemHolder((TimelineItemView) LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(FeedItemHolder holder, int position) {
        holder.row.setClickListener(listener);
        holder.row.bindItem(items.get(position));
        // Position and total are passed on each bind, e.g. 0 and 12 for the first of twelve rows.
        holder.row.bindPosition(position, getItemCount());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class FeedItemHolder extends RecyclerView.ViewHolder {

        final TimelineItemView row;

        FeedItemHolder(TimelineItemView row) {
            super(row);
            this.row = row;
        }
    }
}

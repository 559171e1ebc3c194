/*
 * Base for the home screen's lists: position 0 is always the event's header, and the rows after it
 * show the subclass's items. onCreateViewHolder builds the header row itself and asks the subclass
 * for item rows. onBindViewHolder binds the header from the event, or gives the subclass the item
 * index and sets the row's click. The item list is kept as given, not copied, so the caller's
 * changes to it show once RecyclerView is notified.
 */
package com.dorderix.app.adapters.lists;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderix.app.adapters.listeners.ItemClickListener;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.utils.DateFormatter;
import com.dorderix.app.utils.EventImageLoader;
import com.dorderix.vda.R;

import java.util.List;

/**
 * The lists of the home screen (fragments.home.EventHomeFragment): the event's header first, with
 * the check-in button, then the items. Listeners get the index of the item in the list they gave.
 */
public abstract class BaseHomeRVAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Told that the user wants to check in.
     */
    public interface CheckInListener {
        void onCheckInClick();
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    protected final Context context;
    /**
     * Shared with the subclasses, which read it by item index; each row's position is its index +
     * 1 because of the header.
     */
    protected final List<T> items;
    protected final Event event;
    private final CheckInListener checkInListener;
    protected final ItemClickListener itemClickListener;

    protected BaseHomeRVAdapter(Context context, List<T> items, Event event, CheckInListener checkInListener, ItemClickListener itemClickListener) {
        this.context = context;
        this.items = items;
        this.event = event;
        this.checkInListener = checkInListener;
        this.itemClickListener = itemClickListener;
    }

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent);

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int index);

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header even when items is empty; the list then has exactly one row.
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.row_home_header, parent, false));
        }
        return onCreateItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            bindHeader((HeaderHolder) holder);
        } else {
            // Position 3 gives index 2; the index is final so the click lambda keeps the value of
            // this bind.
            final int index = position - 1;
            onBindItemViewHolder(holder, index);
            // Set again on every bind, so a recycled row reports its current item.
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(index, items.get(index)));
        }
    }

    /**
     * Check-in is offered to a signed-in attendee of an event with the check-in feature.
     */
    private void bindHeader(HeaderHolder holder) {
        EventImageLoader.getInstance().loadEventLogo(event, holder.logo);
        holder.title.setText(event.getTitle());
        holder.date.setText(DateFormatter.getInstance().formatEventDate(context, event));
        holder.place.setText(event.getLocalTitle());
        // Both must hold: the event has the check-in feature and credentials are saved; otherwise
        // the button is GONE and takes no space.
        boolean canCheckIn = event.hasCheckInFeature() && PreferencesStore.getInstance().hasSavedCredentials();
        holder.checkIn.setVisibility(canCheckIn ? View.VISIBLE : View.GONE);
        holder.checkIn.setBackgroundColor(event.getMainColor());
        holder.checkIn.setOnClickListener(v -> checkInListener.onCheckInClick());
    }

    @Override
    public int getItemCount() {
        // One more than the items, for the header.
        return items.size() + 1;
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {

        final ImageView logo;
        final TextView title;
        final TextView date;
        final TextView place;
        final View checkIn;

        HeaderHolder(View view) {
            super(view);
            logo = (ImageView) view.findViewById(R.id.row_home_header_logo_ImageView);
            title = (TextView) view.findViewById(R.id.row_home_header_title_TextView);
            date = (TextView) view.findViewById(R.id.row_home_header_date_TextView);
            place = (TextView) view.findViewById(R.id.row_home_header_place_TextView);
            checkIn = view.findViewById(R.id.emb_button_check_in);
        }
    }
}

/*
 * Shows the event cards of an ObservableList of EventCardViewModel. The constructor subscribes to
 * the list and forwards each change to the matching RecyclerView notification. Each bind sets the
 * card's view model on its data binding. The adapter reads the list itself, not a copy, so rows
 * change only through the list's own changes and the notifications they trigger.
 */
package com.dorderix.app.adapters.event;

import android.databinding.ObservableList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorderix.app.databinding.ItemEventCardListBinding;
import com.dorderix.app.viewmodels.cards.EventCardViewModel;

/**
 * The event cards of the event list. It follows the presenter's observable list, so a new filter
 * or a reload shows at once.
 */
public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.EventCardHolder> {

    private final ObservableList<EventCardViewModel> items;

    public EventListAdapter(ObservableList<EventCardViewModel> items) {
        this.items = items;
        items.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<EventCardViewModel>>() {
            @Override
            public void onChanged(ObservableList<EventCardViewModel> sender) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(ObservableList<EventCardViewModel> sender, int start, int count) {
                notifyItemRangeChanged(start, count);
            }

            @Override
            public void onItemRangeInserted(ObservableList<EventCardViewModel> sender, int start, int count) {
                notifyItemRangeInserted(start, count);
            }

            @Override
            public void onItemRangeMoved(ObservableList<EventCardViewModel> sender, int from, int to, int count) {
                // A move comes as from, to and count, which a single notifyItemMoved cannot
                // express when count is over 1, so the whole list is redrawn.
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(ObservableList<EventCardViewModel> sender, int start, int count) {
                notifyItemRangeRemoved(start, count);
            }
        });
    }

    @Override
    public EventCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EventCardHolder(ItemEventCardListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(EventCardHolder holder, int position) {
        holder.binding.setItem(items.get(position));
        // Applies the binding now rather than on the next frame, so the row holds its data before
        // RecyclerView measures it.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class EventCardHolder extends RecyclerView.ViewHolder {

        final ItemEventCardListBinding binding;

        EventCardHolder(ItemEventCardListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

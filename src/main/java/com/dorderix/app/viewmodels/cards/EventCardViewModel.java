/*
 * Exposes one Event to a data-bound card: the list logo URL, whether the logo shows, the formatted
 * dates, and a click that hands the event to the EventListPresenter. The getters read the event on
 * every call and never notify, so the binding only sees changes when it is rebound.
 */
package com.dorderix.app.viewmodels.cards;

import android.content.Context;
import android.databinding.BaseObservable;
import android.text.TextUtils;
import android.view.View;

import com.dorderix.app.models.api.Event;
import com.dorderix.app.presenter.events.EventListPresenter;
import com.dorderix.app.utils.DateFormatter;

/**
 * One event card of the event list (ItemEventCardListBinding): the event, its logo and its days.
 * A tap chooses the event.
 */
public class EventCardViewModel extends BaseObservable {

    private final Context context;
    private final Event event;
    private final EventListPresenter presenter;

    public EventCardViewModel(Context context, Event event, EventListPresenter presenter) {
        this.context = context;
        this.event = event;
        this.presenter = presenter;
    }

    public Event getEvent() {
        return event;
    }

    public String getIconUrl() {
        return event.getListLogoImage();
    }

    public int getIconVisibility() {
        // A null or empty logo URL hides the icon with GONE, so it takes no space in the card.
        return TextUtils.isEmpty(event.getListLogoImage()) ? View.GONE : View.VISIBLE;
    }

    /**
     * The event's days, e.g. "May 12 – 14, 2024".
     */
    public String getDates() {
        return DateFormatter.getInstance().formatEventDate(context, event);
    }

    public void onItemClick() {
        presenter.onEventClick(event);
    }
}

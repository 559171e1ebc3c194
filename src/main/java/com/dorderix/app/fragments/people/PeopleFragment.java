/*
 * Lists the event's attendees or its speakers, chosen by the PersonType in the arguments.
 * initPresenter reads that type, and loadItems asks AttendeeManager or SpeakerManager to match.
 * onListLoaded then sets one PeopleAdapter for either list through their common Person type, and a
 * row tap opens that person's detail screen.
 */
package com.dorderix.app.fragments.people;

import android.os.Bundle;

import com.dorderix.app.activities.person.PersonDetailActivity;
import com.dorderix.app.adapters.lists.PeopleAdapter;
import com.dorderix.app.fragments.base.MenuFragment;
import com.dorderix.app.managers.messages.AttendeeManager;
import com.dorderix.app.managers.messages.SpeakerManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Person;
import com.dorderix.app.models.api.Speaker;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.vda.R;

import java.util.List;

/**
 * The event's attendees or its speakers, from the home menu. A person opens PersonDetailActivity.
 */
public class PeopleFragment extends MenuFragment {

    /**
     * Which people a list or a person's screen shows.
     */
    public enum PersonType {
        ATTENDEES,
        SPEAKERS
    }

    /**
     * Set in initPresenter. Until then it is null, and null counts as speakers for both the screen
     * name and the fetch.
     */
    private PersonType personType;

    public static PeopleFragment newInstance(MenuType menuType, PersonType personType) {
        PeopleFragment fragment = new PeopleFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("menu_item", menuType);
        // Stored as a serializable enum under "person_type", which initPresenter reads back.
        bundle.putSerializable("person_type", personType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MenuType getMenuType() {
        if (menuItem == null) {
            getMenuItemFromArgs();
        }
        return menuItem;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.people_list;
    }

    @Override
    public String getScreenName() {
        // Anything other than ATTENDEES, null included, is named "Speakers".
        return personType == PersonType.ATTENDEES ? "Attendees" : "Speakers";
    }

    @Override
    public void initPresenter() {
        personType = (PersonType) getArguments().getSerializable("person_type");
    }

    @Override
    public void setupMenu() {
    }

    @Override
    protected void loadItems(String queryTerm, boolean showLoading) {
        if (showLoading) {
            getContentOverlay().showLoading(false);
        }
        if (personType == PersonType.ATTENDEES) {
            AttendeeManager.getInstance().fetchAttendees(new ObserverAdapter<List<Attendee>>());
        } else {
            SpeakerManager.getInstance().getSpeakers(new ObserverAdapter<List<Speaker>>());
        }
    }

    @Override
    protected <T> void onListLoaded(List<T> list) {
        // Attendees and speakers both pass through the Person bound, so one adapter type serves
        // both lists.
        setAdapter(new PeopleAdapter((List<? extends Person>) list,
                (position, person) -> PersonDetailActivity.start(this, (Person) person)));
        if (list.isEmpty()) {
            getContentOverlay().showEmptyState();
        }
    }
}

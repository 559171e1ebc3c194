/*
 * Builds the home list for the current event. onViewReady sets up the RecyclerView and a scroll
 * listener. onViewInitialized reads the event from CurrentEventManager and, when the event is
 * complete, calls refreshContent; when it is not, it shows an error and asks EventManager to fetch
 * the event. onItemLoaded takes a loaded wrapper through the same refreshContent path. The list
 * holds sessions when the state is EVENT_DURING, and highlighted speakers in every other case.
 * onResume and onHiddenChanged rebuild the list while the fragment is shown. Permission and
 * activity results close flows that the list started: a calendar-related bookmark and a check-in.
 */
package com.dorderix.app.fragments.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.base.BaseActivity;
import com.dorderix.app.activities.checkin.CheckInActivity;
import com.dorderix.app.activities.person.PersonDetailActivity;
import com.dorderix.app.activities.profile.ProfileActivity;
import com.dorderix.app.activities.session.SessionDetailActivity;
import com.dorderix.app.adapters.listeners.ItemClickListener;
import com.dorderix.app.adapters.lists.BaseHomeRVAdapter;
import com.dorderix.app.adapters.lists.HomeSessionsRVAdapter;
import com.dorderix.app.adapters.lists.HomeSpeakersRVAdapter;
import com.dorderix.app.fragments.base.RefreshableListFragment;
import com.dorderix.app.fragments.home.base.HomeBaseFragment;
import com.dorderix.app.utils.ScrollHelper;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.managers.data.CurrentEventManager;
import com.dorderix.app.managers.data.SessionDataManager;
import com.dorderix.app.managers.messages.EventManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.api.Speaker;
import com.dorderix.app.models.enums.EventStateType;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.models.wrapper.EventWrapper;
import com.dorderix.vda.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.ParseException;
import java.util.ArrayList;

@Deprecated
@SuppressLint("Registered")
public class EventHomeFragment extends HomeBaseFragment {

    @BindView(R.id.emb_home_list)
    RecyclerView rvHomeList;

    /**
     * Created again on each refreshContent and handed to every adapter built afterwards. Before
     * the first refreshContent it is null.
     */
    private BaseHomeRVAdapter.CheckInListener checkInListener;
    private RefreshableListFragment.ObserverAdapter dataListener;

    /**
     * The sum of every vertical scroll delta since onViewReady reset it to 0.
     */
    private int scrollOffset;

    private EventWrapper eventWrapper;

    /**
     * Stays EVENT_BEFORE unless initPresenter finds a non-null "event_state" argument.
     */
    private EventStateType eventState = EventStateType.EVENT_BEFORE;

    private Event event;
    private Attendee attendee;

    private ArrayList<Session> sessions;
    private HomeSessionsRVAdapter sessionsAdapter;
    /**
     * Set when a schedule button is clicked, and read once the permission result with code 3
     * arrives, so the bookmark is toggled on the session that was clicked.
     */
    private HomeSessionsRVAdapter.HomeSessionsViewHolder clickedHolder;
    private int clickedPosition;

    public static EventHomeFragment newInstance(MenuType menuType) {
        EventHomeFragment f = new EventHomeFragment();
        Bundle args = new Bundle();
        args.putParcelable("menu_item", menuType);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Scanning starts only if the first result is a grant; an empty array skips it.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startBluetoothScanning();
                }
                break;
            case 3:
                int count = 0;
                // Counts the grants. An empty result array (an interrupted request) grants nothing.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        count++;
                    }
                }

                // The calendar flag is saved only when every requested permission was granted. The
                // bookmark toggle below runs whether or not that happened. Example: results
                // {granted, denied} give count 1 out of 2, so nothing is saved, but the bookmark
                // is still toggled.
                if (grantResults.length > 0 && count == grantResults.length) {
                    PreferencesStore.getInstance().saveAccessGoogleCalendar(true);
                }

                if (sessionsAdapter != null) {
                    sessionsAdapter.toggleBookmark(clickedHolder, clickedPosition);
                } else {
                    // When no session adapter exists yet, the session list is built first so the
                    // clicked session can be added. An event with no sessions gets the speakers
                    // instead, and nothing is added.
                    try {
                        setupSessionsList();
                        if (sessionsAdapter != null) {
                            sessionsAdapter.toggleBookmark(clickedHolder, clickedPosition);
                        }
                    } catch (ParseException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                break;
        }
    }

    /**
     * Receive the result from a previous call to
     * {@link #startActivityForResult(Intent, int)}.  This follows the
     * related Activity API as described there in
     * {@link Activity#onActivityResult(int, int, Intent)}.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Request 1907 is the check-in started by the listener in refreshContent.
            if (requestCode == 1907) {
                boolean isCheckedIn = data.getBooleanExtra("checked_in", false);
                View scanView = null;

                Activity parentActivity = getActivity();

                // The check-in button is looked up in the parent activity's views, not in this
                // fragment's view, and hidden only when the result says the user checked in.
                if (isCheckedIn && parentActivity != null) {
                    scanView = parentActivity.findViewById(R.id.emb_button_check_in);
                    if (scanView != null) {
                        scanView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes only when the fragment is not in the hidden state.
        if (!isHiddenState()){
            refreshHome();
        }

    }

    @Override
    public String getSubtitle() {
        return getString(R.string.emb_title_home);
    }

    @Override
    public View.OnClickListener getBadgeClickListener() {
       return v -> {
            if (PreferencesStore.getInstance()
                    .hasSavedCredentials()) {
                ProfileActivity.start(getActivity());
            } else {
                LoginActivity.start(getActivity());
            }
        };
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Both flags must say visible; becoming hidden triggers nothing.
        if(!isHiddenState() && !hidden){
            refreshHome();
        }

    }

    /**
     * Without an event, the full init runs again, which may fetch the event. With an event, only
     * the list is rebuilt, and a new adapter replaces the old one each time.
     */
    private void refreshHome(){
        if(event == null) {
            onViewInitialized(rootView);
        }else{
            setupList();
        }
    }


    @Override
    public void initPresenter() {
        if (getArguments() != null) {
            // newInstance stores only "menu_item", so for fragments built through it
            // getSerializable returns null and the state falls back to EVENT_BEFORE, giving the
            // speakers list.
            eventState = (EventStateType) getArguments().getSerializable("event_state");
            if(eventState == null){
                eventState = EventStateType.EVENT_BEFORE;
            }
        }
    }

    @Override
    public void onViewReady(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvHomeList.setLayoutManager(layoutManager);

        // Example: scrolling down 30 px and then up 10 px leaves an offset of 20, which is passed
        // to ScrollHelper with the toolbar. The cast needs the host activity to be a BaseActivity.
        scrollOffset = 0;
        rvHomeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollOffset += dy;
                ScrollHelper.setScrollPosition(((BaseActivity)getActivity()).getToolbar(), scrollOffset);
            }
        });

        // onRefreshFailed passes this to fetchCurrentEvent, so onViewReady must run before any
        // failed refresh.
        dataListener = new RefreshableListFragment.ObserverAdapter<>();
    }

    @Override
    public void onViewInitialized(View view) {

        eventWrapper = CurrentEventManager.getInstance();
        // Speakers and the main color must both be non-null, as the speaker list and the adapters
        // rely on them. If any of the three is missing, this counts as a failed load.
        boolean hasEventData = eventWrapper.getEvent() != null && eventWrapper.getEvent().getSpeakers() != null &&  eventWrapper.getEvent().getMainColor() != null;

        if (!hasEventData) {
            // The message is empty, but showMessage is true, so the error empty view is shown
            // before the fetch.
            onRefreshFailed("", true);
        } else {
            event = eventWrapper.getEvent();
            attendee = eventWrapper.getAttendee();
            refreshContent();
        }
    }

    @Override
    public void onEventChanged() {
        onViewInitialized(getView());
    }

    private void refreshContent() {
        // Created before the adapters are built in setupList, so they receive it. Its
        // request code 1907 is handled in onActivityResult.
        checkInListener = new BaseHomeRVAdapter.CheckInListener() {
            @Override
            public void onCheckInClick() {
                startActivityForResult(new Intent(getActivity(), CheckInActivity.class), 1907);
            }
        };

        event = eventWrapper.getEvent();

        // The list is built after checkInListener exists and before the fragment is marked loaded.
        // The Bluetooth check runs last, on the same event.
        setupList();
        setHasLoaded(true);
        checkBluetoothForEvent(event);
    }

    private void setupList(){
        try {
            // Only EVENT_DURING shows sessions; every other state, including null-free defaults,
            // shows speakers.
            switch (eventState) {
                case EVENT_DURING:
                    setupSessionsList();
                    break;
                default:
                    setupSpeakersList();
                    break;
            }
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
            // A session date that fails to parse leaves the list as it was and shows a short error
            // toast.
            Toast.makeText(getActivity(), DordeRix.getAppContext().getResources().getString(R.string.emb_error_retrieving_event), Toast.LENGTH_SHORT).show();
        }
    }

    private void setupSessionsList() throws ParseException {
        sessions = SessionDataManager.getSessions(event);

        // Null or empty sessions fall back to the speakers list, which sets its own grid layout
        // manager and adapter.
        if (sessions == null || sessions.isEmpty()) {
            setupSpeakersList();
        } else {
            sessionsAdapter = new HomeSessionsRVAdapter(getActivity(), sessions, event, getContentOverlay(), checkInListener, new ItemClickListener() {
                @Override
                public void onItemClick(int position, Object data) {
                    // The session detail starts from this fragment with the session at the clicked
                    // position and the position itself.
                    SessionDetailActivity.startFromFragment(EventHomeFragment.this, sessions.get(position), position);
                }
            }, new HomeSessionsRVAdapter.ScheduleClickListener() {
                @Override
                public void onScheduleClick(HomeSessionsRVAdapter.HomeSessionsViewHolder v, int position) {
                    clickedHolder = v;
                    clickedPosition = position;

                    // The bookmark is not toggled here; onRequestPermissionsResult toggles it
                    // later, using the stored holder and position.
                    PermissionManager.getInstance().requestCalendarPermission(EventHomeFragment.this);
                }
            });

            sessionsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                }
            });

            rvHomeList.setAdapter(sessionsAdapter);
        }
    }

    private void setupSpeakersList() {
        // Three spans per row, with position 0 spanning all three. Example: item 0 fills row one,
        // items 1 to 3 fill row two, and items 4 to 6 fill row three.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // The first item takes the whole row
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? layoutManager.getSpanCount() : 1;
            }
        });
        rvHomeList.setLayoutManager(layoutManager);

        ArrayList<Speaker> speakers = new ArrayList<>();
        // Only highlighted speakers are passed on; with none, the adapter gets an empty list.
        // getSpeakers is non-null here because onViewInitialized checked it.
        if (!event.getSpeakers().isEmpty()) {
            for (Speaker s : event.getSpeakers()) {
                if (s.isHighlighted()) {
                    speakers.add(s);
                }
            }
        }

        HomeSpeakersRVAdapter speakerAdapter = new HomeSpeakersRVAdapter(getContext(), speakers, event, checkInListener, new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // The clicked item's data is cast to Speaker, so the adapter must pass a Speaker
                // for each clicked item.
                PersonDetailActivity.start(EventHomeFragment.this, (Speaker) data);
            }
        });
        rvHomeList.setAdapter(speakerAdapter);
    }

    public void onRefreshFailed(String message, boolean showMessage) {
        if (showMessage) {
            // When showMessage is false, no view changes; only the fetch below runs.
            getContentOverlay().showEmptyView(R.drawable.icn_empty_error, R.string.emb_error_generic, R.string.emb_error_retrieving_event);
        }
        EventManager.getInstance().fetchCurrentEvent(dataListener);
    }

    /**
     * A wrapper of another type throws ClassCastException.
     */
    @Override
    protected <T> void onItemLoaded(T wrapper) {
        // Unlike onViewInitialized, this path skips the speakers and main-color check before
        // refreshContent.
        eventWrapper = (EventWrapper) wrapper;
        event = eventWrapper.getEvent();
        attendee = eventWrapper.getAttendee();
        refreshContent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public int getBadgeCount() {
        return 10;
    }

}

/*
 * Shows the current event's header (logo, title, formatted date, location), a check-in button
 * tinted with the event's accent color, and a timeline list placed inside homeContainer. A
 * presenter created in onCreate and attached to this view is asked in onViewInitialized to show
 * the event, and the view methods below fill in the screen. Timeline clicks open detail screens
 * for a result, and onActivityResult passes each result back to the list by its request code.
 * Pull-to-refresh hands the list a callback that turns the spinner off, or turns it off at once
 * while no list exists.
 */
package com.dorderix.app.fragments.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.blissapplications.android.log.Logger;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.checkin.CheckInActivity;
import com.dorderix.app.activities.polls.PollActivity;
import com.dorderix.app.activities.profile.ProfileActivity;
import com.dorderix.app.activities.session.SessionDetailActivity;
import com.dorderix.app.activities.timeline.TimelinePostDetailActivity;
import com.dorderix.app.callbacks.PullToRefreshListener;
import com.dorderix.app.contracts.event.EventContract;
import com.dorderix.app.fragments.home.base.HomeBaseFragment;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.Poll;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.api.timeline.SocialFeed;
import com.dorderix.app.models.api.timeline.TimelineFeedItem;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.presenters.EventPresenter;
import com.dorderix.app.utils.DateFormatter;
import com.dorderix.app.utils.EventImageLoader;
import com.dorderix.app.utils.FeedItemMenus;
import com.dorderix.app.views.PullToRefreshView;
import com.dorderix.app.views.timeline.TimelineListView;
import com.dorderix.vda.R;

import java.text.ParseException;
import java.util.Date;

/**
 * Home screen fragment: event header, check-in button and a timeline list. The list is built
 * lazily, on the first showContent call, so code that runs before then must allow timelineView
 * to be null.
 */
@SuppressLint("Registered")
public class EventHomeTimelineFragment extends HomeBaseFragment
		implements EventContract.EventHomeView, PullToRefreshListener.RefreshCallback, TimelineListView.ItemClickListener {

	/**
	 * Filled in by EventHomeTimelineFragment_ViewBinding from the inflated layout, and set back to
	 * null when that binder is unbound.
	 */
	@BindView(R.id.home_content_FrameLayout) FrameLayout homeContainer;
	@BindView(R.id.home_timeline_PullToRefreshView) PullToRefreshView pullToRefreshView;
	@BindView(R.id.home_NestedScrollView) NestedScrollView nestedScrollView;

	@BindView(R.id.home_event_title_TextViewPlus) TextViewPlus eventTitleText;
	@BindView(R.id.home_event_date_TextViewPlus) TextViewPlus eventDateText;
	@BindView(R.id.home_event_location_TextViewPlus) TextViewPlus eventLocationText;
	@BindView(R.id.home_event_header_logo_ImageView) ImageView eventLogoImage;

	@BindView(R.id.home_check_in_FrameLayout) FrameLayout checkInLayout;
	@BindView(R.id.home_check_in_mask_View) View checkInMaskView;

	/**
	 * Created and attached in onCreate, before any view callback can reach it.
	 */
	private EventPresenter presenter;
	/**
	 * Built once by the first showContent and reused after that, so later showContent calls only
	 * recheck the check-in dates.
	 */
	private TimelineListView timelineView;

	public static EventHomeTimelineFragment newInstance(MenuType menuType) {
		EventHomeTimelineFragment eventHomeFragment = new EventHomeTimelineFragment();
		Bundle args = new Bundle();
		// Kept in the fragment arguments, so the menu type is still there when the fragment is
		// re-created.
		args.putParcelable("menu_item", menuType);
		eventHomeFragment.setArguments(args);
		return eventHomeFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// super runs HomeBaseFragment.onCreate, so push registration happens before the presenter
		// is created and attached.
		super.onCreate(savedInstanceState);
		presenter = new EventPresenter();
		presenter.attachView(this);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_home_timeline;
	}

	/**
	 * The presenter is already set up in onCreate, so this hook has nothing to do.
	 */
	@Override
	protected void initPresenter() {

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// timelineView stays null until showContent has run, so both visibility hooks skip the
		// refresh until then.
		if (!hidden && timelineView != null) {
			timelineView.restoreScrollPosition();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (timelineView != null) {
			timelineView.restoreScrollPosition();
		}
	}

	@Override
	public void onViewReady(View mainView) {
		super.onViewReady(mainView);
		clearToolbar();
		// This fragment is the RefreshCallback, so a pull reaches onRefresh. The spinner starts
		// off.
		pullToRefreshView.setOnRefreshListener(new PullToRefreshListener(pullToRefreshView, this));
		pullToRefreshView.setPullEnabled(true);
		pullToRefreshView.setRefreshing(false);
	}

	@Override
	public void onViewInitialized(View mainView) {
		// The header and the check-in button are filled by the view methods below, not here.
		presenter.showEvent();
	}

	@Override
	public View.OnClickListener getBadgeClickListener() {
		// Saved credentials open the profile, otherwise the login screen.
		return v -> {
			if (PreferencesStore.getInstance().hasSavedCredentials()) {
				ProfileActivity.start(getActivity());
			} else {
				LoginActivity.start(getActivity());
			}
		};
	}

	@Override
	public void setEvent(Event event) {
		EventImageLoader.getInstance().loadEventLogo(event, eventLogoImage);
		eventTitleText.setText(event.getTitle());
		eventDateText.setText(formatEventDate(event));
		eventLocationText.setText(event.getLocalTitle());
		// Depending on beacons, Bluetooth state and location permission, this may start scanning,
		// show a permission dialog or shut scanning down.
		checkBluetoothForEvent(event);
	}

	@Override
	public void setMainColor(Integer accentColor) {
		// The mask shows while the button is pressed and hides on release or cancel. Returning false leaves
		// the event unconsumed, so the click listener below still fires.
		checkInLayout.setOnTouchListener((view, motionEvent) -> {
			switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					checkInMaskView.setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					checkInMaskView.setVisibility(View.GONE);
					break;
			}
			return false;
		});
		// The button takes the event's accent color and becomes visible. showContent may hide it
		// again when today is outside the event dates.
		checkInLayout.setBackgroundColor(accentColor);
		checkInLayout.setVisibility(View.VISIBLE);
		checkInLayout.setOnClickListener(v -> presenter.onCheckInClick());
	}

	@Override
	public void showSessions(Event event) {
		// Only the three header texts change; they take the emb_white color resource.
		int color = ContextCompat.getColor(getContext(), R.color.emb_white);
		eventTitleText.setTextColor(color);
		eventDateText.setTextColor(color);
		eventLocationText.setTextColor(color);
	}

	@Override
	public void showCheckIn() {
		// The result comes back to onActivityResult, where it can hide the check-in button.
		startActivityForResult(new Intent(getActivity(), CheckInActivity.class), 1907);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results count only when RESULT_OK and data is present. The codes must match the ones
		// passed in onPollClicked (1906), onSessionClicked (2358), onItemClicked (2001) and
		// showCheckIn (1907).
		if (resultCode == Activity.RESULT_OK && data != null) {
			if (requestCode == 1906) {
				timelineView.onPollAnswered(data);
			} else if (requestCode == 2358) {
				timelineView.onBookmarkResult(data);
			} else if (requestCode == 2001) {
				timelineView.onPostCreated(data);
			}
			if (requestCode == 1907) {
				// A missing extra counts as not checked in, so the button stays visible.
				boolean checkedIn = data.getBooleanExtra("checked_in", false);
				checkInLayout.setVisibility(checkedIn ? View.GONE : View.VISIBLE);
			}
		}
		// Runs for code 2003 whatever the result code is, and hands the list the same spinner-off
		// callback that onRefresh uses.
		if (requestCode == 2003) {
			timelineView.setRefreshListener(() -> pullToRefreshView.setRefreshing(false));
		}
	}

	/** Enable bluetooth */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1) {
			// An empty grantResults array, as when the request is interrupted, is treated as a
			// denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startBluetoothScanning();
			} else {
				PermissionManager.getInstance().onPermissionDenied(this);
			}
		}
	}

	@Override
	public int getBadgeCount() {
		return 10;
	}

	@Override
	public String getSubtitle() {
		return getString(R.string.emb_title_home);
	}

	@Override
	public void onPrepareRefresh() {

	}

	@Override
	public void showContent() {
		if (timelineView == null) {
			timelineView = new TimelineListView(getContext());
			timelineView.showTimelineFeed();
			// The social and news feeds show their own posts.
			if (getMenuType().isSocialFeed() || getMenuType().isNewsFeed()) {
				timelineView.setMenuType(getMenuType());
			}
			timelineView.setItemClickListener(this);
			// The outer NestedScrollView does the scrolling, so the list is given that view for
			// its scroll listener.
			timelineView.attachScrollListener(nestedScrollView);
			// Replaces whatever homeContainer held with the new list.
			setTimelineView(timelineView);
		}

		// Check if checkin icon needs to be hidden
		try {
			// Both dates are parsed with the shared DateFormatter format. A ParseException from
			// either one leaves the button as it is.
			Date startDate = DateFormatter.getInstance().getDateFormat().parse(EventManager.getInstance().getCurrentEvent().getStartDate());
			Date endDate = DateFormatter.getInstance().getDateFormat().parse(EventManager.getInstance().getCurrentEvent().getEndDate());
			Date todayDate = new Date();

			// The check only ever hides the button. It runs on every showContent, not just the
			// first one. The bounds are exclusive: a "now" exactly equal to the start or the end
			// time leaves the button visible.
			if (todayDate.before(startDate) || todayDate.after(endDate)) {
				checkInLayout.setVisibility(View.GONE);
			}
		} catch (ParseException ex) {
			Logger.error("CHECKIN-BUTTON", "Could not change the check-in button visibility");
		}
	}

	@Override
	public void onPollClicked(Poll poll) {
		PollActivity.start(this, poll, 1906);
	}

	@Override
	public void onSessionClicked(Session session, int position) {
		SessionDetailActivity.startForResultFromFragment(this, session, position, 2358);
	}

	@Override
	public void onItemClicked(TimelineFeedItem timelineFeedItem) {
		TimelinePostDetailActivity.start(this, timelineFeedItem, 2001, false);
	}

	@Override
	public void onSocialFeedClicked(SocialFeed socialFeed) {
		FeedItemMenus.getInstance().openPostEditor(this, socialFeed);
	}

	private void setTimelineView(View timelineView) {
		// Clearing the container first keeps it holding only the timeline list.
		homeContainer.removeAllViews();
		homeContainer.addView(timelineView);
	}

	@Override
	public void onRefresh() {
		// Before showContent has built the list there is nothing to reload, so the spinner is
		// stopped right away. Otherwise the list gets a callback that stops it.
		if (timelineView == null) {
			pullToRefreshView.setRefreshing(false);
		} else {
			timelineView.setRefreshListener(() -> pullToRefreshView.setRefreshing(false));
		}
	}

	private String formatEventDate(Event event) {
		// The wording of the date range comes entirely from DateFormatter.
		return DateFormatter.getInstance().formatEventDate(getContext(), event);
	}
}

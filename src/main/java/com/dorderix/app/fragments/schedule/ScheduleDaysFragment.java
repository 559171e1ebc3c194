/*
 * Shows the current event's schedule as one page per day in a view pager with a tab strip. When
 * the fragment is visible, onViewInitialized asks ScheduleManager for the schedule; onEventChanged
 * and setupMenu also trigger this path. The result is stored in days, refreshContent builds a new
 * adapter and tabs from it, and showSelectedDay moves the pager to selectedDayIndex.
 * selectedDayIndex is the shared state of the selection: it is restored from saved state, updated
 * by the tab listener, defaulted to the first day that has not ended, and saved back only when it
 * is in range. Hidden-state changes push days back into the adapter and pass visibility on to each
 * page fragment.
 */
package com.dorderix.app.fragments.schedule;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.blissapplications.android.log.Logger;
import com.crash.report.CrashReportHelper;
import com.dorderix.app.DordeRix;
import com.dorderix.app.adapters.schedule.ScheduleDaysPagerAdapter;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.fragments.base.MenuFragment;
import com.dorderix.app.utils.DialogHelper;
import com.dorderix.app.managers.messages.ScheduleManager;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.ScheduleDay;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.theme.AppConstants;
import com.dorderix.app.theme.FontConstants;
import com.dorderix.app.views.ViewPagerPlus;
import com.dorderix.app.views.google.SlidingTabLayout;
import com.dorderix.vda.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fragment used to show schedule days.
 */
@SuppressLint("Registered")
public class ScheduleDaysFragment extends MenuFragment {

    @BindView(R.id.emb_view_pager)
    ViewPagerPlus mEventDaysPager;

    @BindView(R.id.emb_tabs)
    SlidingTabLayout sTabs;

    @BindView(R.id.ivShadow)
    ImageView ivShadow;

    private ScheduleDaysPagerAdapter pagerAdapter;

    private List<ScheduleDay> days;

    /**
     * A value of -1 means no day is chosen yet, which lets refreshContent pick a default.
     */
    private int selectedDayIndex = -1;

    /**
     * The menu type is stored under "menu_item", and getMenuType reads it back lazily through
     * getMenuItemFromArgs.
     */
    public static ScheduleDaysFragment newInstance(MenuType menuType) {
        ScheduleDaysFragment scheduleDaysFragment = new ScheduleDaysFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("menu_item", menuType);
        scheduleDaysFragment.setArguments(bundle);

        return scheduleDaysFragment;
    }

    @Override
    public String getScreenName() {

        return "Schedule";
    }

    @Override
    public MenuType getMenuType() {
        // The arguments are read only while menuItem is still null, so later calls reuse the
        // cached value.
        if (menuItem == null) {
            getMenuItemFromArgs();
        }

        return menuItem;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected boolean isPullToRefreshEnabled() {
        return true;
    }

    @Override
    public void onViewReady(View view) {
        // Gives days a non-null empty list before any schedule arrives, since refreshContent's
        // isEmpty check and onHiddenChanged's loop both read it.
        days = new ArrayList<>();
    }


    @Override
    public void onViewInitialized(View view) {
        // No request is made while the fragment is not visible; the load happens on a later call
        // through onEventChanged or setupMenu.
        if(isVisible()) {
            getContentOverlay().showLoading(true);
            ScheduleManager.getInstance().getSchedule(new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    // An unchecked cast: the success result is taken to be a List<ScheduleDay>.
                    onScheduleLoaded((List<ScheduleDay>) result);
                }

                @Override
                public void onFailure(Object failure) {
                    onScheduleError((com.dorderix.app.models.Error) failure);
                }

                public void onScheduleLoaded(List<ScheduleDay> result) {

                    // Order matters: days must be replaced before refreshContent builds the
                    // adapter, and showSelectedDay then moves the pager to the index
                    // refreshContent may have just chosen.
                    days = result;
                    refreshContent();
                    showSelectedDay();
                    hideLoading();
                }

                public void onScheduleError(com.dorderix.app.models.Error apiError) {
                    // When the fragment has no activity, the app's current activity hosts the
                    // error dialog instead.
                    DialogHelper.showError(getActivity() != null ? getActivity() : DordeRix.getInstance().getCurrentActivity(), apiError);
                    hideLoading();
                }


            });
        }

    }

    @Override
    public void onEventChanged() {
        // A new event reloads the schedule by running the same path as view initialization.
        onViewInitialized(getView());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // On becoming shown, the existing adapter is refreshed with the current days and the
            // stored day is selected again.
            refreshDays();
        }
        // Each page fragment is told it is hidden whenever this fragment is not visible; the loop
        // reads up to days.size() pages.
        for(int i=0;i<days.size();i++){
            if(pagerAdapter!=null && pagerAdapter.getItem(i)!=null)
                pagerAdapter.getItem(i).onHiddenChanged(!isVisible());
        }

    }

    @Override
    public void setupMenu() {
        // The steps run in order: the UI is hidden, the tabs are recolored with the current
        // event's main color, and then the schedule is loaded.
        hideUi();
        updateTabColors();
        onViewInitialized(getView());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mEventDaysPager != null) {
            try {
                pagerAdapter.getItem(mEventDaysPager.getCurrentItem()).onRequestPermissionsResult(requestCode, permissions, grantResults);
            } catch (Exception ex) {
                Logger.error(AppConstants.errorLogTag, ex.getMessage());
                CrashReportHelper.logException(ex);
            }
        }
    }

    @Override
    protected void onSaveState(Bundle savedState) {
        if (mEventDaysPager != null && pagerAdapter != null) {
            // Only an in-range index is saved; for example, with 3 days, index 3 fails the check
            // because 3 > 2.
            Integer index = selectedDayIndex;
            boolean isIndexValid = index >= 0 && index <= pagerAdapter.getCount() - 1;
            if (isIndexValid) {
                savedState.putInt("schedule_day_index", index);
            }
        }

        super.onSaveState(savedState);
    }

    @Override
    protected void onRestoreViewState(Bundle savedState) {
        super.onRestoreViewState(savedState);

        // Returns -1 when the key is absent; once read, the key is removed from the bundle so
        // later reads of it give -1.
        selectedDayIndex = savedState.getInt("schedule_day_index", -1);
        if (selectedDayIndex != -1) {
            savedState.remove("schedule_day_index");
        }
    }

    private void updateTabColors() {
        if (sTabs != null) {
            Resources resources = getResources();
            Event event = getCurrentEvent();
            if (event != null) {
                // Unselected tabs use the strong grey and the selected tab uses the event's main
                // color; nothing changes when there is no event.
                sTabs.setTabTextColors(resources.getColor(R.color.emb_grey_strong_strong), event.getMainColor());
            }
        }
    }

    private void refreshContent() {
        if(isVisible()) {
            // With no days, the pager and tabs are emptied and the empty-schedule view is shown in
            // their place.
            if (days.isEmpty()) {
                if (mEventDaysPager != null && sTabs != null) {
                    mEventDaysPager.setAdapter(null);
                    sTabs.clearTabs();
                }
                getContentOverlay().showEmptyView(R.drawable.icn_empty_schedule, R.string.emb_schedule_empty_title, R.string.emb_schedule_empty_description);
            } else {
                final Event event = getCurrentEvent();
                if (event != null) {
                    boolean isScheduleOrganizedByRooms = event.isScheduleOrganizedByRooms();
                    boolean showDayName = event.showDayNameOnSchedule();

                    // A new adapter is built on every load rather than updated, using the event's
                    // room-organization and day-name flags.
                    pagerAdapter = new ScheduleDaysPagerAdapter(getChildFragmentManager(), days, isScheduleOrganizedByRooms, showDayName);
                    mEventDaysPager.setAdapter(pagerAdapter);
                    // Swiping between days is turned off when the schedule is organized by rooms.
                    mEventDaysPager.setSwipeEnabled(!isScheduleOrganizedByRooms);

                    ivShadow.setVisibility(View.GONE);
                    sTabs.setVisibility(View.VISIBLE);
                    sTabs.setDistributeEvenly(true);
                    sTabs.setTabTextViewTheme(R.style.emb_text_view_tab);

                    sTabs.setBackgroundColor(getResources().getColor(R.color.emb_white));
                    sTabs.setTabTextTypeface(FontConstants.fontMedium);

                    Resources resources = getResources();
                    sTabs.setTabTextColors(resources.getColor(R.color.emb_grey_strong_strong), event.getMainColor());
                    sTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                        @Override
                        public int getIndicatorColor(int position) {
                            return event.getMainColor();
                        }

                    });

                    // The pager is attached before the listener, and the listener keeps
                    // selectedDayIndex in step with the page the user picks.
                    sTabs.setViewPager(mEventDaysPager);
                    sTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            selectedDayIndex = position;
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });

                    // The default day is the first one whose end is still after now, falling back
                    // to 0. For example, with days ending yesterday, tonight and tomorrow, the
                    // index is 1; if all have ended, it stays 0.
                    if (selectedDayIndex == -1) {
                        selectedDayIndex = 0;
                        Calendar now = Calendar.getInstance();
                        for (ScheduleDay day : days) {
                            if (day.getEndDateCalendar().after(now)) {
                                selectedDayIndex = days.indexOf(day);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // This runs on every call, even when the fragment was not visible or no event existed.
        setHasLoaded(true);
    }


    private void showSelectedDay() {
        if (selectedDayIndex != -1 && mEventDaysPager != null && sTabs != null && pagerAdapter != null) {
            int index = mEventDaysPager.getCurrentItem();
            // Change only if view pager isn't loading the right item
            if (index != selectedDayIndex) {
                // An out-of-range index falls back to the first day; for example, a restored index
                // 4 with 2 days becomes 0.
                boolean isIndexValid = selectedDayIndex >= 0 && selectedDayIndex <= pagerAdapter.getCount() - 1;
                if (!isIndexValid) {
                    selectedDayIndex = 0;
                }

                mEventDaysPager.setCurrentItem(selectedDayIndex);
                sTabs.scrollToTab(selectedDayIndex, 0);
            }
        }
    }

    private void refreshDays() {
        if (!isHiddenState() && pagerAdapter != null) {
            // The existing adapter is updated in place instead of being rebuilt, and the stored
            // day is then reapplied whether or not the update ran.
            pagerAdapter.updateDays(days, getCurrentEvent().isScheduleOrganizedByRooms(), getCurrentEvent().showDayNameOnSchedule());
        }
        showSelectedDay();
    }
}

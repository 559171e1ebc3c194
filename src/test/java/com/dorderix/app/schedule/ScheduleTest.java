/*
 * Drives the schedule menu screen of seeded events through the home's side menu and checks what it
 * draws. The first test covers ev1, whose two days each get a tab titled by weekday and a page
 * listing all of that day's sessions. The second covers ev2, whose single day gets a tab titled by
 * day and month and a page split by room tabs.
 */
package com.dorderix.app.schedule;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.adapters.schedule.ScheduleDaysPagerAdapter;
import com.dorderix.app.managers.data.CurrentEventManager;
import com.dorderix.app.models.api.ScheduleDay;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.vda.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ScheduleTest extends ScheduleTestCase {

    @Test
    public void showsATabForEveryDayAndEachDaysSessions() {
        // openMenu taps the drawer entry. menu then finds the fragment by the type's name, so the
        // tap must already have put the schedule fragment on show under that tag.
        View schedule = menu(openMenu(EVENT, MenuType.Type.SCHEDULE), MenuType.Type.SCHEDULE).getView();
        // The days arrive after the screen is laid out, so dayTabs waits until exactly two tab
        // views exist and times out after ten seconds otherwise.
        ViewGroup tabs = dayTabs(schedule, 2);
        List<ScheduleDay> days = CurrentEventManager.getInstance().getEvent().getScheduleDay();
        for (int i = 0; i < 2; i++) {
            // In a multi-day schedule each tab shows the full weekday name of its day's end date,
            // so a day ending on a Tuesday reads "Tuesday".
            assertEquals(new SimpleDateFormat("EEEE").format(days.get(i).getEndDateCalendar().getTime()),
                    ((TextView) tabs.getChildAt(i)).getText().toString());
        }

        tabs.getChildAt(1).performClick();
        ViewPager pager = (ViewPager) schedule.findViewById(R.id.emb_view_pager);
        assertEquals(1, pager.getCurrentItem());
        View secondDay = ((ScheduleDaysPagerAdapter) pager.getAdapter()).getItem(1).getView();
        view(secondDay, "Panel: Data-informed decisions");
        view(secondDay, "Main Hall · Sofia Alves · Marta Oliveira");
        // find does not wait, so this checks the second day's page as it stands once view has
        // already waited for the panel.
        assertNull(find(secondDay, "Lunch"));
        // Not organised by rooms: all the day's sessions on one page, without room tabs.
        assertEquals(View.GONE, secondDay.findViewById(R.id.emb_tabs).getVisibility());
    }

    @Test
    public void groupsTheSessionsOfAScheduleOrganisedByRooms() {
        // The Porto event's menu has no schedule entry; its screen is shown as an entry would.
        NavigationMenuActivity home = home("ev2");
        // The activity is told to show the schedule directly, and this must happen before menu
        // looks the fragment up by tag.
        home.showMenu(MenuType.Type.SCHEDULE);
        View schedule = menu(home, MenuType.Type.SCHEDULE).getView();
        ViewGroup tabs = dayTabs(schedule, 1);
        ScheduleDay day = CurrentEventManager.getInstance().getEvent().getScheduleDay().get(0);
        // A single-day schedule titles its tab with day and short month instead of the weekday;
        // under the pattern "d MMM" an end date of 5 March reads "5 Mar".
        assertEquals(new SimpleDateFormat("d MMM").format(day.getEndDateCalendar().getTime()), ((TextView) tabs.getChildAt(0)).getText().toString());

        // The day tabs at the top of the schedule share the id emb_tabs. Searching from the pager
        // makes findViewById reach the room tabs of the day's page rather than the day tabs.
        View roomTabs = schedule.findViewById(R.id.emb_view_pager).findViewById(R.id.emb_tabs);
        assertEquals(View.VISIBLE, roomTabs.getVisibility());
        view(roomTabs, "River Room");
        view(schedule, "Drawing letters");
    }
}

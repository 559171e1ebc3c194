/*
 * Opens the venue map from the menu, taps the point drawn at map coordinates (900, 300) of the
 * 1200x800 image, and checks the directions label and intent. The tap position is derived from the
 * view size the same way the map covers it, and tapAt sends the press and release directly to the
 * map view. The directions intent must be ACTION_VIEW on a geo URI whose decoded query names the
 * place.
 */
package com.dorderix.app.schedule;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.views.interactiveMaps.ScalableMapView;
import com.dorderix.vda.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MapTest extends ScheduleTestCase {

    @Test
    public void showsTheVenueMapWithItsPointsAsPins() {
        NavigationMenuActivity home = openMenu(EVENT, MenuType.Type.MAPS);
        View screen = menu(home, MenuType.Type.MAPS).getView();
        ViewGroup container = (ViewGroup) screen.findViewById(R.id.map_locations_FrameLayout);
        // The map view is added to the container only after its images load, so the test waits for
        // exactly one child.
        waitForImages(() -> container.getChildCount() == 1);
        ScalableMapView map = (ScalableMapView) container.getChildAt(0);

        // The 1200x800 map covers the view: scaled to its height and centred across.
        float scale = Math.max(map.getWidth() / 1200f, map.getHeight() / 800f);
        float left = (map.getWidth() - 1200 * scale) / 2;
        float top = (map.getHeight() - 800 * scale) / 2;
        tapAt(map, left + 900 * scale, top + 300 * scale);
        assertEquals("Workshop Room · Get directions", text(screen, R.id.tvGetDirections));

        tap(screen.findViewById(R.id.rlGetDirections));
        Intent directions = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // %20 and %2C are turned back into a space and a comma so the URI is compared as readable
        // text.
        assertEquals("geo:0,0?q=LX Factory, Lisbon", directions.getData().toString().replace("%20", " ").replace("%2C", ","));
    }

    private static void tapAt(View view, float x, float y) {
        // Down and up share the same downTime and point, 50 ms apart, which the map receives as a
        // single tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}

/*
 * Holds helpers that the other screen tests import statically, for dumping view texts, finding the
 * current page, waiting on background work, running a search and counting location requests, plus
 * one test that the start page is the map with the current-location marker.
 */
package com.dormevik.niks.placesexplorer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.design.widget.NavigationView;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.map.MapFragment;
import phone.PhoneLauncher;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** All texts shown under a view, one a line. */
    static String texts(View view) {
        // Depth-first: a TextView adds its text and a line break, a ViewGroup adds its children in
        // order, and any other view adds nothing.
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    static Fragment page(MainActivity activity) {
        // The current page is whichever fragment sits in the fragmentswitcher container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentswitcher);
    }

    /** Waits, letting background tasks and the main thread run, until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of a 20 ms sleep plus idling; if done still fails, the closing assert
        // fails the test instead of waiting forever.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            PhoneLauncher.idle(100);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Picks a place type in the END drawer, types the radius and taps Search. */
    static void search(MainActivity activity, int placeType, String radius) {
        ((NavigationView) activity.findViewById(R.id.Left_nav_view)).getMenu().performIdentifierAction(placeType, 0);
        ((EditText) activity.findViewById(R.id.etdistance)).setText(radius);
        activity.findViewById(R.id.navsearchlocation).performClick();
    }

    /** How many location update requests the phone's GPS serves now. */
    static int locationRequests() {
        // Counts requests on the GPS provider only, read from the shadow location manager.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .getLocationRequests(LocationManager.GPS_PROVIDER).size();
    }

    static String snackbars(MainActivity activity) {
        // Idles first so a snackbar just shown is in the layout before its texts are read.
        PhoneLauncher.idle(300);
        return texts(activity.findViewById(R.id.cordinatelayout));
    }

    @Test
    public void startShowsTheMapPageWithTheCurrentLocation() throws Exception {
        MainActivity activity = (MainActivity) PhoneLauncher.launch();
        Fragment page = page(activity);
        assertTrue(page instanceof MapFragment);
        assertTrue(texts(((MapFragment) page).mapView).contains("Marker: Current Location at (28.6315,77.2167)"));
    }
}

package com.dormevik.niks.placesexplorer;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.map.MapFragment;
import phone.PhoneLauncher;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** All texts shown under a view, one a line. */
    static String texts(View view) {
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
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentswitcher);
    }

    @Test
    public void startShowsTheMapPageWithTheCurrentLocation() throws Exception {
        MainActivity activity = (MainActivity) PhoneLauncher.launch();
        Fragment page = page(activity);
        assertTrue(page instanceof MapFragment);
        assertTrue(texts(((MapFragment) page).mapView).contains("Marker: Current Location at (28.6315,77.2167)"));
    }
}

/*
 * Drives the directions screen through the main screen under Robolectric: a tapped row of a bank
 * search, the toolbar place picker and the friend-position dialog each start a DirectionActivity,
 * which next() builds from the started intent. Map contents are read as text under the map view,
 * route tabs are tapped and awaited until the progress dialog is gone, and the web service started
 * before each test is stopped briefly to show that routes already fetched are redrawn without it.
 * The platform geocoder is replaced by a shadow, and the last test feeds DirectionsParser a fixed
 * answer.
 */
package com.dormevik.niks.placesexplorer;

import static com.dormevik.niks.placesexplorer.MainActivityTest.locationRequests;
import static com.dormevik.niks.placesexplorer.MainActivityTest.page;
import static com.dormevik.niks.placesexplorer.MainActivityTest.search;
import static com.dormevik.niks.placesexplorer.MainActivityTest.texts;
import static com.dormevik.niks.placesexplorer.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.map.PlaceListFragment;
import phone.MapsWebService;
import phone.PhoneLauncher;

/**
 * The Config annotation installs the geocoder shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DirectionActivityTest.KurlaGeocoder.class)
public class DirectionActivityTest {

    /** The platform geocoder, answered by the test: every position lies in Kurla, but 0/0 at sea has no address. */
    @Implements(Geocoder.class)
    public static class KurlaGeocoder {
        /**
         * Stands in for Geocoder.getFromLocation; maxResults is ignored and at most one address is
         * returned.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Only an exact 0/0 gives no address, which lets the friend test check the fallback
            // toolbar title "Friend Location".
            if (latitude == 0 && longitude == 0) {
                return Collections.emptyList();
            }
            // The locality set here is what the friend test expects as the toolbar title.
            Address address = new Address(Locale.getDefault());
            address.setLocality("Kurla");
            address.setAddressLine(0, "LBS Marg, Kurla");
            return Collections.singletonList(address);
        }
    }

    /**
     * Runs before each test; the travel-mode test stops and restarts the service itself.
     */
    @Before
    public void serverUp() throws Exception {
        MapsWebService.start();
    }

    /** Opens the directions screen the app starts next from the given activity. */
    private static DirectionActivity next(Activity from) {
        // Skips started intents with no component or another target, such as choosers; if none
        // matches, getNextStartedActivity returns null and the loop fails with a
        // NullPointerException.
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(DirectionActivity.class.getName()));
        // Built from the captured intent so the new screen receives the extras the app sent; setup
        // takes it through create, start and resume.
        DirectionActivity direction = Robolectric.buildActivity(DirectionActivity.class, intent).setup().get();
        PhoneLauncher.idle(0);
        return direction;
    }

    /**
     * The assertions compare lines such as "Marker: name at (lat,lng)", collected from the text
     * views under mapView.
     */
    private static String map(DirectionActivity direction) {
        return texts(direction.mapView);
    }

    /** Searches banks within 1000 m of the phone and taps the row at the given position. */
    static DirectionActivity tapRow(MainActivity activity, int position) throws InterruptedException {
        search(activity, R.id.bank, "1000");
        // Waits until the list page replaces the map page and its RecyclerView exists, since the
        // search answer arrives off the main thread.
        waitFor(() -> page(activity) instanceof PlaceListFragment && ((PlaceListFragment) page(activity)).recyclerView != null);
        PhoneLauncher.idle(0);
        RecyclerView list = ((PlaceListFragment) page(activity)).recyclerView;
        // getChildAt indexes laid-out child views, so position must be a row that is on screen.
        View row = list.getChildAt(position);
        // getLeft and getTop are relative to the list, which is the coordinate space its touch
        // events use, so this aims at the row's centre.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one point make a short tap, well under the long-press
        // delay.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return next(activity);
    }

    /**
     * Opens the friend-position dialog from the drawer entry, types latitude/longitude and presses
     * OK; the dialog is returned so a test can read the field's error.
     */
    private static AlertDialog friendDialog(MainActivity activity, String typed) {
        activity.findViewById(R.id.navgetfriendlocation).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etlatlng)).setText(typed);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhoneLauncher.idle(0);
        return dialog;
    }

    /**
     * A null progressDialog also counts as done, for taps that never show one. The result is the
     * map text followed by "distance / duration", so one comparison covers both.
     */
    private static String route(DirectionActivity direction, int tab) throws InterruptedException {
        direction.findViewById(tab).performClick();
        waitFor(() -> direction.progressDialog == null || !direction.progressDialog.isShowing());
        PhoneLauncher.idle(0);
        return map(direction) + ((TextView) direction.findViewById(R.id.direction_distance_text)).getText() + " / "
                + ((TextView) direction.findViewById(R.id.direction_duration_text)).getText();
    }

    @Test
    public void listRowOpensTheWayFromTheSearchCentreToThatPlace() throws Exception {
        DirectionActivity direction = tapRow((MainActivity) PhoneLauncher.launch(), 1);
        assertEquals("bank", ((TextView) direction.findViewById(R.id.toolbartext)).getText().toString());
        String map = map(direction);
        // The camera centres the destination at zoom 16 while the user marker stays at the search
        // centre.
        assertTrue(map, map.contains("Camera: (28.6301,77.2259) zoom 16.0\n"));
        assertTrue(map.contains("Marker: User Location at (28.6315,77.2167)\n"));
        assertTrue(map.contains("Marker: Barakhamba Cooperative Bank | 7 Barakhamba Road at (28.6301,77.2259)\n"));
    }

    @Test
    public void listRowAroundAnotherPlaceStartsFromThatPlace() throws Exception {
        MainActivity activity = (MainActivity) PhoneLauncher.launch();
        // Choosing another centre starts a picker for a result; the test answers it with a name,
        // address and position.
        activity.findViewById(R.id.OtherLocationradio).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("name", "Kurla Junction").putExtra("address", "LBS Marg, Kurla")
                        .putExtra("latitude", 19.076).putExtra("longitude", 72.8777));
        // The start marker now carries the picked place's name and address instead of the user
        // label.
        String map = map(tapRow(activity, 0));
        assertTrue(map, map.contains("Marker: Kurla Junction | LBS Marg, Kurla at (19.076,72.8777)\n"));
        assertTrue(map.contains("Marker: Harbour Trust Bank | Station Road, Kurla at (19.0731,72.8812)\n"));
    }

    @Test
    public void toolbarSearchOpensTheWayToThePickedPlaceAndUpReturns() throws Exception {
        MainActivity activity = (MainActivity) PhoneLauncher.launch();
        shadowOf(activity).clickMenuItem(R.id.action_search);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker must be asked for in full-screen mode, read back from its "mode" extra.
        assertEquals(PlaceAutocomplete.MODE_FULLSCREEN, picker.getIntExtra("mode", 0));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("name", "Lodhi Garden")
                .putExtra("address", "Lodhi Road, New Delhi").putExtra("latitude", 28.5933).putExtra("longitude", 77.2197));
        // The main screen finishes once a place is picked, so both up and back below must start it
        // again.
        assertTrue(activity.isFinishing());
        DirectionActivity direction = next(activity);
        assertEquals("Lodhi Garden", ((TextView) direction.findViewById(R.id.toolbartext)).getText().toString());
        assertTrue(map(direction).contains("Marker: Lodhi Garden | Lodhi Road, New Delhi at (28.5933,77.2197)\n"));
        assertTrue(route(direction, R.id.driving).contains("from (28.6315,77.2167) to (28.5933,77.2197)"));

        // android.R.id.home is the toolbar's up button.
        shadowOf(direction).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(direction).getNextStartedActivity().getComponent().getClassName());
        assertTrue(direction.isFinishing());
        // A fresh screen from the same intent, since the first one is finishing, lets back be
        // checked too.
        direction = Robolectric.buildActivity(DirectionActivity.class, direction.getIntent()).setup().get();
        direction.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(direction).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void friendLocationOpensTheWayToItNamedByTheGeocoder() throws Exception {
        MainActivity activity = (MainActivity) PhoneLauncher.launch();
        friendDialog(activity, "19.0731/72.8812");
        DirectionActivity direction = next(activity);
        assertEquals("Kurla", ((TextView) direction.findViewById(R.id.toolbartext)).getText().toString());
        assertTrue(map(direction).contains("Marker: Friend Location | I am here at (19.0731,72.8812)\n"));
        // A new main screen for the 0/0 case, to which the geocoder gives no address.
        activity = (MainActivity) PhoneLauncher.launch();
        friendDialog(activity, "0/0");
        assertEquals("Friend Location", ((TextView) next(activity).findViewById(R.id.toolbartext)).getText().toString());
    }

    @Test
    public void friendDialogRejectsEmptyPartialAndNonNumericPositions() throws Exception {
        MainActivity activity = (MainActivity) PhoneLauncher.launch();
        // Each pair is typed text and the expected field error: empty input, a wrong number of
        // slash parts, and non-numeric or out-of-range values such as latitude 91 or longitude
        // 181.
        String[][] mistakes = {{"", "should not be Empty"}, {"19.07/72.88/1", "Not A Valid Points"}, {"19.07/", "Not A Valid Points"},
                {"north/72.88", "Not Valid Point"}, {"19.07/east", "Not Valid Point"}, {"91/72.88", "Not Valid Point"},
                {"19.07/181", "Not Valid Point"}};
        for (String[] mistake : mistakes) {
            AlertDialog dialog = friendDialog(activity, mistake[0]);
            assertEquals(mistake[1], ((EditText) dialog.findViewById(R.id.etlatlng)).getError().toString());
        }
        // None of the rejected inputs may start the directions screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void travelModesDrawTheRouteThenRedrawItFromMemory() throws Exception {
        DirectionActivity direction = tapRow((MainActivity) PhoneLauncher.launch(), 1);
        String driving = route(direction, R.id.driving);
        // Driving draws one polyline: its point count, ends, width and colour, then the service's
        // distance and duration texts.
        assertTrue(driving, driving.contains("Polyline: 6 points from (28.6315,77.2167) to (28.6301,77.2259), width 15.0, colour #ff0000ff\n"));
        assertTrue(driving, driving.endsWith("\n911 m / 1 mins"));
        // a transit request asks for alternatives: both routes are drawn
        String transit = route(direction, R.id.transit);
        // split gives one more piece than there are separators, so subtracting one counts the
        // polylines: two for the two transit routes.
        assertEquals(transit, 2, transit.split("Polyline: ").length - 1);

        // With the service down, driving must redraw exactly the earlier text from memory, while
        // walking, never fetched, fails with the toast.
        MapsWebService.stop();
        try {
            assertEquals(driving, route(direction, R.id.driving));
            route(direction, R.id.walking);
            assertEquals("There is Problem occurred . Please try again", ShadowToast.getTextOfLatestToast());
        } finally {
            MapsWebService.start();
        }
        // The detail tab draws no polyline, and its distance and duration are empty, hence the
        // ending " / ".
        String detail = route(direction, R.id.direction_detail);
        assertFalse(detail.contains("Polyline"));
        assertTrue(detail, detail.endsWith("Barakhamba Cooperative Bank | 7 Barakhamba Road at (28.6301,77.2259)\n / "));

        // no way to a friend where the phone stands: the problem is told, and the next tap asks again
        MainActivity activity = (MainActivity) PhoneLauncher.launch();
        // A friend at the phone's own position gets no route; two taps give two toasts, so a
        // failed answer is not remembered.
        friendDialog(activity, "28.6315/77.2167");
        direction = next(activity);
        ShadowToast.reset();
        route(direction, R.id.driving);
        route(direction, R.id.driving);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("There is Problem occurred . Please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheSourceOrTheDestination() throws Exception {
        DirectionActivity direction = tapRow((MainActivity) PhoneLauncher.launch(), 1);
        // The positive button shares the source and the negative the destination, each as
        // latitude/longitude inside a chooser.
        String[] expected = {"28.6315/77.2167", "28.6301/77.2259"};
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
        for (int i = 0; i < 2; i++) {
            direction.findViewById(R.id.fab1).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(buttons[i]).performClick();
            PhoneLauncher.idle(0);
            Intent chooser = shadowOf(direction).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(expected[i], chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void locationFixesMoveTheCurrentLocationMarker() throws Exception {
        DirectionActivity direction = tapRow((MainActivity) PhoneLauncher.launch(), 1);
        // A fix moves the current-location marker and keeps the zoom at 16.
        PhoneLauncher.fix(28.6320, 77.2200);
        assertTrue(map(direction).contains("zoom 16.0\n"));
        assertTrue(map(direction).contains("Marker: Current Updated Location at (28.632,77.22)\n"));
        route(direction, R.id.direction_detail);
        // A later fix replaces the marker, so the earlier position must vanish from the map.
        PhoneLauncher.fix(28.6310, 77.2230);
        String map = map(direction);
        assertTrue(map, map.contains("Marker: Current Updated Location at (28.631,77.223)\n"));
        assertFalse(map.contains("(28.632,77.22)"));

        // one location client however often a tab is tapped, and none once the screen is closed
        int requests = locationRequests();
        // Tapping a tab again must not add a location request.
        route(direction, R.id.direction_detail);
        assertEquals(requests, locationRequests());
        // A second screen, closed by back and destroyed, must leave the request count where it
        // was.
        ActivityController<DirectionActivity> again = Robolectric.buildActivity(DirectionActivity.class, direction.getIntent()).setup();
        PhoneLauncher.idle(0);
        again.get().onBackPressed();
        again.pause().stop().destroy();
        assertEquals(requests, locationRequests());
    }

    @Test
    public void parserDecodesEachRoutesStepPolylinesAndKeepsTheLegTexts() throws Exception {
        // One route with one leg and two steps; the leg's distance and duration texts are what the
        // parser must keep.
        JSONObject answer = new JSONObject("{\"routes\":[{\"legs\":[{\"distance\":{\"text\":\"1,011 km\"},\"duration\":{\"text\":\"10 hours\"},"
                + "\"steps\":[{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC\"}},{\"polyline\":{\"points\":\"_mqNvxq`@\"}}]}]}]}");
        DirectionsParser parser = new DirectionsParser();
        List<List<HashMap<String, String>>> routes = parser.parseRoutes(answer);
        assertEquals(1, routes.size());
        // Expected points of both steps in order, three in all, since each step's decoded points
        // are appended to the same route.
        String[][] points = {{"38.5", "-120.2"}, {"40.7", "-120.95"}, {"2.552", "-5.503"}};
        assertEquals(points.length, routes.get(0).size());
        for (int i = 0; i < points.length; i++) {
            // Compared as text, so the values must match Double.toString output exactly, e.g.
            // "-120.95".
            assertEquals(points[i][0], routes.get(0).get(i).get("lat"));
            assertEquals(points[i][1], routes.get(0).get(i).get("lng"));
        }
        assertEquals("1,011 km", parser.distanceText);
        assertEquals("10 hours", parser.durationText);
    }
}

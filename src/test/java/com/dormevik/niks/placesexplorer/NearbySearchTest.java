/*
 * Robolectric tests that drive MainActivity's nearby-place search against the local HTTPS
 * MapsWebService, which is started before each test. Each test opens the activity through
 * PhoneLauncher, picks a place type from the left drawer, runs a search with MainActivityTest's
 * shared helpers, and reads the resulting list or map back as plain text. listPage and mapPage
 * poll until their fragment's view is ready, so a test searches first, then reads the list, then
 * switches to the map. The tests cover the header for each type, result order, the radius and
 * connectivity errors, searching around a picked place, a Parcel round trip, and restoring the map
 * after the location permission was taken away.
 */
package com.dormevik.niks.placesexplorer;

import static com.dormevik.niks.placesexplorer.MainActivityTest.locationRequests;
import static com.dormevik.niks.placesexplorer.MainActivityTest.page;
import static com.dormevik.niks.placesexplorer.MainActivityTest.search;
import static com.dormevik.niks.placesexplorer.MainActivityTest.snackbars;
import static com.dormevik.niks.placesexplorer.MainActivityTest.texts;
import static com.dormevik.niks.placesexplorer.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Parcel;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;

import app.map.MapFragment;
import app.map.PlaceListFragment;
import model.PlaceData;
import phone.MapsWebService;
import phone.PhoneLauncher;

@RunWith(RobolectricTestRunner.class)
public class NearbySearchTest {
    /**
     * Expected list text for a bank search of 2000 m around the phone's fix, four lines per place:
     * name, vicinity, rating, and distance. "not available" appears where the server sent no
     * rating. Two tests share this text, so both rely on the same fix.
     */
    private static final String DELHI_BANKS = "Janpath Savings Bank\n12 Janpath Road\nRating : 4.4\n0.56 km\n"
            + "Barakhamba Cooperative Bank\n7 Barakhamba Road\nRating : 3.9\n0.91 km\n"
            + "Mandir Marg Bank\n40 Mandir Marg\nRating : not available\n1.86 km\n";

    /**
     * MapsWebService.start returns at once when the server is already running, so calling it
     * before every test costs nothing. It also brings the server back if an earlier test stopped
     * it.
     */
    @Before
    public void serverUp() throws Exception {
        MapsWebService.start();
    }

    /**
     * Polls until the current page is a PlaceListFragment whose recyclerView exists. Reading any
     * earlier would cast the wrong fragment or read a null view.
     */
    private static String listPage(MainActivity activity) throws InterruptedException {
        waitFor(() -> page(activity) instanceof PlaceListFragment && ((PlaceListFragment) page(activity)).recyclerView != null);
        PhoneLauncher.idle(0);
        return texts(((PlaceListFragment) page(activity)).recyclerView);
    }

    /**
     * Switches to the Map tab and waits until googleMap is non-null, because the mapView text is
     * read right after that.
     */
    private static String mapPage(MainActivity activity) throws InterruptedException {
        activity.findViewById(R.id.Map).performClick();
        waitFor(() -> page(activity) instanceof MapFragment && ((MapFragment) page(activity)).googleMap != null);
        return texts(((MapFragment) page(activity)).mapView);
    }

    @Test
    public void eachPlaceTypeSetsHeaderTitleIconAndSearchedType() throws Exception {
        MainActivity activity = (MainActivity) PhoneLauncher.launch();
        // Each row holds the drawer item id, the drawer header text, the action bar title, the
        // toolbar logo resource, and the type string the activity stores. The header and title
        // differ only for bar ("BAR AND RESTORENTS" against "BAR"). Multi-word types use
        // underscores, so busstand gives "bus_station".
        Object[][] types = {
                {R.id.atm, "ATM", "ATM", R.drawable.atm, "atm"},
                {R.id.bank, "BANK", "BANK", R.drawable.bank, "bank"},
                {R.id.police, "POLICE", "POLICE", R.drawable.police, "police"},
                {R.id.airport, "AIRPORT", "AIRPORT", R.drawable.airport, "airport"},
                {R.id.busstand, "BUS STAND", "BUS STAND", R.drawable.busstand, "bus_station"},
                {R.id.hospital, "HOSPITAL", "HOSPITAL", R.drawable.hospital, "hospital"},
                {R.id.gym, "GYM", "GYM", R.drawable.gym, "gym"},
                {R.id.hindutemple, "HINDU TEMPLE", "HINDU TEMPLE", R.drawable.tample, "hindu_temple"},
                {R.id.park, "PARK", "PARK", R.drawable.park, "park"},
                {R.id.shoppingmall, "SHOPPING MALL", "SHOPPING MALL", R.drawable.mall, "shopping_mall"},
                {R.id.stadium, "STADIUM", "STADIUM", R.drawable.stadium, "stadium"},
                {R.id.trainstation, "TRAIN STATION", "TRAIN STATION", R.drawable.trainstation, "train_station"},
                {R.id.liquorstore, "LIQUOR STORE", "LIQUOR STORE", R.drawable.liquar, "liquor_store"},
                {R.id.bar, "BAR AND RESTORENTS", "BAR", R.drawable.bar, "bar"},
                {R.id.casino, "CASINOS", "CASINOS", R.drawable.casino, "casino"}};
        NavigationView placeTypes = activity.findViewById(R.id.Left_nav_view);
        for (Object[] type : types) {
            // Fires the drawer item as a tap would. Each pass overwrites the previous selection,
            // so every row is checked against a fresh state.
            placeTypes.getMenu().performIdentifierAction((Integer) type[0], 0);
            assertEquals(type[1], ((TextView) activity.findViewById(R.id.navsalectplace)).getText().toString());
            assertEquals(type[2], activity.getSupportActionBar().getTitle().toString());
            android.support.v7.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
            // The shadow drawable's getCreatedFromResId compares the resource the logo was built
            // from, which avoids comparing bitmaps.
            assertEquals(type[3], shadowOf(toolbar.getLogo()).getCreatedFromResId());
            assertEquals(type[4], activity.placeType);
        }
        // the type reaches the search: bus stations only
        search(activity, R.id.busstand, "1000");
        // The last selection (busstand) is followed by a search for bus stations. A single 0.48 km
        // stop shows that the type reached the server's type filter, since the banks within 1000 m
        // are left out.
        assertEquals("Shivaji Stadium Bus Stop\nBaba Kharak Singh Marg\nRating : not available\n0.48 km\n", listPage(activity));
    }

    @Test
    public void radiusSearchListsThePlacesInTheServersOrder() throws Exception {
        MainActivity activity = (MainActivity) PhoneLauncher.launch();
        search(activity, R.id.bank, "2000");
        // The server lists matches in the order of its places file. Here that order also happens
        // to run by rising distance: 0.56, 0.91, 1.86 km.
        assertEquals(DELHI_BANKS, listPage(activity));
        // the icons, once downloaded, show when the list is shown again
        waitFor(() -> activity.bitmaps.size() == 3 && activity.bitmaps.get(2) != null);
        activity.findViewById(R.id.List).performClick();
        PhoneLauncher.idle(1100);
        assertNotNull(((ImageView) ((PlaceListFragment) page(activity)).recyclerView.getChildAt(0).findViewById(R.id.placeicon)).getDrawable());
    }

    @Test
    public void searchMistakesShowTheirMessages() throws Exception {
        // open is used here instead of launch because the first check needs an activity that has
        // no location yet.
        MainActivity activity = (MainActivity) PhoneLauncher.open();
        EditText radius = activity.findViewById(R.id.etdistance);
        radius.setText("1000");
        // The checks come in a fixed order: location first, then place type, then radius. Each
        // step therefore supplies what the one before it complained about.
        activity.findViewById(R.id.navsearchlocation).performClick();
        assertTrue(snackbars(activity).contains("Please Salect Location !!!"));
        PhoneLauncher.fix(PhoneLauncher.LATITUDE, PhoneLauncher.LONGITUDE);
        activity.findViewById(R.id.navsearchlocation).performClick();
        assertTrue(snackbars(activity).contains("Please Salect Searching Place ."));
        // The radius rules, traced: an empty field gives "Should not be empty"; "." and "99" both
        // give the more-than-100 message, so non-numeric input shares the below-minimum error;
        // "100001" is out of bound. The accepted range is therefore 100 to 100000.
        search(activity, R.id.bank, "");
        assertEquals("Should not be empty.. ", radius.getError().toString());
        search(activity, R.id.bank, ".");
        assertEquals("Enter Distance more than 100 meter as 100,1000, 2000 .. where 1000 = 1km", radius.getError().toString());
        search(activity, R.id.bank, "99");
        assertEquals("Enter Distance more than 100 meter as 100,1000, 2000 .. where 1000 = 1km", radius.getError().toString());
        search(activity, R.id.bank, "100001");
        assertEquals("Limit out of bound Enter between 100 to 100000", radius.getError().toString());
        // the service unreachable: the waiting overlay goes away
        MapsWebService.stop();
        try {
            search(activity, R.id.bank, "1000");
            waitFor(() -> activity.findViewById(R.id.progress_overlay).getVisibility() == View.GONE);
        } finally {
            MapsWebService.start();
        }
        // A null active network should make the activity report "Internet Not Working" for the
        // following search.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        search(activity, R.id.bank, "1000");
        assertTrue(snackbars(activity).contains("Internet Not Working"));
    }

    @Test
    public void searchAroundAnotherPlaceCentresThere() throws Exception {
        MainActivity activity = (MainActivity) PhoneLauncher.launch();
        RadioButton otherLocation = activity.findViewById(R.id.OtherLocationradio);
        otherLocation.performClick();
        // Choosing "other location" starts the Places autocomplete picker for a result, in overlay
        // mode.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PlaceAutocomplete.PICK_PLACE, picker.getAction());
        assertEquals(PlaceAutocomplete.MODE_OVERLAY, picker.getIntExtra("mode", 0));
        // Simulates the picker returning a place. The radio button then takes the picked name as
        // its label.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("name", "Kurla Junction")
                .putExtra("address", "LBS Marg, Kurla").putExtra("latitude", 19.076).putExtra("longitude", 72.8777));
        assertEquals("Kurla Junction", otherLocation.getText().toString());

        search(activity, R.id.bank, "2000");
        // Only the two Kurla banks are within 2000 m of the picked point, which shows the search
        // was centred there and not on the phone.
        assertEquals("Harbour Trust Bank\nStation Road, Kurla\nRating : 4.3\n0.49 km\n"
                + "Bandra Kurla Bank\nG Block, BKC\nRating : 4.1\n1.51 km\n", listPage(activity));
        // The count of location requests is taken before the map opens and compared again after
        // leaving it.
        int requests = locationRequests();
        String map = mapPage(activity);
        // The camera starts on the picked place at zoom 11. After it is moved to (0,0), clicking
        // the map view's first child brings it back to the picked place at zoom 13.
        assertTrue(map, map.contains("Camera: (19.076,72.8777) zoom 11.0\n"));
        assertTrue(map.contains("Marker: Kurla Junction | LBS Marg, Kurla at (19.076,72.8777)"));
        // "Ratting" is the spelling the app's marker snippet uses.
        assertTrue(map.contains("Marker: Harbour Trust Bank | Ratting :4.3 at (19.0731,72.8812)"));
        ((MapFragment) page(activity)).googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(
                new com.google.android.gms.maps.model.LatLng(0, 0)));
        ((MapFragment) page(activity)).mapView.getChildAt(0).performClick();
        assertTrue(texts(((MapFragment) page(activity)).mapView).contains("Camera: (19.076,72.8777) zoom 13.0"));
        // the map page, once left, no longer follows the phone
        activity.findViewById(R.id.List).performClick();
        PhoneLauncher.idle(1100);
        // An unchanged count after leaving the map and idling shows that no new location requests
        // were made.
        assertEquals(requests, locationRequests());

        activity.findViewById(R.id.currentlocationradio).performClick();
        assertEquals("Search Location", otherLocation.getText().toString());
        search(activity, R.id.bank, "2000");
        // A searchType of 0 is what this test expects for a search around the phone after
        // switching back to current location.
        waitFor(() -> activity.searchData != null && activity.searchData.getSearchType() == 0);
        PhoneLauncher.idle(1100);
        assertEquals(DELHI_BANKS, listPage(activity));
        // a cancelled picker leaves the search around the phone
        otherLocation.performClick();
        // A cancelled picker result carries a null data intent, and the search type must stay 0
        // afterwards.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        search(activity, R.id.bank, "2000");
        waitFor(() -> activity.searchData != null && activity.searchData.getSearchType() == 0);
    }

    @Test
    public void bottomNavigationShowsTheListPromptAndOneMarkerPerRatedPlace() throws Exception {
        MainActivity activity = (MainActivity) PhoneLauncher.launch();
        activity.findViewById(R.id.List).performClick();
        PhoneLauncher.idle(1100);
        // Before any search, the list page shows the prompt to use the left drawer.
        assertTrue(texts(page(activity).getView()).startsWith("Please Search Places using help of Left Drawer"));

        search(activity, R.id.bank, "2000");
        listPage(activity);
        // the places keep the results' order, also through a Parcel
        Parcel parcel = Parcel.obtain();
        activity.searchData.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PlaceData parcelled = PlaceData.CREATOR.createFromParcel(parcel);
        assertEquals(Arrays.asList(28.6268, 28.6301, 28.6392), new ArrayList<>(parcelled.getPlaceLocations().keySet()));
        assertEquals(Arrays.asList("Janpath Savings Bank", "Barakhamba Cooperative Bank", "Mandir Marg Bank"), parcelled.getPlaceNames());

        String map = mapPage(activity);
        assertTrue(map, map.contains("Marker: Janpath Savings Bank | Ratting :4.4 at (28.6268,77.2189)\n"
                + "Marker: Barakhamba Cooperative Bank | Ratting :3.9 at (28.6301,77.2259)"));
        // Mandir Marg Bank has no rating, and the map shows markers only for rated places, so it
        // gets none.
        assertFalse(map.contains("Mandir Marg"));
    }

    @Test
    public void mapPageGrantedTheLocationAgainShowsItsPlaces() throws Exception {
        // The permission and overlay setting are granted before setup runs the activity through
        // create, start and resume.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = screen.get();
        PhoneLauncher.idle(1500);
        PhoneLauncher.fix(PhoneLauncher.LATITUDE, PhoneLauncher.LONGITUDE);
        search(activity, R.id.bank, "2000");
        listPage(activity);
        mapPage(activity);
        // the user takes the location away in the settings; the phone brings the app back from its saved state
        Bundle saved = new Bundle();
        // Saves state, tears the activity down, and revokes the permission, then rebuilds from the
        // bundle the way the system restores an app.
        screen.saveInstanceState(saved).pause().stop().destroy();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity back = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        PhoneLauncher.idle(0);
        // The permission is granted again before the request is answered, so any later permission
        // check in the activity also sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the phone's dialog answers the first request; later ones were refused while it showed
        ShadowActivity.IntentForResult asked = shadowOf(back).getNextStartedActivityForResult();
        back.onRequestPermissionsResult(asked.requestCode, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        PhoneLauncher.fix(PhoneLauncher.LATITUDE, PhoneLauncher.LONGITUDE);
        String map = texts(((MapFragment) page(back)).mapView);
        assertTrue(map, map.contains("Marker: Janpath Savings Bank | Ratting :4.4 at (28.6268,77.2189)\n"));
        // After the grant and a new fix, the restored map shows both the saved places and a
        // current-location marker.
        assertTrue(map.contains("Marker: Current Location at (28.6315,77.2167)"));
    }
}

/*
 * Runs the main screen of a nearby-places finder. It gets a one-shot device position from the
 * fused location provider and lets the user pick a place type, a radius and a search centre in the
 * drawers. It then queries the Places nearby-search web service and hands the parsed results to
 * list and map fragments. Start-up checks the network and fine-location permission, then asks the
 * location settings API whether high accuracy is available before the map fragment is shown.
 * Nearby searches, searched places and a friend's typed coordinates all end up in the shared
 * searchData object, which is passed on under the "savedata" key.
 */
package com.dormevik.niks.placesexplorer;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.map.MapFragment;
import app.map.PlaceListFragment;

import utils.NetworkChecker;
import model.PlaceData;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for both navigation menus, the Play services client connection and
 * fused location updates, so every callback below works directly on the activity's fields.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,LocationListener {
    public AdView adView;
    /**
     * Created in onCreate before any early return there, so checkInternet in onStart can always
     * use it; the search button also consults it before sending a request.
     */
    public NetworkChecker networkChecker;
    ///////////////////////////Declaration of Vaariable with Initialization ...///////////////////////////////////////////////////////
    public Double searchRadius;
    /**
     * Holds the last fix as "lat/lng" text, e.g. 28.5 and 77.2 give "28.5/77.2". This is what both
     * share paths send, in the same format that showFriendLocationDialog parses.
     */
    public String locationText;

    Location lastLocation;
    /**
     * Holds the split friend-location input. isLatitudeValid and isLongitudeValid read it
     * directly, so it must be set before either of them is called.
     */
    String[] latLngParts;
    /**
     * Parsed friend coordinates, written by the two validators and then passed to the geocoder and
     * to PlaceData.
     */
    Double latitude, longitude;

    /**
     * Replaced on every buildApiClient call; the location and settings calls use whichever
     * instance is current at that moment.
     */
    GoogleApiClient apiClient;
    /**
     * Overwritten in two places: onConnected sets a balanced one-second request, and
     * requestLocationUpdates sets a high-accuracy request used only for the settings check.
     */
    LocationRequest locationRequest;

    /**
     * Request codes for the two place pickers. onActivityResult tells them apart and sets
     * searchByPlace according to which picker returned.
     */
    int requestPickPlace =1;
    int requestSearchPlace=2;
    String placesUrl="";
    /**
     * Places type token chosen from the place-type menu, such as "bus_station". It is empty until
     * a choice is made, and while empty startPlaceSearch refuses to search.
     */
    String placeType="";

    /**
     * A fresh list is made for each search. Icon downloads append to it one by one as they finish,
     * which can be after the list has already been handed to PlaceData.
     */
    public List<Bitmap> bitmaps;
    /**
     * Distances in kilometres from the search centre, rebuilt by parsePlaces in the order of the
     * results.
     */
    public List<Double> distances = null;

    public String locationType=null;
    /**
     * 0 makes the device fix the search centre and 1 makes the place picked through the second
     * radio button the centre. It is read by startPlaceSearch and parsePlaces.
     */
    public int locationMode=0;

    /**
     * Name and address of the picked centre, copied into searchData only when locationMode is 1.
     */
    private String placeName;
    private String placeAddress;

    /**
     * Result passed on under the "savedata" key. Each search, place pick or friend lookup replaces
     * it, and it may still be null when a fragment is shown.
     */
    public PlaceData searchData;

    /**
     * Chooses the branch taken by onPlaceSelected: true for the toolbar search, which goes
     * straight to directions, and false for picking a search centre. onActivityResult sets it
     * before making the call.
     */
    private Boolean searchByPlace=true;
    /**
     * Permission request code 1, handled as case 1 in onRequestPermissionsResult. It has the same
     * value as requestPickPlace, but the two answers arrive through different callbacks.
     */
    Integer permissionRequestCode=1;
    /**
     * Code for the location-settings resolution dialog, whose answer is handled in
     * onActivityResult.
     */
    Integer resolutionRequestCode=7;

    /**
     * Keeps the settings flow from adding a second map fragment. It is cleared before leaving for
     * DirectionActivity.
     */
    Boolean fragmentShown=false;

    ///////////////////////////View Declartion with find by id////////////////////////////////////////////////////////////////
    private NavigationView  navView;
    private NavigationView  leftNavView;
    private DrawerLayout drawerLayout;

    private BottomNavigationView bottomNavigation;
    /**
     * Reassigned inside each delayed run of showFragment.
     */
    private FragmentTransaction fragmentTransaction;
    //Navigation Drawawr View Button
    private TextView shareLocationView, friendLocationView,
            selectPlaceView, shareView, rateView, aboutView, exitView;
    private Button searchButton;
    private EditText distanceInput;
    private RadioGroup locationRadioGroup;
    private Menu navMenu;
    /**
     * Dimming layer that fades in while PlacesSearchTask runs and fades out when it ends.
     */
    private View progressOverlay;

    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onConnectionSuspended(int i) {

    }

    // stores the device location and stops further location updates
    @Override
    public void onLocationChanged(Location location) {
        lastLocation=location;
        try{


            LatLng latLng=new LatLng(location.getLatitude(),location.getLongitude());
            // Example: latitude 28.5 and longitude 77.2 give the text "28.5/77.2".
            locationText=location.getLatitude()+"/"+location.getLongitude();

            // These two fields feed every URL, distance and PlaceData built later. They stay 0.0
            // until the first fix arrives.
            currentLatitude=lastLocation.getLatitude();
            currentLongitude=lastLocation.getLongitude();
            Log.e("latlang",currentLatitude+"   "+currentLongitude);
        }catch(Exception e){
            Log.e("Exception",e.toString());
        }

        // Because updates stop after one fix, each position is a single read. A newer one needs a
        // fresh client from checkLocationPermission or buildApiClient.
        if(apiClient!=null)
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient,this);
    }

    /**
     * Connection failures are ignored. No location arrives, and the current coordinates keep
     * whatever values they already had.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Shows the picker's status message briefly. The view found by that id is cast to
     * CoordinatorLayout, so the layout must really be one.
     */
    public void showStatusSnackbar(Status status){
        Snackbar.make((CoordinatorLayout)findViewById(R.id.cordinatelayout), status.getStatusMessage(), Snackbar.LENGTH_SHORT).show();

    }

    /**
     * Handles a place returned by either picker. On the toolbar-search path it fills a new
     * PlaceData with the place and the current fix, opens DirectionActivity and finishes this
     * activity. On the centre-picking path it only stores the place and reopens the start drawer.
     */
    public void onPlaceSelected(Place place) {
        /////////////////////////////////////////////////////////////////////////
        /// if user search place from top search bar ///
        if(searchByPlace==true){
            //directly start the direction activity with compleate infomation of place //
            fragmentShown=false;
            // Both branches end with a new PlaceData, so no field from an earlier result carries
            // over.
            if (searchData != null) {
                searchData = null;
                System.gc();
                searchData = new PlaceData();
            } else {
                searchData = new PlaceData();

            }
            searchData.setPlaceSearch(true);
            searchData.setPlaceLatitude(place.getLatLng().latitude);
            searchData.setPlaceLongitude(place.getLatLng().longitude);
            searchData.setPlaceName((String) place.getName());
            searchData.setPlaceAddress((String)place.getAddress());
            // Uses the stored fix as it stands; before any fix has arrived these values are 0.0.
            searchData.setCurrentLatitude(currentLatitude);
            searchData.setCurrentLongitude(currentLongitude);
            // finish runs right after startActivity, so this screen closes once DirectionActivity
            // starts.
            Intent placedetails=new Intent(this,DirectionActivity.class);
            placedetails.putExtra("savedata",searchData);
            startActivity(placedetails);
            finish();
        }
        else{
            // searching place m Place Finding Dialog //
            if (searchData != null) {
                // The result is dropped here; parsePlaces builds a new one when the search runs.
                searchData = null;
                System.gc();
            }
            // Stores the picked place as the centre for the next nearby search (locationMode 1)
            // and shows its name on the second radio button. A cancelled picker leaves the mode.
            locationMode=1;
            placeName=(String) place.getName();
            placeAddress=(String)place.getAddress();

            LatLng latLng=place.getLatLng();
            selectedLatitude=latLng.latitude;
            selectedLongitude=latLng.longitude;
            ((RadioButton)locationRadioGroup.getChildAt(1)).setText(placeName);
            // Reopens the start drawer so the user can press search with the new centre.
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    //Selecting the type of place to search type is from google developer
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each branch runs the same steps for one menu id: it closes the end drawer, enables and
        // labels the place selector, sets the action bar title and icon, reopens the start drawer
        // and stores the Places type token. An id not listed here changes nothing.
        if (item.getItemId() == R.id.atm) {
            drawerLayout.closeDrawer(GravityCompat.END);
            selectPlaceView.setEnabled(true);
            selectPlaceView.setText("ATM");
            getSupportActionBar().setTitle("ATM");
            getSupportActionBar().setIcon(R.drawable.atm);
            drawerLayout.openDrawer(GravityCompat.START);
            placeType = "atm";
        }
        else if (item.getItemId() == R.id.bank) {
            drawerLayout.closeDrawer(GravityCompat.END);
            selectPlaceView.setEnabled(true);
            selectPlaceView.setText("BANK");
            getSupportActionBar().setTitle("BANK");
            getSupportActionBar().setIcon(R.drawable.bank);
            drawerLayout.openDrawer(GravityCompat.START);
            placeType = "bank";
        }
        else if (item.getItemId() == R.id.police) {
            drawerLayout.closeDrawer(GravityCompat.END);
            selectPlaceView.setEnabled(true);
            selectPlaceView.setText("POLICE");
            getSupportActionBar().setTitle("POLICE");
            getSupportActionBar().setIcon(R.drawable.police);
            drawerLayout.openDrawer(GravityCompat.START);
            placeType = "police";
        }
        else if (item.getItemId() == R.id.airport) {
            drawerLayout.closeDrawer(GravityCompat.END);
            selectPlaceView.setEnabled(true);
            selectPlaceView.setText("AIRPORT");
            getSupportActionBar().setTitle("AIRPORT");
            getSupportActionBar().setIcon(R.drawable.airport);
            drawerLayout.openDrawer(GravityCompat.START);
            placeType = "airport";
        }
        else if (item.getItemId() == R.id.busstand) {
            drawerLayout.closeDrawer(GravityCompat.END);
            selectPlaceView.setEnabled(true);
            selectPlaceView.setText("BUS STAND");
            getSupportActionBar().setTitle("BUS STAND");
            getSupportActionBar().setIcon(R.drawable.busstand);
            drawerLayout.openDrawer(GravityCompat.START);
            // The search token differs from the label here: BUS STAND searches the type
            // "bus_station".
            placeType = "bus_station";
        }
        else if (item.getItemId() == R.id.hospital) {
            drawerLayout.closeDrawer(GravityCompat.END);
            selectPlaceView.setEnabled(true);
            selectPlaceView.setText("HOSPITAL");
            getSupportActionBar().setTitle("HOSPITAL");
            getSupportActionBar().setIcon(R.drawable.hospital);
            drawerLayout.openDrawer(GravityCompat.START);
            placeType = "hospital";
        }
        else if (item.getItemId() == R.id.gym) {
            drawerLayout.closeDrawer(GravityCompat.END);
            selectPlaceView.setEnabled(true);
            selectPlaceView.setText("GYM");
            getSupportActionBar().setTitle("GYM");
            getSupportActionBar().setIcon(R.drawable.gym);
            drawerLayout.openDrawer(GravityCompat.START);
            placeType = "gym";
        }
        else if (item.getItemId() == R.id.hindutemple) {
            drawerLayout.closeDrawer(GravityCompat.END);
            selectPlaceView.setEnabled(true);
            selectPlaceView.setText("HINDU TEMPLE");
            getSupportActionBar().setTitle("HINDU TEMPLE");
            getSupportActionBar().setIcon(R.drawable.tample);
            drawerLayout.openDrawer(GravityCompat.START);
            placeType = "hindu_temple";
        }
        else if (item.getItemId() == R.id.park) {
            drawerLayout.closeDrawer(GravityCompat.END);
            selectPlaceView.setEnabled(true);
            selectPlaceView.setText("PARK");
            getSupportActionBar().setTitle("PARK");
            getSupportActionBar().setIcon(R.drawable.park);
            drawerLayout.openDrawer(GravityCompat.START);
            placeType = "park";
        }
        else if (item.getItemId() == R.id.shoppingmall) {
            drawerLayout.closeDrawer(GravityCompat.END);
            selectPlaceView.setEnabled(true);
            selectPlaceView.setText("SHOPPING MALL");
            getSupportActionBar().setTitle("SHOPPING MALL");
            getSupportActionBar().setIcon(R.drawable.mall);
            drawerLayout.openDrawer(GravityCompat.START);
            placeType = "shopping_mall";
        }
        else if (item.getItemId() == R.id.stadium) {
            drawerLayout.closeDrawer(GravityCompat.END);
            selectPlaceView.setEnabled(true);
            selectPlaceView.setText("STADIUM");
            getSupportActionBar().setTitle("STADIUM");
            getSupportActionBar().setIcon(R.drawable.stadium);
            drawerLayout.openDrawer(GravityCompat.START);
            placeType = "stadium";
        }
        else if (item.getItemId() == R.id.trainstation) {
            drawerLayout.closeDrawer(GravityCompat.END);
            selectPlaceView.setEnabled(true);
            selectPlaceView.setText("TRAIN STATION");
            getSupportActionBar().setTitle("TRAIN STATION");
            getSupportActionBar().setIcon(R.drawable.trainstation);
            drawerLayout.openDrawer(GravityCompat.START);
            placeType = "train_station";
        }
        else if (item.getItemId() == R.id.liquorstore) {
            drawerLayout.closeDrawer(GravityCompat.END);
            selectPlaceView.setEnabled(true);
            selectPlaceView.setText("LIQUOR STORE");
            getSupportActionBar().setTitle("LIQUOR STORE");
            getSupportActionBar().setIcon(R.drawable.liquar);
            drawerLayout.openDrawer(GravityCompat.START);
            placeType = "liquor_store";
        }
        else if (item.getItemId() == R.id.bar) {
            drawerLayout.closeDrawer(GravityCompat.END);
            selectPlaceView.setEnabled(true);
            selectPlaceView.setText("BAR AND RESTORENTS");
            getSupportActionBar().setTitle("BAR");
            getSupportActionBar().setIcon(R.drawable.bar);
            drawerLayout.openDrawer(GravityCompat.START);
            // The label mentions restaurants, but the search type sent is only "bar".
            placeType = "bar";
        }
        else if (item.getItemId() == R.id.casino) {
            drawerLayout.closeDrawer(GravityCompat.END);
            selectPlaceView.setEnabled(true);
            selectPlaceView.setText("CASINOS");
            getSupportActionBar().setTitle("CASINOS");
            getSupportActionBar().setIcon(R.drawable.casino);
            drawerLayout.openDrawer(GravityCompat.START);
            placeType = "casino";
        }
        // Returns true for every id, including unknown ones, so the tapped item is shown as
        // selected.
        return true;
    }
    //////////Location Callbacks functions//////////////////

    @Override
    public void onConnected(Bundle bundle) {
        // Called once the client built by buildApiClient connects. It asks for balanced-accuracy
        // updates every second, and onLocationChanged removes them after the first fix.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000L);
        locationRequest.setFastestInterval(1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);


        // Without a granted fine-location permission, no updates are requested. The client stays
        // connected but idle until onRequestPermissionsResult rebuilds it.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            // Any exception from the request is swallowed, and the stored coordinates stay
            // unchanged.
            try {
                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
            } catch (Exception e) {

            }
        }
    }

    /**
     * The fragment is committed one second after the call, and each call adds a back-stack entry.
     * The try only covers posting, so an exception inside run() is not caught here. The screen may
     * have been stopped by then, so the commit allows the loss of state.
     */
    public void showFragment(final Fragment fragment){
        try{
            // shows the fragment after a one second delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragmentTransaction =getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,android.R.anim.fade_out);
                    // Replaces whatever fragment the container holds, so the list and map swap
                    // places on screen instead of overlapping.
                    fragmentTransaction.replace(R.id.fragmentswitcher, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }, 1000);

        }catch (Exception e){
            Log.e("Exception",e.toString());
        }
    }


    ////Converting string to double point

    Boolean isLatitudeValid(String value){
        // Reads latLngParts[0] rather than the argument and stores the number in latitude. It
        // checks that the text parses as a double within -90 to 90.
        try{
            this.latitude = Double.parseDouble(latLngParts[0]);
            // NaN and the infinities fail too, because any comparison with NaN is false and
            // infinity exceeds 90. For example "91" gives false and "-45.5" gives true.
            return Math.abs(this.latitude) <= 90;
        }
        catch (NumberFormatException e){
            return false;
        }

    }

    /**
     * Same as isLatitudeValid for latLngParts[1], storing into longitude, within -180 to 180.
     */
    boolean isLongitudeValid(String value){
        try{
            this.longitude = Double.parseDouble(latLngParts[1]);

            // Example: "43.99988" passes, while "-181" and "NaN" fail.
            return Math.abs(this.longitude) <= 180;
        }
        catch (NumberFormatException e){
            return false;
        }
    }
    /**
     * Only logs a message; nothing is released here.
     */
    @Override
    protected void finalize() {
        Log.e("finalize ","garbage has been collected");

    }

    /**
     * Each call disconnects the previous client, dropping its location updates, and builds a new
     * one in apiClient. onLocationChanged removes updates from whichever client is current at that
     * moment.
     */
    protected synchronized void buildApiClient() {
        if(apiClient!=null)
            apiClient.disconnect();
        apiClient=new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // Connecting is asynchronous. onConnected runs later, and updates are requested only then.
        apiClient.connect();


    }
    /**
     * Rebuilds the three parallel arrays on each call and binds them to the list in the about
     * dialog. The arrays must stay the same length, because the adapter indexes all three with one
     * position.
     */
    protected void showAboutDialog() {
        aboutTitles = new String[]{"Application name", "Application Version",
                "Developer team", "Version history", "Donation", "Rate out App", "Feedback","More Apps"};
        aboutTexts = new String[]{
                "Places Explorer",
                "1.0",
                "NORTHWIND STUDIO",
                "Show the version history",
                "Support our Development Please Donate us",
                "Give us a Thumb up on the go",
                "Report bug, get help or Request new feature",
                "Get more interesting apps!"
        };
        aboutIcons = new int[] {
                R.mipmap.applicationname,
                R.mipmap.applicationversion,
                R.mipmap.developerteam,
                R.mipmap.versionhistory,
                R.mipmap.donation,
                R.mipmap.rateyourapp,
                R.mipmap.feedback,
                R.mipmap.mareaopp
        };
        AlertDialog.Builder builder =new AlertDialog.Builder(this);
        View v1=getLayoutInflater().inflate(R.layout.about_dialog, null);
        builder.setView(v1);
        builder.setCancelable(true);
        ListView about_list_View=(ListView)v1.findViewById(R.id.dialoglistview);

        about_list_View.setAdapter(new AboutListAdapter(this, aboutTitles, aboutTexts, aboutIcons));

        builder.setTitle("About");
        builder.create().show();
        // Only row 4 opens another screen and only row 7 shows a toast; tapping any other row does
        // nothing.
        about_list_View.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {
                    case 0:

                        break;
                    case 1:

                        break;
                    case 2:

                        break;
                    case 3:

                        break;
                    case 4:    // Donation Activity
                        Intent donationintent=new Intent(MainActivity.this,MapAppBActivity.class);
                        startActivity(donationintent);
                        break;
                    case 5:  // Rate out Application

                        break;
                    case 6:  //FeedBack option

                        break;
                    case 7:  //More Apps option
                        Toast.makeText(MainActivity.this, "Will Comming Soon .....", Toast.LENGTH_LONG).show();
                        break;

                }

            }
        });


    }
    /**
     * Lets the user type a friend's position as "lat/lng", checks it, looks up a locality name for
     * it and opens DirectionActivity with the current fix and the friend's point. Validation
     * messages are set as errors on the input field.
     */
    public void showFriendLocationDialog(){
        AlertDialog.Builder builder =new AlertDialog.Builder(this);
        View v=getLayoutInflater().inflate(R.layout.custom_dialogue, null);
        builder.setView(v);
        final EditText latLngInput = (EditText) v.findViewById(R.id.etlatlng);
        builder.setTitle("Enter Your Friend Location in Format(28.12334/43.99988)");
        builder.setMessage("Lattitude/Longitude :");

        builder.setPositiveButton("Find IT", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Empty input is rejected before the text is split.
                    if (latLngInput.getText().toString().isEmpty()) {
                        latLngInput.setError("should not be Empty");
                    } else {
                        // Example: " 28.12334/43.99988 " is trimmed and split into two parts.
                        // "28.1/43.9/5" gives three parts and "28.1" gives one, and both are
                        // rejected below.
                        latLngParts = latLngInput.getText().toString().trim().split("/");
                        if (latLngParts.length > 2 || latLngParts.length < 2) {
                            latLngInput.setError("Not A Valid Points");
                        } else {
                            // Each validator stores its parsed value in latitude or longitude,
                            // which the geocoder and PlaceData use next.
                            if (isLatitudeValid(latLngParts[0]) == true) {
                                if (isLongitudeValid(latLngParts[1]) == true) {
                                    // The geocoder uses the device locale for the address text it
                                    // returns.
                                    Geocoder geocoder = new Geocoder(MainActivity.this, Locale.getDefault());

                                    try {
                                        // Only the first match is requested. On IOException,
                                        // there is no address.
                                        addresses = geocoder.getFromLocation(latitude,longitude,1);
                                        if(addresses!=null && addresses.size()>0) {
                                            Log.e("addresses",addresses.get(0).getLocality());
                                            Log.e("addresses",addresses.get(0).getAddressLine(0));
                                        }
                                    } catch (IOException e) {
                                        addresses = null;
                                        e.printStackTrace();
                                    }
                                    Intent findFriendLocationintent = new Intent(MainActivity.this, DirectionActivity.class);

                                    // Both branches build the same object with the same name rule;
                                    // the first one only drops the old object before doing so.
                                    if (searchData != null) {
                                        searchData = null;
                                        System.gc();
                                        searchData=new PlaceData(currentLatitude,currentLongitude, latitude, longitude,true,false);
                                        // Without an address or its locality, the name is
                                        // "Friend Location".
                                        searchData.setPlaceName((addresses!=null && !addresses.isEmpty() && addresses.get(0).getLocality()!=null && !addresses.get(0).getLocality().isEmpty()) ? addresses.get(0).getLocality(): "Friend Location");


                                    } else {
                                        searchData=new PlaceData(currentLatitude, currentLongitude, latitude, longitude,true,false);
                                        searchData.setPlaceName((addresses!=null && !addresses.isEmpty() && addresses.get(0).getLocality()!=null && !addresses.get(0).getLocality().isEmpty()) ? addresses.get(0).getLocality(): "Friend Location");

                                    }
                                    findFriendLocationintent.putExtra("savedata", searchData);
                                    fragmentShown=false;
                                    finish();
                                    startActivity(findFriendLocationintent);
                                }else{
                                    latLngInput.setError("Not Valid Point");
                                }

                            } else {
                                latLngInput.setError("Not Valid Point");
                            }
                        }

                    }
                } catch (Exception e) {
                    // Any other exception, for example from building the intent or PlaceData, is
                    // only logged, and nothing is opened.
                    Log.d("Exceptio", e.toString());
                }
            }
        });

        builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.create().dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code: 1 and 2 are the place pickers, 7 is the
        // location-settings resolution and 10 is the overlay-permission screen. Code 0, used by
        // the settings shortcuts, has no branch.
        Log.e("In activity Result","I am Here");
        if (requestCode == requestPickPlace) {
            // Set before onPlaceSelected so that it takes the centre-picking path.
            searchByPlace = false;
            if (resultCode == RESULT_OK) {

                Place place = PlaceAutocomplete.getPlace(this, data);
                onPlaceSelected(place);
                Log.e("place", "Place: " + place.getName());
            }
            else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {

                Status status = PlaceAutocomplete.getStatus(this, data);
                showStatusSnackbar(status);
                Snackbar snackbar= Snackbar.make(findViewById(R.id.cordinatelayout), status.getStatusMessage(), Snackbar.LENGTH_SHORT);
                snackbar.show();
                Log.i("status", status.getStatusMessage());

            }
            else if (resultCode == RESULT_CANCELED) {
                Snackbar.make(findViewById(R.id.cordinatelayout), "There is An error in Place finding . retry", Snackbar.LENGTH_SHORT).show();
            }

        }
        else if(requestCode ==requestSearchPlace){
            // Set before onPlaceSelected so that it takes the path straight to directions.
            searchByPlace = true;
            if (resultCode == RESULT_OK) {
                // Rebuilds the client to get a fresh fix, but onPlaceSelected runs at once and
                // uses the coordinates already stored.
                checkLocationPermission();


                Place place = PlaceAutocomplete.getPlace(this, data);
                onPlaceSelected(place);
                Log.e("place", "Place: " + place.getName());
            }
            else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {

                Status status = PlaceAutocomplete.getStatus(this, data);

                showStatusSnackbar(status);
                Snackbar snackbar= Snackbar.make(findViewById(R.id.cordinatelayout), status.getStatusMessage(), Snackbar.LENGTH_SHORT);
                snackbar.show();
                Log.i("status", status.getStatusMessage());

            }
            else if (resultCode == RESULT_CANCELED) {

                Snackbar.make(findViewById(R.id.cordinatelayout), "There is An error in Place finding . retry", Snackbar.LENGTH_SHORT).show();
            }
        }
        else if(requestCode==resolutionRequestCode) {
            // Same as the SUCCESS branch of requestLocationUpdates: once the user accepts, the map
            // fragment is shown a single time, with searchData as its argument when there is a
            // result.
            switch (resultCode) {
                case RESULT_OK:
                    Fragment newFragment;
                    if(searchData!=null) {
                        if (fragmentShown) {

                        } else {
                            newFragment = new MapFragment();

                            Bundle b = new Bundle();
                            b.putParcelable("savedata", searchData);

                            newFragment.setArguments(b);
                            showFragment(newFragment);
                            fragmentShown = true;
                        }
                    }else{
                        if(fragmentShown){

                        }else {
                            newFragment = new MapFragment();
                            showFragment(newFragment);
                            fragmentShown=true;
                        }


                    }
                    break;
                case RESULT_CANCELED:
                    // Declining runs the settings check again, which asks again for as long as the
                    // settings still need a change.
                    requestLocationUpdates();
                    Log.e("TAG", "RESULT_CANCELED");
                    break;
                default:
                    break;
            }
        }
        else if (requestCode == 10) {
            // Reached after returning from the overlay-permission screen that onCreate opened.
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
                // Check if the permission is granted or not.

                if (!Settings.canDrawOverlays(this)) {
                    // Without the permission it returns here, leaving the screen as onCreate left
                    // it, with no header click handlers attached.
                    return;
                }else {
                    Log.d("ScreenOverLay","Screen overlay detected");
                    // With the permission granted, the activity finishes, an alarm relaunches it
                    // about 100 ms later and the process exits. onCreate then runs again from the
                    // start with the permission in place.
                    finish();

                    Intent startActivity = new Intent(this, MainActivity.class);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 123456, startActivity,
                            PendingIntent.FLAG_CANCEL_CURRENT);

                    AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
                    System.exit(0);
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // close nav drawer on back press
        if (drawerLayout.isDrawerOpen(GravityCompat.START)){
            drawerLayout.closeDrawer(GravityCompat.START);
        }else{

            if (drawerLayout.isDrawerOpen(GravityCompat.END)){
                drawerLayout.closeDrawer(GravityCompat.END);
            }else {
                // Once both drawers are closed, the outcome depends on com.b.a.b_2.a(). When it is
                // true, com.b.a.b_2.c is called with this activity and callbacks are registered
                // that open the store listing or finish. Otherwise a snackbar offers an Exit
                // action, and pressing back alone never closes the screen.
                Boolean isAvailable = com.b.a.b_2.a();
                if (isAvailable) {
                    com.b.a.b_2.c(this);

                    com.b.a.b_2.a(new com.b.a.b_2.a_2() {
                        @Override
                        public void a() {
                            // Do something when dialog positive button is clicked

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dormevik.niks.placesexplorer"));
                            startActivity(intent);
                        }

                        @Override
                        public void b() {
                            // Do Something on negative button clicked
                            finish();
                        }

                        @Override
                        public void c() {
                            // Do Something on ExitApp Event.
                            finish();
                        }
                    });
                } else {
                    // Do you want to exit alert box
                    Snackbar snackbar = Snackbar.make((CoordinatorLayout) findViewById(R.id.cordinatelayout), "Do You Want To Exit .", Snackbar.LENGTH_SHORT);
                    snackbar.setAction("Exit", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    snackbar.show();
                }
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Sets up the toolbar, drawers, ads and location client, then attaches the header click
        // handlers. The drawer scrim is transparent, so an open drawer does not dim the content
        // behind it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retrySearch();
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's home button to the drawer, and syncState draws the icon
        // for the drawer's current open or closed state.
        ActionBarDrawerToggle drawerToggle=new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        drawerLayout.setScrimColor(android.graphics.Color.TRANSPARENT);
        navView = (NavigationView) findViewById(R.id.nav_view);

        // The inflated header holds the search controls. Every header field below must be looked
        // up in it, not in the activity layout.
        View headerView = navView.inflateHeaderView(R.layout.nav_header_main);
        shareLocationView = (TextView) headerView.findViewById(R.id.navshareyourlocation);
        friendLocationView = (TextView) headerView.findViewById(R.id.navgetfriendlocation);
        searchButton = (Button) headerView.findViewById(R.id.navsearchlocation);
        selectPlaceView = (TextView) headerView.findViewById(R.id.navsalectplace);
        exitView=(TextView)headerView.findViewById(R.id.exit);
        aboutView=(TextView)headerView.findViewById(R.id.about);
        shareView=(TextView)headerView.findViewById(R.id.share);
        rateView=(TextView)headerView.findViewById(R.id.ratting);
        distanceInput = (EditText) headerView.findViewById(R.id.etdistance);
        locationRadioGroup = (RadioGroup) headerView.findViewById(R.id.radiogroup);
        navView.setNavigationItemSelectedListener(this);

        navMenu = navView.getMenu();

        leftNavView =(NavigationView) findViewById(R.id.Left_nav_view);
        // Both navigation views send their menu taps to onNavigationItemSelected.
        leftNavView.setNavigationItemSelectedListener(this);

        bottomNavigation =(BottomNavigationView)findViewById(R.id.bottom_navigation);
        // bottomNavListener is a field initialised when the object is constructed, so it is
        // already set when onCreate runs.
        bottomNavigation.setOnNavigationItemSelectedListener(bottomNavListener);

        progressOverlay=findViewById(R.id.progress_overlay);
        //AdMob Applicatin ID
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        adView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Hands this activity, a com.b.a.b_2.b_3 built from 3 and 5, and a b_3 given the listing
        // URL to com.b.a.b_2. onBackPressed and the exit handler later query com.b.a.b_2.a().
        com.b.a.b_2.a(this);
        com.b.a.b_2.b(this);
        com.b.a.b_2.a(new com.b.a.b_2.b_3(3, 5));
        com.b.a.b_2.b_3 b = new com.b.a.b_2.b_3();
        b.a("https://play.google.com/store/apps/details?id=com.dormevik.niks.placesexplorer");
        com.b.a.b_2.a(b);


        // Created before the overlay check, so checkInternet in onStart has it even when onCreate
        // returns early.
        networkChecker =new NetworkChecker();
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){  //Checking for Marsmella Option //

            // The client is built on every API level; on M and later the overlay check follows.
            buildApiClient();
            Intent intent;
            // Without overlay permission onCreate stops here. The settings screen opens with
            // request code 10, and none of the header listeners below are attached.
            if(!Settings.canDrawOverlays(this)){
                intent=new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent,10);
                return;
            }
        }else{
            buildApiClient();
        }

        // The share-location entry and the floating button both run retrySearch.
        shareLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retrySearch();
            }
        });
        friendLocationView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(GravityCompat.START);
                // Rebuilds the client to refresh the fix while the dialog is open. The dialog
                // reads currentLatitude and currentLongitude only when Find IT is pressed.
                checkLocationPermission();
                showFriendLocationDialog();
            }
        });
        selectPlaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(GravityCompat.START);
                drawerLayout.openDrawer(GravityCompat.END);
            }
        });
        /**
         * for sharing application link to friend
         */
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent shareintent = new Intent(Intent.ACTION_SEND);
                    shareintent.setType("text/plain");

                    shareintent.putExtra(Intent.EXTRA_SUBJECT, "Places Explorer");

                    shareintent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=com.dormevik.niks.placesexplorer \n\n");
                    startActivity(Intent.createChooser(shareintent, "choose one"));
                }
                catch (Exception ex)
                {
                }
            }
        });

        // Opens the app's store listing in whichever app handles the link.
        rateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dormevik.niks.placesexplorer"));
                startActivity(intent);
            }
        });
        aboutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // creating dialog box    of about
                drawerLayout.closeDrawer(GravityCompat.START);
                showAboutDialog();
            }
        });
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same com.b.a.b_2 branch as in onBackPressed, except that when a() is false the
                // activity finishes at once instead of asking.
                Boolean isAvailable = com.b.a.b_2.a();
                if (isAvailable) {
                    com.b.a.b_2.c(MainActivity.this);
                    com.b.a.b_2.a(new com.b.a.b_2.a_2() {
                        @Override
                        public void a() {
                            // Do something when dialog positive button is clicked
                            Intent intent=new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dormevik.niks.placesexplorer"));
                            startActivity(intent);
                            }

                        @Override
                        public void b() {
                            // Do Something on negative button clicked
                            finish();
                        }

                        @Override
                        public void c() {
                            // Do Something on ExitApp Event.
                            finish();
                        }
                    });
                }
                else {
                    finish();
                }
            }
        });

        // Start the place search with the entered radius
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!distanceInput.getText().toString().isEmpty()) {
                    // A text that is no number, such as a lone dot, gets the hint on the radius.
                    try {
                        // The parsed value is thrown away; the checks below parse the text again
                        // for each comparison.
                        Double.parseDouble(distanceInput.getText().toString());
                    } catch (NumberFormatException e) {
                        distanceInput.setError("Enter Distance more than 100 meter as 100,1000, 2000 .. where 1000 = 1km");
                        return;
                    }

                    // We will ensure the minimum criteria
                    if (Double.parseDouble(distanceInput.getText().toString()) >= 100 && Double.parseDouble(distanceInput.getText().toString()) <= 100000 && networkChecker.isNetworkAvailable(getApplicationContext())) {
                        // Rounds up to whole metres, e.g. 1234.5 becomes 1235.0, while 2500 stays
                        // 2500.0.
                        searchRadius = Math.ceil(Double.parseDouble(distanceInput.getText().toString()));
                        startPlaceSearch();
                    } else {
                        if (Double.parseDouble(distanceInput.getText().toString()) < 100) {
                            distanceInput.setError("Enter Distance more than 100 meter as 100,1000, 2000 .. where 1000 = 1km");
                        }
                        else if(Double.parseDouble(distanceInput.getText().toString()) > 100000){
                            distanceInput.setError("Limit out of bound Enter between 100 to 100000");
                        }
                        else{
                            if (!networkChecker.isNetworkAvailable(getApplicationContext())) {
                                Snackbar snackbar=Snackbar.make((CoordinatorLayout) findViewById(R.id.cordinatelayout), "Internet Not Working", Snackbar.LENGTH_SHORT);
                                snackbar.setAction("SETTINGS", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens system settings with request code 0, which
                                        // onActivityResult ignores. onStart runs the network check
                                        // again on return.
                                        startActivityForResult(new Intent("android.settings.SETTINGS"), 0);

                                    }
                                });
                                snackbar.show();
                            }
                        }
                    }
                } else
                    distanceInput.setError("Should not be empty.. ");

            }
        });
        // Set on check change when users wants to select other places //
        locationRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Picking another location only opens the picker. locationMode and the centre
                    // change later in onPlaceSelected, once a place is returned.
                    case R.id.OtherLocationradio:
                        // This will call User to enter the place location
                        ((RadioButton)locationRadioGroup.getChildAt(1)).setTextColor(ContextCompat.getColor(getBaseContext(),R.color.colorPrimary));
                        ((RadioButton)locationRadioGroup.getChildAt(0)).setTextColor(ContextCompat.getColor(getBaseContext(),R.color.color_black));
                        drawerLayout.closeDrawer(GravityCompat.START);
                        Snackbar snackbar= Snackbar.make((CoordinatorLayout) findViewById(R.id.cordinatelayout), "Please Wait ! While Loading...", Snackbar.LENGTH_SHORT);
                        snackbar.show();


                        try {

                            // The overlay picker returns through onActivityResult with
                            // requestPickPlace. If Play services is missing or needs repair, the
                            // exception is only printed and nothing opens.
                            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY).build(MainActivity.this);
                            startActivityForResult(intent, requestPickPlace);
                        } catch (GooglePlayServicesRepairableException e) {

                            e.printStackTrace();
                        } catch (GooglePlayServicesNotAvailableException e) {

                            e.printStackTrace();
                        }

                        break;

                    // Going back to current location restores the second button's label, sets mode
                    // 0 and rebuilds the client for a fresh fix.
                    case R.id.currentlocationradio:
                        // This option will select The current place of the Device
                        ((RadioButton)locationRadioGroup.getChildAt(1)).setText("Search Location");
                        ((RadioButton)locationRadioGroup.getChildAt(0)).setTextColor(ContextCompat.getColor(getBaseContext(),R.color.colorPrimary));
                        ((RadioButton)locationRadioGroup.getChildAt(1)).setTextColor(ContextCompat.getColor(getBaseContext(),R.color.color_black));
                        if(locationType!=null)
                            locationType=null;
                        locationType="currentlocation";
                        locationMode=0;
                        checkLocationPermission();
                        break;

                }

            }
        });



    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnecting the client also ends any location updates still registered on it.
        if(apiClient!=null)
            apiClient.disconnect();
        Log.e("************ on destroy","destrop");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e("******* on low memory","memory");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // The settings item shows the about dialog. Search opens the full-screen picker, whose
        // result comes back under requestSearchPlace.
        if (id == R.id.action_settings) {
            showAboutDialog();
        }else  if(id==R.id.action_search){
            Snackbar snackbar=Snackbar.make((CoordinatorLayout) findViewById(R.id.cordinatelayout), "Please Wait .....", Snackbar.LENGTH_SHORT);
            snackbar.show();
            try {

                Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).build(this);
                startActivityForResult(intent, requestSearchPlace);
            } catch (GooglePlayServicesRepairableException e) {

                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {

                e.printStackTrace();
            }
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onPause() {
        super.onPause();
        Log.e("************ on pause","pause");

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        Log.e("*****on post resume","post resume");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Checks the granted state of the first requested permission again instead of reading
        // grantResults. An empty permissions array, as when the request is interrupted, skips
        // everything.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Received permission result for Access fine Location Permission.
        try {
            // Check if the only required permission has been granted
            if (permissions.length != 0 && ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {

                switch(requestCode){
                    case 1:
                        // The client connected before the grant asked for no updates; a new one
                        // does.
                        checkLocationPermission();
                        requestLocationUpdates();
                        break;
                    default:
                        break;
                }
            }
        }catch(Exception e){
            Log.e("Exception",e.getMessage());
        }


    }
    @Override
    protected void onRestart() {
        super.onRestart();

        Log.e("************ on restart","restart");
    }
    @Override
    protected void onResume() {
        super.onResume();

        Log.e("************ on resume","resume");

    }
    @Override
    protected void onStart() {
        super.onStart();

        Log.e("************ on start","start");
        // Runs on every start, so coming back from settings or another screen repeats the network
        // check and the permission request. When permission is already granted, it also repeats
        // the location-settings check.
        checkInternet();

    }
    @Override
    protected void onStop() {
        super.onStop();

        Log.e("************ on stop","stop");
    }

    /**
     * Shows the current fix in two text views and offers two ways to share locationText: the
     * system chooser, or the filtered app list from shareViaApps.
     */
    public void showShareLocationDialog(){
        AlertDialog.Builder builder =new AlertDialog.Builder(this);
        View v1=getLayoutInflater().inflate(R.layout.share_dialog, null);
        builder.setView(v1);
        builder.setCancelable(true);
        TextView latitudeView=(TextView)v1.findViewById(R.id.tvlattitude);
        TextView longitudeView=(TextView)v1.findViewById(R.id.tvlongitude);
        latitudeView.setText(" "+currentLatitude);
        longitudeView.setText(" "+currentLongitude);
        builder.setTitle("Your Location Point .");
        builder.setMessage("Lattitude/ Longitude :");

        builder.setPositiveButton("Share", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, ""+locationText);
                sendIntent.setType("text/plain");

                startActivity(Intent.createChooser(sendIntent, "Share using"));
                builder.create().dismiss();
            }

        });

        builder.setNegativeButton("whatapps It",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                shareViaApps();
                builder.create().dismiss();
            }
        });
        builder.create().show();
    }

    public void shareViaApps(){
        // Builds a chooser limited to a fixed set of apps. Every ACTION_SEND text handler is
        // listed, handlers whose package name contains none of the listed fragments are skipped,
        // and each one left gets its own explicit intent carrying locationText.
        List<Intent> targetedShareIntents= new ArrayList<>();
        Intent shareIntent= new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        PackageManager pm = getPackageManager();
        List<ResolveInfo> resInfos=pm.queryIntentActivities(shareIntent, 0);//this will return list of all apps
        // If no app handles ACTION_SEND at all, nothing is shown. The toast below covers only the
        // case where handlers exist but none of them match.
        if (!resInfos.isEmpty()) {
            System.out.println("Have package");
            for (ResolveInfo resolveInfo : resInfos) {
                String packageName=resolveInfo.activityInfo.packageName;
                Log.i("Package Name", packageName);

                // A package passes if its name contains any one of the fragments. Because contains
                // matches substrings, longer names that include a fragment pass as well.
                if (!packageName.contains("com.twitter.android") && !packageName.contains("com.facebook.katana")&&
                        !packageName.contains("com.whatsapp")&&!packageName.contains("com.google.android.apps.plus")&&
                        !packageName.contains("com.google.android.talk")&&!packageName.contains("com.slack")&&
                        !packageName.contains("com.google.android.gm")&&!packageName.contains("com.facebook.orca")&&
                        !packageName.contains("com.yahoo.mobile")&&!packageName.contains("com.skype.raider")&&
                        !packageName.contains("com.android.mms")&&!packageName.contains("com.linkedin.android")&&
                        !packageName.contains("com.google.android.apps.messaging")) {
                    continue;
                }
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                // The label is stored as an extra only so the intents can be sorted below.
                intent.putExtra("AppName", resolveInfo.loadLabel(pm).toString());
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, ""+ locationText);
                intent.putExtra(Intent.EXTRA_SUBJECT,"Location Lattitude / Longitude");
                intent.setPackage(packageName);

                targetedShareIntents.add(intent);

            }
            if (!targetedShareIntents.isEmpty()) {
                // Sorted by label, then the first intent becomes the chooser's main intent and the
                // rest are added as initial intents. For example, labels B, A, C give A as the
                // main intent and B, C as extras.
                Collections.sort(targetedShareIntents, new Comparator<Intent>() {
                    public int compare(Intent o1,Intent o2) {
                        return o1.getStringExtra("AppName").compareTo(o2.getStringExtra("AppName"));
                    }
                });
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                startActivity(chooserIntent);
            }else{
                Toast.makeText(this, "No app to share.", Toast.LENGTH_LONG).show();
            }
        }
    }
    //Navigation bat faragment call go methods..
    private BottomNavigationView.OnNavigationItemSelectedListener bottomNavListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            Fragment newFragment;
            // Both items wrap the current searchData, which may be null, in a new fragment shown
            // after the one-second delay. List breaks out and returns false, so the bar does not
            // mark it selected, while Map returns true.
            switch (item.getItemId()) {
                case R.id.List:
                    newFragment=new PlaceListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("savedata",searchData);
                    newFragment.setArguments(bundle);
                    showFragment(newFragment);
                    break;
                case R.id.Map:
                    newFragment=new MapFragment();
                    Bundle b1 = new Bundle();
                    b1.putParcelable("savedata",searchData);
                    newFragment.setArguments(b1);
                    showFragment(newFragment);
                    return true;
            }
            return false;
        }
    };


    /**
     * Binds the about dialog rows from three parallel arrays by position. The row count comes from
     * titles, so texts and icons need at least as many entries.
     */
    private static class AboutListAdapter extends BaseAdapter{
        String titles[],texts[];
        int icons[];
        Context context;
        private LayoutInflater inflater=null;
        public AboutListAdapter(Context a, String t[], String d[], int i[]) {
            context=a;
            titles=t;
            texts=d;
            icons=i;
            inflater=(LayoutInflater)context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            return titles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi=convertView;
            // Reuses a recycled row when one is given and inflates a new row only otherwise.
            if(convertView==null)
                vi = inflater.inflate(R.layout.dialog_listview_row, null);
            TextView tv_title=(TextView)vi.findViewById(R.id.dialogtitle);
            TextView tv_text=(TextView)vi.findViewById(R.id.diglogtext);
            tv_title.setText(titles[position]);
            tv_text.setText(texts[position]);
            ImageView iv=(ImageView)vi.findViewById(R.id.about_images);
            iv.setImageResource(icons[position]);
            return vi;
        }
    }

    /**
     * Downloads one icon image per task from the URL in params[0]. It appends the result, or null
     * on any failure, to bitmaps on the main thread.
     */
    public class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap>{

        @Override
        protected Bitmap doInBackground(String... params) {
            return downloadBitmap(params);

        }



        @Override
        protected void onPostExecute(Bitmap result) {
            addBitmap(result);

        }

        /**
         * bitmaps is read when the task finishes, not when it starts. A task still running when
         * startPlaceSearch replaces the list therefore appends to the new list.
         */
        protected void addBitmap(Bitmap...b){
            super.onPostExecute(b[0]);
            bitmaps.add(b[0]);
        }
        protected Bitmap downloadBitmap(String params[]) {
            try {
                URL url=new URL(params[0]);
                HttpURLConnection con=(HttpURLConnection)url.openConnection();
                con.setDoInput(true);
                con.connect();
                InputStream input=con.getInputStream();
                // decodeStream returns null for data it cannot decode, and that null is added just
                // as a failed download is.
                Bitmap bitmap= BitmapFactory.decodeStream(input);
                return bitmap;
            }
            catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
    }
    /**
     * Fetches one nearby-search URL off the main thread and keeps the body in response. On success
     * it parses the body and shows the list fragment; in every outcome the overlay fades in before
     * and fades out after.
     */
    public class PlacesSearchTask extends AsyncTask<String, Void, Integer> {

        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask orders these two calls,
         * so no lock is needed.
         */
        String response ;

        @Override
        protected Integer doInBackground(String... params) {


            String urlString = params[0];
            // The result code is 1 only after an HTTP 200 body was read. With 0, onPostExecute
            // only hides the overlay. Views are touched on the main thread alone.
            int result=0; // 1 for true and 0 for false
            try {
                URL url = new URL(urlString);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();

                con.setRequestMethod("GET");
                // Connecting and reading each time out after 15 seconds. A timeout raises an
                // IOException and leaves result at 0.
                con.setConnectTimeout(15000);
                con.setReadTimeout(15000);
                int statusCode = con.getResponseCode();
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    InputStream stream = con.getInputStream();


                    response = readStream(stream);
                    Log.e("response",response);
                    result=1;
                }
                else{
                    // A reply other than 200, such as 403 or 500, shows the same network snackbar
                    // as a dead connection.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Snackbar snackbar=Snackbar.make((CoordinatorLayout) findViewById(R.id.cordinatelayout), "Internet Not Working", Snackbar.LENGTH_SHORT);
                            snackbar.setAction("SETTINGS", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivityForResult(new Intent("android.settings.SETTINGS"), 0);

                                }
                            });
                            snackbar.show();
                        }
                    });
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return  result;
        }
        @Override
        protected void onPreExecute(){
            fadeView(progressOverlay, View.VISIBLE, 0.4f, 200);
        }

        @Override
        protected void onPostExecute(Integer result) {

            if(result==1) {
                try {
                    // parsePlaces replaces searchData before the bundle is built, so the list
                    // fragment receives the new results.
                    parsePlaces(response);
                    Fragment newFragment = new PlaceListFragment();


                    Bundle bundle = new Bundle();

                    bundle.putParcelable("savedata", searchData);
                    newFragment.setArguments(bundle);
                    // The overlay starts fading out at once, while the fragment appears a second
                    // later through showFragment.
                    fadeView(progressOverlay, View.GONE, 0f, 200);
                    showFragment(newFragment);
                } catch (JSONException e) {
                    // A body that is not the expected JSON, for instance one without "results",
                    // ends here and no fragment is shown.
                    fadeView(progressOverlay, View.GONE, 0f, 200);
                    e.printStackTrace();
                }

            } else {
                fadeView(progressOverlay, View.GONE, 0f, 200);
            }
        }
    }



    /**
     * Reads the whole body as one string. readLine drops line breaks, so "{\n}" becomes "{}",
     * which JSON parsing still accepts. The reader uses the platform default charset, and the
     * stream is closed only after a full read.
     */
    private String readStream(InputStream stream) throws  IOException{

        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String line = null;
        String result = "";

        StringBuilder sb =new StringBuilder();

        while( (line = reader.readLine()) != null)
        {
            sb.append(line);

        }
        result = sb.toString();

        if (stream != null) {
            stream.close();
        }
        return result;
    }

    // fades the view in (VISIBLE) up to the given alpha, or out and then applies the given visibility
    public static void fadeView(final View view, final int toVisibility, float toAlpha, int duration) {
        boolean show = toVisibility == View.VISIBLE;
        if (show) {
            // Showing always starts from alpha 0, e.g. the overlay goes from 0 to 0.4 over 200 ms.
            // Hiding animates from the current alpha to 0 whatever toAlpha says.
            view.setAlpha(0);
        }
        view.setVisibility(View.VISIBLE);
        view.animate()
                .setDuration(duration)
                .alpha(show ? toAlpha : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Visibility is applied only when the animation ends, so a fading-out view
                        // stays visible and touchable for the whole duration.
                        view.setVisibility(toVisibility);
                    }
                });
    }


    /**
     * Asks for one permission when it is missing; both rationale branches send the same request,
     * and the answer arrives in onRequestPermissionsResult with requestCode. When the permission
     * is already granted, it goes straight to the location-settings check.
     */
    private void requestPermission(String permission,Integer requestCode) {
        // Check if we have no permission
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

                ActivityCompat.requestPermissions(this, new String[] { permission }, requestCode);

            } else {
                ActivityCompat.requestPermissions(this, new String[] { permission }, requestCode);
            }

        }
        else{
            Log.e("e","11");
            Toast.makeText(this, permission + " is already granted.", Toast.LENGTH_SHORT).show();
            //have permission ..call any function

            requestLocationUpdates();
        }
    }

    /**
     * Asks the settings API whether a high-accuracy request can be met with the current device
     * settings. SUCCESS shows the map fragment once, and RESOLUTION_REQUIRED opens the system
     * dialog whose answer returns under resolutionRequestCode. Any other status code does nothing.
     */
    private void requestLocationUpdates(){
        locationRequest=LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // apiClient must already exist. The answer arrives later through the callback set below.
        locationResult = LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
        builder.setAlwaysShow(true);
        locationResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {

                final Status status = locationSettingsResult.getStatus();

                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // show maps fragment .
                        Fragment mapFragment;
                        if(searchData!=null) {
                            if (fragmentShown) {

                            } else {
                                mapFragment = new MapFragment();

                                Bundle b = new Bundle();
                                b.putParcelable("savedata", searchData);

                                mapFragment.setArguments(b);
                                showFragment(mapFragment);

                                fragmentShown = true;
                            }
                        }else{
                            if(fragmentShown){

                            }else{
                                mapFragment=new MapFragment();
                                showFragment(mapFragment);
                                fragmentShown=true;
                            }


                        }
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        try {

                            // If sending the resolution intent fails, the error is ignored and the
                            // map is not shown on this path.
                            status.startResolutionForResult(MainActivity.this, resolutionRequestCode);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                }
            }
        });
    }
    /**
     * Needs a fix, a radius and a place type. With all three set, it builds the nearby-search URL
     * around the device fix in mode 0 or the picked centre in mode 1, and runs PlacesSearchTask.
     */
    private void startPlaceSearch(){
        drawerLayout.closeDrawer(GravityCompat.START);
        if(currentLatitude!=0.0 && currentLongitude!=0.0 && searchRadius!=0.0 && !placeType.isEmpty()){
            if(locationMode==0){
                // The radius goes into the URL as a double, so 2500.0 appears as "radius=2500.0".
                placesUrl= "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location="+
                        currentLatitude+","+currentLongitude+"&radius="+
                        Math.ceil(searchRadius)+"&type="+placeType
                        +"&key=YOUR_PLACES_API_KEY";


            } else {
                placesUrl= "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location="+
                        selectedLatitude+","+selectedLongitude+"&radius="+
                        Math.ceil(searchRadius)+"&type="+placeType
                        +"&key=YOUR_PLACES_API_KEY";
            }
            // the API key is left out of the log
            Log.e("PLACE_API_URL",placesUrl.substring(0, placesUrl.indexOf("&key=")));
            // A new list for each search; the icon downloads started by parsePlaces fill it.
            bitmaps = new ArrayList<>();
            // The old result is dropped before the request, so a fragment opened from the bottom
            // bar while the request runs receives null.
            if(searchData!=null){
                if(searchData!=null) {
                    searchData = null;
                }
                System.gc();
            }

            new PlacesSearchTask().execute(placesUrl);
        }else{

            // The location message shows when currentLongitude is 0.0. Otherwise a 0.0 radius is
            // reported first and then an empty type, each with a button that reopens the drawer
            // holding the missing control.
            Snackbar snackbar;
            if(currentLongitude!=0.0 && currentLongitude!=0.0){
                if(searchRadius==0.0){
                    snackbar = Snackbar.make(findViewById(R.id.cordinatelayout), "Please Salect Radius !!!", Snackbar.LENGTH_SHORT);
                    snackbar.setAction("Salect Radius", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            drawerLayout.openDrawer(GravityCompat.START);
                        }
                    });
                    snackbar.show();
                }else{
                    if(placeType.isEmpty()){
                        snackbar = Snackbar.make(findViewById(R.id.cordinatelayout), "Please Salect Searching Place .", Snackbar.LENGTH_SHORT);
                        snackbar.setAction("Salect Place", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                drawerLayout.openDrawer(GravityCompat.END);
                            }
                        });
                        snackbar.show();

                    }
                }

            }else{
                snackbar = Snackbar.make(findViewById(R.id.cordinatelayout),"Please Salect Location !!!", Snackbar.LENGTH_SHORT);
                snackbar.setAction("Salect Location", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drawerLayout.openDrawer(GravityCompat.START);
                    }
                });
                snackbar.show();
            }
        }
    }
    /**
     * Rebuilds the client for a fresh fix, then shows the share dialog if a fix is already stored,
     * or a snackbar with a retry action if not. The new fix arrives asynchronously, so the first
     * press after start can still see 0.0.
     */
    private void   retrySearch(){
        checkLocationPermission();
        drawerLayout.closeDrawer(GravityCompat.START);
        if(currentLatitude!=0 && currentLongitude!=0){
            showShareLocationDialog();
        }else{

            Snackbar snackbar=Snackbar.make(findViewById(R.id.cordinatelayout), "Please Try Again . Not getting Your Location Points", Snackbar.LENGTH_SHORT);
            snackbar.setAction("Try Again", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retrySearch();
                }
            });
            snackbar.show();
        }
    }
    //parsing the all value of palces //

    private void parsePlaces(String response) throws JSONException {
        // Turns the nearby-search JSON into parallel lists, starts one icon download per result,
        // computes each result's distance from the search centre and stores everything in a new
        // searchData.
        Log.e("i","9");
        distances=new ArrayList<Double>();
        // Keeps the results' order, which the name, rating, vicinity and distance lists share.
        Map<Double,Double> placesLocationMap = new LinkedHashMap<Double, Double>();
        List<String> placeIconsList = new ArrayList<>();
        List<String> placeNamesList = new ArrayList<>();
        List<Double> placeRatingsList = new ArrayList<>();
        List<String> placeVicinityList = new ArrayList<>();


        JSONObject jsonObject = new JSONObject(response);
        Log.e("i","10");
        // A body without "results" throws JSONException, which PlacesSearchTask catches.
        JSONArray array = jsonObject.getJSONArray("results");
        Log.e("i","11");
        Log.e("i","12");

        for(int i=0;i<array.length();i++){
            Log.e("in for loop","in here"+array.length());
            JSONObject obj = (JSONObject) array.get(i);
            Log.e("i","50");


            JSONObject geometry=obj.getJSONObject("geometry");
            JSONObject location= geometry.getJSONObject("location");
            // Keyed by latitude. Two results with exactly the same latitude share one entry
            // holding the later longitude, and distances then has fewer items than the name list.
            placesLocationMap.put(location.getDouble("lat"),location.getDouble("lng"));

            // Missing fields get fallbacks: a fixed icon URL, "not Available", a null rating or a
            // placeholder vicinity. geometry and location are required and throw JSONException
            // when absent.
            String icon= (obj.has("icon"))? obj.getString("icon") : "https://cdn4.iconfinder.com/data/icons/basic-interface-overcolor/512/forbidden-128.png";
            placeIconsList.add(icon);
            String name=(obj.has("name"))?obj.getString("name"):"not Available";
            placeNamesList.add(name);
            Double rating=(obj.has("rating"))?obj.getDouble("rating"):null;
            placeRatingsList.add(rating);
            String vicinity=(obj.has("vicinity"))?obj.getString("vicinity"):"Address Data Not Available";

            placeVicinityList.add(vicinity);
        }
        // These downloads finish after this method has returned, so the bitmaps list handed to
        // PlaceData may still be incomplete.
        for (int i = 0; i < placeIconsList.size(); i++) {
            new BitmapDownloadTask().execute(placeIconsList.get(i));
        }

        for (Map.Entry<Double, Double> entry : placesLocationMap.entrySet()) {
            LatLng qLatLng, pLatLng;
            if (locationMode==0)
                qLatLng = new LatLng(currentLatitude, currentLongitude);
            else
                qLatLng = new LatLng(selectedLatitude, selectedLongitude);

            pLatLng = new LatLng(entry.getKey(), entry.getValue());
            // distanceBetween returns metres, so 1500 m is stored as 1.5.
            distances.add(distanceBetween(qLatLng, pLatLng) / 1000);

        }
        Log.e("distance",distances.toString());

        // Mode 0 centres on the device fix; mode 1 also records the picked place's name and
        // address.
        if(locationMode==0) {
            searchData = new PlaceData(placesLocationMap, currentLatitude, currentLongitude, distances, bitmaps, placeNamesList, placeRatingsList, placeVicinityList, placeType, locationMode);
            // setting up the Radius

            searchData.setRadius((int)Math.ceil(searchRadius));

        }
        else{
            searchData=new PlaceData(placesLocationMap,selectedLatitude,selectedLongitude,distances,bitmaps,placeNamesList,placeRatingsList,placeVicinityList,placeType,locationMode);

            // (int)Math.ceil keeps the whole-metre value, e.g. 2500.0 gives 2500.
            searchData.setRadius((int)Math.ceil(searchRadius));

            searchData.setPlaceName(placeName);

            searchData.setPlaceAddress(placeAddress);
        }

    }

    /**
     * With a network, it asks for fine location, which leads on to the settings check. Without
     * one, it shows a snackbar whose action opens system settings.
     */
    private void checkInternet(){
        if (networkChecker.isNetworkAvailable(this)) {
            Log.e("e","3");
            //Now we need to GET location permission
            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION,permissionRequestCode);
            Log.e("e","below");

        } else {
            Log.e("e","4");

            Snackbar snackbar = Snackbar.make((CoordinatorLayout) findViewById(R.id.cordinatelayout), "Internet Not Working", Snackbar.LENGTH_SHORT);
            snackbar.setAction("SETTINGS", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);

                }
            });
            snackbar.show();
        }
    }
    /**
     * Builds a new client, and so requests a new one-shot fix, when running below M or when fine
     * location is already granted. Otherwise it does nothing.
     */
    private void checkLocationPermission(){
        //For M version we should check permission

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            buildApiClient();
        }
        else{
            if(ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED){
                buildApiClient();

            }
        }

    }
    /**
     * Builds two Location objects from the points and returns Location.distanceTo, the distance
     * between them in metres. The provider names are only labels.
     */
    public double distanceBetween(LatLng latLng1, LatLng latLng2) {
        Location loc1 = new Location("A");
        loc1.setLatitude(latLng1.latitude);
        loc1.setLongitude(latLng1.longitude);
        Location loc2 = new Location("B");
        loc2.setLatitude(latLng2.latitude);
        loc2.setLongitude(latLng2.longitude);
        return loc1.distanceTo(loc2);
    }






    /**
     * Geocoder result shared between the friend dialog's lookup and its choice of name; set to
     * null after a lookup error.
     */
    List<Address> addresses;
    /**
     * Pending settings-check result from the most recent requestLocationUpdates call.
     */
    PendingResult<LocationSettingsResult> locationResult;

    /**
     * Filled anew by each showAboutDialog call.
     */
    private String[] aboutTitles, aboutTexts;
    private int[] aboutIcons;

    /**
     * Centre picked through the place picker and used only when locationMode is 1; 0.0 until a
     * place is picked.
     */
    double selectedLatitude,selectedLongitude;
    /**
     * Device fix written by onLocationChanged. A value of 0.0 means no fix yet, and
     * startPlaceSearch and retrySearch treat it as missing.
     */
    double currentLatitude,currentLongitude;
}

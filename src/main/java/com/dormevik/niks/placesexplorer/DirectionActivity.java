/*
 * Shows a map with a route between an origin and a destination taken from a PlaceData extra, and
 * fetches driving, walking or transit routes from the Directions web service when a
 * bottom-navigation tab is tapped. onCreate fixes origin and destination and asks for the map.
 * Once fine location is granted, onMapReady builds a location client and draws the start markers.
 * A route tab either starts a DownloadTask, which passes the JSON text to a ParserTask whose
 * drawRoute stores and draws that mode's points, distance and duration, or it redraws the route
 * already stored for that mode. The tab handler and the two tasks share the per-mode pending
 * flags, point lists and texts, the progress dialog and the parser as fields, and each location
 * update replaces a single current-position marker.
 */
package com.dormevik.niks.placesexplorer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import model.PlaceData;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.grantland.widget.AutofitHelper;
import me.grantland.widget.AutofitTextView;

import org.json.JSONObject;

/**
 * The activity is its own listener for bottom-navigation selection, location-client connection and
 * failure, fused location updates and map readiness, so the flow below runs through these
 * callbacks rather than through direct calls.
 */
public class DirectionActivity  extends AppCompatActivity   implements BottomNavigationView.OnNavigationItemSelectedListener,FragmentManager.OnBackStackChangedListener, GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener, LocationListener,OnMapReadyCallback {
    /**
     * Position of the chosen place, copied from getItemPosition. In the list branch of onCreate it
     * selects the destination among the lats and lngs entries.
     */
    int index;
    /**
     * Start point of every directions request, share text and origin marker. It is set only in
     * onCreate, from PlaceData's current latitude and longitude, so later location updates move
     * currentMarker but not this value.
     */
    LatLng origin;
    /**
     * Location client created by buildApiClient. It stays null until that method first runs, which
     * is why onDestroy and onLocationChanged test it before use.
     */
    GoogleApiClient apiClient;
    Location lastLocation;
    public MapView mapView;
    /**
     * Parallel lists filled from getPlaceLocations in its iteration order. Entry keys go to lats
     * and values to lngs, so the same index in both names one place.
     */
    List<Double> lats;
    List<Double> lngs;
    /**
     * End point of every request. It comes from the lats and lngs lists in the list branch, or
     * from getPlaceLatitude and getPlaceLongitude in the map branch.
     */
    LatLng destination;
    public GoogleMap googleMap;
    private AutofitTextView toolbarText;
    /**
     * These stay true until a route for that mode has been stored.
     */
    private Boolean transitPending=true;
    private Boolean drivingPending=true;
    private Boolean walkingPending=true;
    /**
     * Marker that onLocationChanged removes before adding a new one. Some branches of the
     * route-drawing methods also store their origin marker here, so the next location update
     * replaces that origin marker with the updated position.
     */
    private  Marker currentMarker;
    /**
     * Mode of the last tab tapped: "driving", "walking" or "transit", which also becomes the mode
     * parameter of the request, or "Detail". It is empty until a tab is chosen, and drawRoute
     * reads it to decide where the parsed route goes.
     */
    private String travelMode="";
    /**
     * Always true. It is written back through setFromMap in the map branch of onCreate.
     */
    private Boolean resetFlag=true;
    public AdView adView;
    /**
     * Parcel from the launching intent. Its isFromMap, isPlaceSearch and getSearchType values
     * choose which markers are drawn and how leaving the screen behaves throughout this class.
     */
    private PlaceData savedData;
    private BottomNavigationViewEx bottomNavigation;
    /**
     * Rebuilt by each route-drawing method before its points are added, so a later draw never
     * appends points to an earlier line.
     */
    public PolylineOptions polylineOptions;
    /**
     * Distance and duration texts per mode, copied from the parser when drawRoute stores a route.
     * The route tabs show them again without a new request.
     */
    private String drivingDuration="";
    private String drivingDistance="";
    private TextView distanceText;
    private TextView durationText;
    private String walkingDuration="";
    private String walkingDistance="";
    private String transitDuration="";
    private String transitDistance="";
   /**
    * Route points per mode as LatLng values, null until drawRoute stores the first route for that
    * mode. The draw methods pass them to addAll, so they must run only after the matching pending
    * flag has been cleared.
    */
   private List drivingPoints;
    private List walkingPoints;
    private List transitPoints;
    /**
     * Built anew in each onConnected call and handed to the fused location provider.
     */
    LocationRequest locationRequest;

    /**
     * Joins origin, destination, sensor=false and the mode into the query string of the directions
     * JSON endpoint. For example, origin 10.5,20.25, destination 10.6,20.3 and mode walking give
     * origin=10.5,20.25&destination=10.6,20.3&sensor=false&mode=walking. Coordinates use Java's
     * default double formatting, and mode must be a value the service accepts, such as the three
     * tab modes used here.
     */
    private String buildDirectionsUrl(LatLng origin, LatLng destination,String mode) {

        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
        String str_dest = "destination=" + destination.latitude + "," + destination.longitude;
        String transitmode="mode="+mode;

        // sensor=false is sent on every request, whatever the mode.
        String parameters = str_origin + "&" + str_dest + "&sensor=false"+"&"+transitmode;

        String  url;
        String output = "json";
        // Only transit asks for alternatives, so several routes may come back. drawRoute handles
        // each of them in turn, and the transit fields end up holding the last one.
        if(mode.equals("transit"))
        {
            url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters+"&alternatives=true";
        }else{
            url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters;

        }

        Log.e("URL",url);

        return url;
    }

    /**
     * Reads the whole response body with the platform default charset and joins the lines without
     * their line breaks. Any failure inside the try, including an HTTP error status that makes
     * getInputStream throw, is logged and swallowed, so the caller gets an empty result rather
     * than an exception. Only the closing steps in finally can throw IOException out of here.
     */
    private String downloadUrl(String strUrl) throws IOException {
        URL url;
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try{
            url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.connect();
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));


            StringBuffer sb = new StringBuffer();
            String line = "";
            // readLine drops each line terminator, so a multi-line body becomes one line of text.
            while( ( line = br.readLine()) != null){
                sb.append(line);
            }
            data = sb.toString();


            br.close();

        }catch(Exception e){
            Log.d("Exception", e.toString());
        }finally{
            // The stream is closed and the connection released on success and failure alike.
            // Either may still be null if opening the URL or connecting failed.
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        Log.e("data of diection",data);
        return data;

    }
    /**
     * Maps a search range to a camera zoom level, with larger ranges giving smaller levels and so
     * a wider view. Each band includes its upper bound: 500 gives 17, 1000 gives 16, 3000 gives 15
     * and 12000 gives 13. Values below 100, including negatives, and values above 100000 keep the
     * default of 15, so 150000 zooms closer than 90000, which gives 6.
     */
    private float zoomForDistance(int range)
    {
        float zoom=15;
        if(range>=100&&range<=500) {
            zoom = (float) 17;
        }else if(range>500&&range<=1000) {
            zoom = (float) 16;
        }else if(range>1000&&range<=5000){
            zoom = (float) 15;
        }else if(range>5000&&range<=15000){
            zoom = (float) 13;
        }else if(range>15000&&range<=20000){
            zoom = (float) 12;
        }else if(range>20000&&range<=50000){
            zoom = (float) 10;
        }else if(range>50000&&range<=80000){
            zoom = (float) 8;
        }else if(range>80000&&range<=100000) {
            zoom = (float) 6;
        }

        return zoom;
    }
    /**
     * Sets up the toolbar, a banner ad, the share button and the bottom navigation. It then reads
     * the PlaceData extra to fix origin and destination, requests location permission where needed
     * and starts loading the map. The intent must carry a PlaceData parcel under "savedata", and
     * that read sits outside the try, so a missing extra ends onCreate with an exception. Markers
     * and routes are drawn later, from onMapReady and the tab handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_direction);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar, so its home arrow reaches onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adView = (AdView) findViewById(R.id.adView1);
        // Default ad request; loadAd fetches asynchronously into the banner view.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The floating button opens the dialog that shares either end of the route as text.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab1);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareClicked();
            }
        });

        // These toolbar views show the title and the distance and duration for the selected mode.
        // The two images are filled on route tabs and cleared on the Detail tab.
        toolbarText = (AutofitTextView) toolbar.findViewById(R.id.toolbartext);
        distanceText = (TextView) toolbar.findViewById(R.id.direction_distance_text);
        durationText = (TextView) toolbar.findViewById(R.id.direction_duration_text);
        durationImage = (ImageView) toolbar.findViewById(R.id.direction_duration_image);
        distanceImage = (ImageView) toolbar.findViewById(R.id.direction_distance_image);

        bottomNavigation = (BottomNavigationViewEx) findViewById(R.id.directionbottomnavigation);
        bottomNavigation.a(false);
        bottomNavigation.setOnNavigationItemSelectedListener(this);
        // Lets the title text shrink so that long place names fit the toolbar.
        AutofitHelper.create(toolbarText);

        lats = new ArrayList<Double>();
        lngs = new ArrayList<Double>();
        // The same PlaceData object is read again later, by drawMarkers and the route methods, for
        // labels and flags.
        savedData = (PlaceData) getIntent().getExtras().getParcelable("savedata");
        index=savedData.getItemPosition();
        Log.e("In direction",""+index);
        try {
            // There are two launch cases. From a result list, the destination is picked by index
            // from several locations. From the map, PlaceData holds a single place.
            if (!savedData.isFromMap()) {
                for (Map.Entry<Double, Double> entry : savedData.getPlaceLocations().entrySet()) {
                    lats.add(entry.getKey());
                    lngs.add(entry.getValue());

                }

                // Cleared because isPlaceSearch is only read when isFromMap is true, which this
                // branch sets to false below.
                savedData.setPlaceSearch(false);
                origin = new LatLng(savedData.getCurrentLatitude(), savedData.getCurrentLongitude());
                // index comes from getItemPosition and must be below the number of entries. Otherwise the
                // exception is caught below and destination stays null.
                destination = new LatLng(lats.get(index), lngs.get(index));
                // Keeps isFromMap false, so drawMarkers and the route methods take their list
                // branch and leaving the screen does not start MainActivity.
                savedData.setFromMap(false);
                toolbarText.setText(savedData.getPlaceType());

            } else {
                origin = new LatLng(savedData.getCurrentLatitude(), savedData.getCurrentLongitude());
                // In this branch getPlaceLatitude and getPlaceLongitude supply the destination's latitude and
                // longitude.
                destination = new LatLng(savedData.getPlaceLatitude(), savedData.getPlaceLongitude());
                // Leaves isFromMap set, so leaving this screen later starts MainActivity.
                savedData.setFromMap(resetFlag);
                // Both paths set the place name as the title, so this check does not change it.
                if (savedData.isPlaceSearch()) {

                    toolbarText.setText(savedData.getPlaceName());
                }
                toolbarText.setText(savedData.getPlaceName());
                Toast.makeText(getApplicationContext(), "model is null", Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {
            // Any failure here is only logged under tag "0". Setup continues and the map still
            // loads.
            Log.e("0",e.toString());
        }

        // From Android 6.0, fine location is a runtime permission, and the answer arrives in
        // onRequestPermissionsResult with code 99. Older versions hold it from installation, so
        // onMapReady skips the check there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationPermission();

        }

                // A MapView needs its host's lifecycle calls. onCreate and onResume are forwarded
                // at once so the map starts rendering, and onDestroy forwards the matching
                // teardown.
                mapView = (MapView) findViewById(R.id.directionMapView);
                mapView.onCreate(savedInstanceState);
                mapView.onResume();
                try {
                    // Prepares maps classes such as CameraUpdateFactory and
                    // BitmapDescriptorFactory before any map is returned. A failure is only
                    // printed.
                    MapsInitializer.initialize(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // onMapReady runs once the map is available, and nothing is drawn before that.
                mapView.getMapAsync(this);



    }
    /**
     * Cancels a progress dialog that is still showing, since a dialog left open when its activity
     * is destroyed leaks its window. It then tears down the map view and disconnects the location
     * client, which ends its updates.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }

        mapView.onDestroy();
        if (apiClient != null) {
            apiClient.disconnect();
        }

        super.onDestroy();
    }
    @Override
    protected void onStart() {
       super.onStart();
    }
    @Override
    protected void onStop() {

        super.onStop();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // When isFromMap is true, MainActivity is started before finishing. Otherwise the
            // activity just finishes and returns to whatever is beneath it.
            case android.R.id.home:
                // Cancels a running route dialog before leaving, for the same reason as in
                // onDestroy.
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                }
                if(savedData.isFromMap()) {
                    Intent intent = new Intent(DirectionActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Handles the answer to the fine-location request made with code 99. A denial only shows a
     * toast, and no location client is built on this path.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 99: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Before the map is ready, onMapReady finds the permission held and sets up
                    // everything itself.
                    if (googleMap != null && ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // Builds the client and start markers only when no client exists yet, so a
                        // client built earlier is not replaced and the markers are not drawn
                        // twice.
                        if (apiClient == null) {
                            buildApiClient();
                            drawMarkers();
                        }
                        // Turns on the platform's own location layer, which needs the permission
                        // just granted.
                        googleMap.setMyLocationEnabled(true);
                    }
                } else {
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
    /**
     * Takes the same exit path as the toolbar home arrow. super is not called; finish closes the
     * screen, after MainActivity has been started for the map case.
     */
    @Override
    public void onBackPressed() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }
        if(savedData.isFromMap()) {
            startActivity(new Intent(DirectionActivity.this, MainActivity.class));
        }
        finish();
    }
    /**
     * Runs when a client from buildApiClient finishes connecting. It asks for updates every 1.5
     * seconds at balanced power, and onLocationChanged stops them again after the first update
     * unless it returns early. Permission is checked again because it may have been revoked since,
     * and requestLocationUpdates throws without it.
     */
    @Override
    public void onConnected(Bundle bundle) {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(1500);
        locationRequest.setFastestInterval(1500);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        try{
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
            }
        }catch (Exception e)
        {
            Log.e("Exception",e.toString());
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
    /**
     * Builds a dialog with two buttons that share the origin or the destination as plain text of
     * the form latitude/longitude through the system chooser. For example, an origin of 10.5,20.25
     * is sent as "10.5/20.25". The share_both_location layout supplies the body, and the dialog
     * can be cancelled.
     */
    public void showShareDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.share_both_location, null);
        builder.setView(dialogView);
        builder.setCancelable(true);
        builder.setTitle("Share Locations..");
        builder.setPositiveButton("Share Source", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent share = new android.content.Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_TEXT,origin.latitude+"/"+origin.longitude);
                startActivity(Intent.createChooser(share, "Share using"));
                builder.create().dismiss();
            }
        });
        builder.setNegativeButton("Share Destination", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent share = new android.content.Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_TEXT,destination.latitude+"/"+destination.longitude);
                startActivity(Intent.createChooser(share, "Share using"));
                builder.create().dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
  private void  onShareClicked() {

      showShareDialog();

    }
    @Override
    public void onBackStackChanged() {
    }

    /**
     * This replaces the previous current-location marker, so at most one is on the map. The early
     * returns below skip removeLocationUpdates. In Detail mode, or when getSearchType is nonzero,
     * updates keep arriving and the marker keeps moving. Otherwise the first fix sets the zoom and
     * stops the updates.
     */
    @Override
    public void onLocationChanged(Location location) {
        lastLocation=location;

        // Removing before adding keeps at most one marker that this method placed.
        if (currentMarker != null) {
            currentMarker.remove();
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        MarkerOptions markerOptions =new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title("Current Updated Location");

        // A failure while building or adding the marker is logged, and the zoom steps below still
        // run.
        try
        {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.destination));
            currentMarker = googleMap.addMarker(markerOptions);
            currentMarker.showInfoWindow();
        }catch (Exception e)
        {
            Log.e("Exception",e.toString());
        }

        // Zoom follows getRadius through zoomForDistance when it is nonzero, otherwise it is 15.
        if(savedData!=null) {
            if (travelMode == "Detail") {
                return;
            }
            if (savedData.getSearchType() != 0) {
                return;
            }
            if (savedData.getRadius() != 0) {
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(zoomForDistance(savedData.getRadius())));
            } else {
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(15.0f));
            }
        }else {
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(15.0f));
        }

        // Stops updates on the current client; older clients were already disconnected by
        // buildApiClient. The client stays connected, so updates start again only when
        // buildApiClient creates a new one.
        if (apiClient != null) {
            try {
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            } catch (Exception e) {
                Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Returns true when fine location is already held. Otherwise it requests the permission with
     * code 99 and returns false. Both branches make the same request, so no rationale is shown
     * before the system prompt.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)) {


                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        99);
            } else {

                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        99);
            }
            return false;
        } else {
            return true;
        }
    }
    /**
     * Each call disconnects the previous client, dropping its location updates, and builds a new
     * one in the field. It runs on every tab switch and route draw, and each new client starts its
     * own location request once connected.
     */
    protected synchronized void buildApiClient() {
        if (apiClient != null) {
            apiClient.disconnect();
        }

        apiClient  = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        // Connecting is asynchronous; onConnected or onConnectionFailed follows.
        apiClient.connect();
    }

    /**
     * Stores the map for every drawing method. Once fine location is granted, it builds the
     * location client and draws the start markers. Without the permission it only asks for it and
     * returns.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap=googleMap;
        // Normal street map tiles.
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        this.googleMap.setMyLocationEnabled(true);
        this.googleMap.a(true);
        this.googleMap.getUiSettings().a(true);
        this.googleMap.getUiSettings().b(true);
        this.googleMap.getUiSettings().d(true);
        this.googleMap.getUiSettings().c(true);

        // Below Android 6.0 the permission comes with installation, so setup goes ahead without a
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                checkLocationPermission();
                return;
            }
            buildApiClient();
            drawMarkers();
        }
        else
        {
            buildApiClient();
            drawMarkers();
        }
    }
    @Override
    public void onConnectionSuspended(int i) {

    }
    /**
     * Tabs switch the map between the start markers (Detail) and a route for driving, walking or
     * transit. Each route tab fetches its route the first time and redraws the stored one
     * afterwards. Returning true marks the tapped item as selected even when a step inside fails,
     * and unknown ids return false.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            // Detail clears the routes and the toolbar figures, rebuilds the client so position
            // updates resume, then redraws the start markers.
            case R.id.direction_detail:
                travelMode="Detail";
                // clear removes every marker and polyline, including the position marker and any
                // drawn route.
                googleMap.clear();
                distanceImage.setImageDrawable(null);
                durationImage.setImageDrawable(null);
                distanceText.setText("");
                durationText.setText("");
                buildApiClient();
                drawMarkers();
                return true;

            case R.id.driving:
                try {
                    // The flag is cleared only by drawRoute after parsing, so tapping this tab
                    // again before the download ends starts a second download.
                    if (drivingPending) {
                        travelMode = "driving";
                        googleMap.clear();
                        String url = buildDirectionsUrl(origin, destination, travelMode);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(url);
                        // The icons are set at once. The distance and duration texts for a new
                        // route are filled in by drawRoute.
                        distanceImage.setImageResource(R.drawable.distance_direction);
                        durationImage.setImageResource(R.drawable.dureation_direction);
                        return true;

                    } else {
                        // Redraws from the stored drivingPoints. The client is rebuilt first, so a
                        // new location update replaces the origin marker drawn below.
                        googleMap.clear();
                        distanceImage.setImageResource(R.drawable.distance_direction);
                        durationImage.setImageResource(R.drawable.dureation_direction);
                        distanceText.setText(drivingDistance);
                        durationText.setText(drivingDuration);
                        buildApiClient();
                        drawDrivingRoute();
                        return true;
                    }
                }catch (Exception e)
                {
                }
                // A failure such as a null destination is swallowed here without a log, and the
                // tab still counts as selected.
                return true;

            case R.id.walking:
                try {
                    if (walkingPending) {
                        travelMode = "walking";
                        googleMap.clear();
                        String url = buildDirectionsUrl(origin, destination, travelMode);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(url);
                        distanceImage.setImageResource(R.drawable.distance_direction);
                        durationImage.setImageResource(R.drawable.dureation_direction);
                        // These still hold the walking texts of an earlier fetch, or their initial
                        // values before the first one, until drawRoute replaces them.
                        distanceText.setText(walkingDistance);
                        durationText.setText(walkingDuration);
                        return true;
                    } else {
                        // Redraws from walkingPoints with the toolbar texts stored for walking.
                        googleMap.clear();

                        distanceImage.setImageResource(R.drawable.distance_direction);
                        durationImage.setImageResource(R.drawable.dureation_direction);
                        distanceText.setText(walkingDistance);
                        durationText.setText(walkingDuration);
                        buildApiClient();
                        drawWalkingRoute();
                        return true;
                    }
                }catch (Exception e)
                {
                    Log.e("3",e.toString());
                }
                return true;

            case R.id.transit:
                try {
                    // Transit follows the same fetch-or-redraw pattern as driving and walking, and
                    // its request also asks for alternative routes.
                    if (transitPending) {
                        travelMode = "transit";
                        googleMap.clear();
                        String url = buildDirectionsUrl(origin, destination, travelMode);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(url);

                        distanceImage.setImageResource(R.drawable.distance_direction);
                        durationImage.setImageResource(R.drawable.dureation_direction);
                        distanceText.setText(transitDistance);
                        durationText.setText(transitDuration);
                        return true;

                    } else {
                        googleMap.clear();
                        distanceImage.setImageResource(R.drawable.distance_direction);
                        durationImage.setImageResource(R.drawable.dureation_direction);
                        distanceText.setText(transitDistance);
                        durationText.setText(transitDuration);
                        buildApiClient();
                        drawTransitRoute();
                        return true;
                    }
                }catch (Exception e)
                {
                    Log.e("4",e.toString());
                }
                return true;
        }
        // Any other item is not handled and stays unselected.
        return false;
    }

    /**
     * There are three layouts. With isFromMap true there is one destination marker: a place when
     * it is a place search, otherwise a friend. With isFromMap false and getSearchType 0, the origin is
     * the user's location. With isFromMap false and a nonzero getSearchType, the origin is labelled
     * with the place name and address. Labels and details are indexed by getItemPosition, which must be in
     * range.
     */
    void drawMarkers() {
        // The map case centres on the single destination at zoom 15 and adds no origin marker. The
        // user's position appears only through onLocationChanged.
        if (savedData.isFromMap()) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(destination.latitude, destination.longitude)));
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(15.0F));
            MarkerOptions markerOptions;
            if (!savedData.isPlaceSearch()) {
                // A friend's shared position uses the user-location icon with a fixed snippet.
                markerOptions = new MarkerOptions().position(new LatLng(destination.latitude, destination.longitude)).title("Friend Location").snippet("I am here");
                googleMap.addMarker(markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.usercurrentlocation))).showInfoWindow();

            } else {
                // A searched place shows its name and address.
                markerOptions = new MarkerOptions().position(new LatLng(destination.latitude, destination.longitude)).title(savedData.getPlaceName()).snippet(savedData.getPlaceAddress());
                googleMap.addMarker(markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.places))).showInfoWindow();
            }
        } else{
            if (savedData.isFromMap()) {
                return;
            }
            else
            {
                if(savedData.getSearchType()==0)
                    {
                    // Zoom comes from getRadius through zoomForDistance, or is 15 when the radius
                    // is 0.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(destination.latitude, destination.longitude)));
                    if (savedData.getRadius() != 0) {
                        googleMap.animateCamera(CameraUpdateFactory.zoomTo(zoomForDistance(savedData.getRadius())));
                    } else {
                        googleMap.animateCamera(CameraUpdateFactory.zoomTo(15.0F));
                    }
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(origin.latitude, origin.longitude)).title("User Location").icon(BitmapDescriptorFactory.fromResource(R.drawable.lastknownlocation))).showInfoWindow();
                    // A map shows only one info window at a time, so this later call leaves the
                    // destination's label open.
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(destination.latitude, destination.longitude)).title(savedData.getPlaceNames().get(savedData.getItemPosition())).snippet(savedData.getPlaceVicinities().get(savedData.getItemPosition())).icon(BitmapDescriptorFactory.fromResource(R.drawable.places))).showInfoWindow();

                }else {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(destination.latitude, destination.longitude)));
                    if (savedData.getRadius() != 0) {
                        googleMap.animateCamera(CameraUpdateFactory.zoomTo(zoomForDistance(savedData.getRadius())));
                    } else {
                        googleMap.animateCamera(CameraUpdateFactory.zoomTo(15.0F));
                    }
                    // The origin marker takes getPlaceName and getPlaceAddress and uses the
                    // destination icon, while the destination label comes from the indexed lists.
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(origin.latitude, origin.longitude)).title(savedData.getPlaceName()).snippet(savedData.getPlaceAddress()).icon(BitmapDescriptorFactory.fromResource(R.drawable.destination))).showInfoWindow();
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(destination.latitude, destination.longitude)).title(savedData.getPlaceNames().get(savedData.getItemPosition())).snippet(savedData.getPlaceVicinities().get(savedData.getItemPosition())).icon(BitmapDescriptorFactory.fromResource(R.drawable.places))).showInfoWindow();
                }
            }
        }
    }
    void drawDrivingRoute() {
        if (savedData.isFromMap()) {
            polylineOptions = new PolylineOptions();
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(origin.latitude, origin.longitude)));
            // Kept in currentMarker, so the first location update replaces this origin marker.
            currentMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(origin.latitude, origin.longitude)).title("Last Location").icon(BitmapDescriptorFactory.fromResource(R.drawable.lastknownlocation)));
            currentMarker.showInfoWindow();

            if (savedData.isPlaceSearch()) {
                googleMap.addMarker(new MarkerOptions().position(new LatLng(destination.latitude, destination.longitude)).title(savedData.getPlaceName()).snippet(savedData.getPlaceAddress()).icon(BitmapDescriptorFactory.fromResource(R.drawable.places)));
            } else {
                googleMap.addMarker(new MarkerOptions().position(new LatLng(destination.latitude, destination.longitude)).title("Friend Location").snippet("I am here").icon(BitmapDescriptorFactory.fromResource(R.drawable.usercurrentlocation)));
            }
        }
        else {
            if (savedData.isFromMap()) {
                return;
            }
            else
            {
                if(savedData.getSearchType()==0)
                {
                    polylineOptions = new PolylineOptions();
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(origin.latitude, origin.longitude)));
                    // Neither marker in this branch opens its info window.
                    currentMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(origin.latitude, origin.longitude)).title("Last Location Wait for update").icon(BitmapDescriptorFactory.fromResource(R.drawable.lastknownlocation)));

                    googleMap.addMarker(new MarkerOptions().position(new LatLng(destination.latitude, destination.longitude)).title(savedData.getPlaceNames().get(savedData.getItemPosition())).snippet(savedData.getPlaceVicinities().get(savedData.getItemPosition())).icon(BitmapDescriptorFactory.fromResource(R.drawable.places)));

                }else {

                    polylineOptions = new PolylineOptions();
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(origin.latitude, origin.longitude)));
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(origin.latitude, origin.longitude)).title(savedData.getPlaceName()).snippet(savedData.getPlaceAddress()).icon(BitmapDescriptorFactory.fromResource(R.drawable.destination))).showInfoWindow();
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(destination.latitude, destination.longitude)).title(savedData.getPlaceNames().get(savedData.getItemPosition())).snippet(savedData.getPlaceVicinities().get(savedData.getItemPosition())).icon(BitmapDescriptorFactory.fromResource(R.drawable.places)));

                }
            }
        }
        // Shared by every branch that reaches here. geodesic draws each segment along the shortest
        // path on the earth's surface.
        polylineOptions.width(15.0f);
        polylineOptions.color(Color.BLUE);
        polylineOptions.addAll(drivingPoints);
        polylineOptions.geodesic(true);
        googleMap.addPolyline(polylineOptions);

    }
    /**
     * Unlike driving and transit, the polyline is added inside each branch. The width is 10 with
     * isFromMap true or getSearchType 0, and 5 otherwise.
     */
    void drawWalkingRoute() {
        // Uses the same marker and camera steps as drawDrivingRoute, with a yellow line.
        if (savedData.isFromMap()) {
            polylineOptions = new PolylineOptions();
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(origin.latitude, origin.longitude)));
            currentMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(origin.latitude, origin.longitude)).title("Last Location").icon(BitmapDescriptorFactory.fromResource(R.drawable.lastknownlocation)));
            currentMarker.showInfoWindow();

            if (savedData.isPlaceSearch()) {
                googleMap.addMarker(new MarkerOptions().position(new LatLng(destination.latitude, destination.longitude)).title(savedData.getPlaceName()).snippet(savedData.getPlaceAddress()).icon(BitmapDescriptorFactory.fromResource(R.drawable.places)));
            } else {
                googleMap.addMarker(new MarkerOptions().position(new LatLng(destination.latitude, destination.longitude)).title("Friend Location").snippet("I am here").icon(BitmapDescriptorFactory.fromResource(R.drawable.usercurrentlocation)));
            }
            polylineOptions.width(10.0f);
            polylineOptions.color(Color.YELLOW);
            polylineOptions.addAll(walkingPoints);
            polylineOptions.geodesic(true);
            googleMap.addPolyline(polylineOptions);

        }
        else {
            if (savedData.isFromMap()) {
                return;
            }
            else
            {
                if(savedData.getSearchType()==0)
                {
                    polylineOptions = new PolylineOptions();
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(origin.latitude, origin.longitude)));
                    currentMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(origin.latitude, origin.longitude)).title("Last Location Wait for update").icon(BitmapDescriptorFactory.fromResource(R.drawable.lastknownlocation)));
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(destination.latitude, destination.longitude)).title(savedData.getPlaceNames().get(savedData.getItemPosition())).snippet(savedData.getPlaceVicinities().get(savedData.getItemPosition())).icon(BitmapDescriptorFactory.fromResource(R.drawable.places)));
                    polylineOptions.width(10.0f);
                    polylineOptions.color(Color.YELLOW);
                    polylineOptions.addAll(walkingPoints);
                    polylineOptions.geodesic(true);
                    googleMap.addPolyline(polylineOptions);

                }else {
                    polylineOptions = new PolylineOptions();
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(origin.latitude, origin.longitude)));
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(origin.latitude, origin.longitude)).title(savedData.getPlaceName()).snippet(savedData.getPlaceAddress()).icon(BitmapDescriptorFactory.fromResource(R.drawable.destination))).showInfoWindow();
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(destination.latitude, destination.longitude)).title(savedData.getPlaceNames().get(savedData.getItemPosition())).snippet(savedData.getPlaceVicinities().get(savedData.getItemPosition())).icon(BitmapDescriptorFactory.fromResource(R.drawable.places)));
                    polylineOptions.width(5.0f);
                    polylineOptions.color(Color.YELLOW);
                    polylineOptions.addAll(walkingPoints);
                    polylineOptions.geodesic(true);
                    googleMap.addPolyline(polylineOptions);

                }
            }
        }


    }
    void drawTransitRoute() {
        if (savedData.isFromMap()) {
            polylineOptions = new PolylineOptions();
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(origin.latitude, origin.longitude)));
            currentMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(origin.latitude, origin.longitude)).title("Last Location").icon(BitmapDescriptorFactory.fromResource(R.drawable.lastknownlocation)));
            currentMarker.showInfoWindow();

            if (savedData.isPlaceSearch()) {
                googleMap.addMarker(new MarkerOptions().position(new LatLng(destination.latitude, destination.longitude)).title(savedData.getPlaceName()).snippet(savedData.getPlaceAddress()).icon(BitmapDescriptorFactory.fromResource(R.drawable.places)));
            } else {
                googleMap.addMarker(new MarkerOptions().position(new LatLng(destination.latitude, destination.longitude)).title("Friend Location").snippet("I am here").icon(BitmapDescriptorFactory.fromResource(R.drawable.usercurrentlocation)));
            }
        }
        else {
            if (savedData.isFromMap()) {
                return;
            }
            else
            {
                if(savedData.getSearchType()==0)
                {
                    polylineOptions = new PolylineOptions();

                    polylineOptions = new PolylineOptions();
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(origin.latitude, origin.longitude)));
                    currentMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(origin.latitude, origin.longitude)).title("Last Location Wait for update").icon(BitmapDescriptorFactory.fromResource(R.drawable.lastknownlocation)));
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(destination.latitude, destination.longitude)).title(savedData.getPlaceNames().get(savedData.getItemPosition())).snippet(savedData.getPlaceVicinities().get(savedData.getItemPosition())).icon(BitmapDescriptorFactory.fromResource(R.drawable.places)));

                }else {

                    polylineOptions = new PolylineOptions();
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(origin.latitude, origin.longitude)));
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(origin.latitude, origin.longitude)).title(savedData.getPlaceName()).snippet(savedData.getPlaceAddress()).icon(BitmapDescriptorFactory.fromResource(R.drawable.destination))).showInfoWindow();
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(destination.latitude, destination.longitude)).title(savedData.getPlaceNames().get(savedData.getItemPosition())).snippet(savedData.getPlaceVicinities().get(savedData.getItemPosition())).icon(BitmapDescriptorFactory.fromResource(R.drawable.places)));
                }
            }
        }
        // transitPoints must already hold the route. The tab handler reaches this only once
        // transitPending is false.
        polylineOptions.width(15.0F);
        polylineOptions.color(Color.GREEN);
        polylineOptions.addAll(transitPoints);
        polylineOptions.geodesic(true);
        googleMap.addPolyline(polylineOptions);

    }
    /**
     * Each DownloadTask replaces this with a new dialog, so the back, home and destroy handlers
     * cancel only the most recent one.
     */
    public  ProgressDialog progressDialog;
    /**
     * Replaced in each ParserTask's background step and read in drawRoute for its distanceText and
     * durationText.
     */
    private DirectionsParser directionParser;
    /**
     * The dialog is shown on the UI thread before downloading. It is dismissed when the result is
     * empty, or when drawRoute finds no route or reaches the current mode after parsing.
     */
    private class DownloadTask extends AsyncTask<String, String, String> {
        /**
         * Runs on the main thread before the background download, so the dialog is visible while
         * the download runs.
         */
        @Override
        protected void onPreExecute() {
            progressDialog=new ProgressDialog(DirectionActivity.this);
            progressDialog.setMessage("Please Wait.....");
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... url) {

            String data = "";
            try{
                // downloadUrl already turns most failures into an empty result, so this catch sees
                // little beyond errors from closing the stream.
                data = downloadUrl(url[0]);

            }catch(Exception e){
                progressDialog.dismiss();
                Log.d("Background Task",e.toString());

            }
            return data;

        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The pending flag for the mode is cleared by drawRoute once ParserTask has stored the
            // points.
            if(result!=""){

                // JSON parsing also runs off the main thread, in its own task.
                ParserTask parserTask = new ParserTask();
                parserTask.execute(result);
            }
            else
                {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "There is Problem occurred . Please try again", Toast.LENGTH_LONG).show();
            }
        }

    }
    /**
     * Parses the directions JSON into a list of routes, each a list of points stored as maps with
     * "lat" and "lng" strings, then stores and draws them on the main thread.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>> > {

        protected List<List<HashMap<String, String>>>  doInBackground(String... jsonData) {

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try{
                // Text that is not a JSON object makes the constructor throw. The stack trace is
                // printed and null is returned.
                jObject = new JSONObject(jsonData[0]);
                // Kept in a field so drawRoute can read the distance and duration this parse
                // found.
                directionParser = new DirectionsParser();
                // Starts parsing data
                routes = directionParser.parseRoutes(jObject);
            }catch(Exception e){
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>>  routeList) {
            // Runs on the main thread, where map and view calls are allowed.
            drawRoute( routeList);

        }
        /**
         * For each route, converts its point maps into LatLng values and hands them to the mode
         * stored in travelMode. The points, distance and duration are kept, the pending flag
         * cleared, the dialog closed, the client rebuilt and the route drawn. A travelMode that is
         * none of the three route modes, such as Detail chosen while the download ran, stores
         * nothing, so no mode leaves the pending state.
         */
        protected  void drawRoute(List<List<HashMap<String, String>>>  routeList) {
            // An answer that could not be parsed, or that has no route, is told like an empty one,
            // and the mode stays pending.
            if (routeList == null || routeList.isEmpty()) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "There is Problem occurred . Please try again", Toast.LENGTH_LONG).show();
                return;
            }

            // Traversing through all the routes
            for (int i = 0; i < routeList.size(); i++) {
                // A fresh list for each route, so routes never share a point list.
                List points = new ArrayList<LatLng>();

                List<HashMap<String, String>> path = routeList.get(i);
                // Fetching i-th route
                // Fetching all the points in i-th route
                for (int j = 0; j < path.size(); j++) {

                    HashMap<String,String> point = path.get(j);

                    // Each point map must hold "lat" and "lng" as decimal text. These parses sit
                    // outside the try below.
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);
                    points.add(position);

                }
                Log.e("Point", points.toString());
                // Adding all the points in the route to PolylineOptions

                // travelMode only ever holds string literals from this class, and Java interns
                // literals, so these == checks match the mode set when the tab was tapped.
                try {
                    if (travelMode == "driving") {
                        drivingPoints =new ArrayList<LatLng>();
                        drivingPoints = points;
                        drivingPending=false;
                        // Both texts are read from the same parser object on every pass, so every
                        // route in the loop records the same pair.
                        drivingDistance = directionParser.distanceText;
                        drivingDuration = directionParser.durationText;
                        if (progressDialog != null) {

                            progressDialog.dismiss();
                        }

                        distanceText.setText(drivingDistance);
                        durationText.setText(drivingDuration);
                        // Rebuilding the client restarts location updates, and the next update
                        // replaces any origin marker the draw method stores in currentMarker.
                        buildApiClient();
                        drawDrivingRoute();


                    } else if (travelMode == "walking") {
                        // Walking closes the dialog before storing. The order makes no difference,
                        // since all of these steps run on the main thread.
                        if (progressDialog != null) {

                            progressDialog.dismiss();
                        }

                        walkingPoints =new ArrayList<LatLng>();
                        walkingPoints = points;
                        walkingPending=false;
                        walkingDistance = directionParser.distanceText;
                        walkingDuration = directionParser.durationText;

                        distanceText.setText(walkingDistance);
                        durationText.setText(walkingDuration);
                        buildApiClient();
                        drawWalkingRoute();

                    } else if (travelMode == "transit") {
                        if (progressDialog != null) {

                            progressDialog.dismiss();
                        }
                        transitPoints =new ArrayList<LatLng>();
                        transitPoints = points;
                        transitPending=false;
                        transitDistance = directionParser.distanceText;
                        transitDuration = directionParser.durationText;

                        distanceText.setText(transitDistance);
                        durationText.setText(transitDuration);
                        buildApiClient();
                        drawTransitRoute();

                    }
                }catch (Exception e)
                {
                    // Catches failures while storing or drawing, such as an index out of range in
                    // getPlaceNames, and logs them under tag "5". Because the try sits inside the
                    // loop, the remaining routes are still handled.
                    Log.e("5",e.toString());
                }
                }
        }
    }

    /**
     * Toolbar icons beside the distance and duration texts, looked up in onCreate.
     */
    private ImageView durationImage;
    private ImageView distanceImage;
}

/*
 * Shows a Google map with a marker for the device's position and, when search data comes in the
 * "savedata" argument, markers for the places found. onCreate reads the argument and may ask for
 * fine location. onCreateView starts the MapView and requests the map. onMapReady configures the
 * map and, if the permission is held, shows a progress dialog, builds the location client and
 * draws the place markers. onConnected subscribes to fused location updates, and onLocationChanged
 * redraws the user marker and moves the camera. googleMap must be set before the client is built,
 * because the location callbacks use it.
 */
package app.map;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import model.PlaceData;

import com.dormevik.niks.placesexplorer.R;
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

import java.util.Map;

/**
 * Serves as its own connection, failure, location and map-ready listener, so every callback runs
 * on this instance and shares its fields.
 */
public class MapFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener, OnMapReadyCallback {

    /**
     * Null until onMapReady runs.
     */
    public GoogleMap googleMap;

    LocationRequest locationRequest;
    Location lastLocation;
    /**
     * The single marker for the user's position, replaced on each location fix.
     */
    Marker currentMarker;
    /**
     * Null until buildGoogleApiClient runs; onRequestPermissionsResult checks it so that only one
     * client is built.
     */
    GoogleApiClient apiClient;
    /**
     * Created in onMapReady only when there is no search data or the search type is 0, and
     * dismissed by the first centering fix or by onDestroyView.
     */
    ProgressDialog progressDialog;
    public MapView mapView;
    public PlaceData searchData;
    private View rootView;
    /**
     * Drawable used for the current-location marker, set in onCreate.
     */
    public int iconResId;
    public double latitude;
    public double longitude;
    /**
     * showPlaces sets it to -1 so that its first increment gives index 0.
     */
    int placeIndex=-1;

    public MapFragment() {
    }

    /**
     * Maps a search radius to a camera zoom level, where wider ranges give smaller zoom values.
     * Each range includes its upper bound, and anything outside 100 to 100000, including 0 and
     * negatives, keeps the default of 15. For example, 1500 falls in the 1000 to 2000 branch and
     * gives 13, 50 gives 15, and 150000 gives 15.
     */
    private float zoomForDistance(int distance){
        float zoom = 15f;
        if (distance >= 100 && distance <= 500)
        {
            zoom = 16f;
        } else if (distance > 500 && distance <= 1000)
        {
            zoom = 15f;
        } else if (distance > 1000 && distance <= 2000)
        {
            zoom = 13f;
        } else if (distance > 2000 && distance <= 3000)
        {
            zoom = 12f;
        } else if (distance > 3000 && distance <= 5000)
        {
            zoom = 10f;
        } else if (distance > 5000 && distance <= 10000)
        {
            zoom = 8;
        } else if (distance > 10000 && distance <= 20000)
        {
            zoom = 6;
        } else if (distance > 20000 && distance <= 50000)
        {
            zoom = 4;
        } else if (distance > 50000 && distance <= 80000)
        {
            zoom = 2;
        } else if (distance > 80000 && distance <= 100000)
        {
            zoom = 1;
        }
        return zoom;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = layoutInflater.inflate(R.layout.fragment_map, viewGroup, false);
        mapView = (MapView) rootView.findViewById(R.id.mapView);
        // MapView needs its host's lifecycle calls forwarded. It is resumed at once here and again
        // in onResume.
        mapView.onCreate(bundle);
        mapView.onResume();
        try {
            // Prepares the map factories, such as camera updates and bitmap descriptors, for use.
            // A failure is only printed and does not stop the view from being created.
            MapsInitializer.initialize(this.getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onMapReady is called later, once the map is available.
        mapView.getMapAsync(this);
        return rootView;
    }

    /**
     * Called only once googleMap is set, by onMapReady or after a grant. Location callbacks
     * dereference googleMap without a null check.
     */
    protected synchronized void buildGoogleApiClient() {
        apiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // Connecting is asynchronous; the result comes back in onConnected or onConnectionFailed.
        apiClient.connect();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 99 is handled, which is the code that checkLocationPermission uses; any other
        // code is ignored.
        switch (requestCode) {
            case 99:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Before the map is ready, onMapReady finds the permission held and sets up
                    // everything itself.
                    if (googleMap != null && ContextCompat.checkSelfPermission(this.getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        // When onMapReady has already built the client, this skips both the
                        // rebuild and a second set of place markers.
                        if (null == apiClient) {
                            buildGoogleApiClient();
                            // onMapReady left the places out while the permission was missing.
                            if (searchData != null) {
                                showPlaces();
                            }
                        }
                        // Turns on the map's my-location layer now that the permission is granted.
                        googleMap.setMyLocationEnabled(true);
                    }


                } else {
                    // Runs for a denial and also for a cancelled request, which has empty arrays.
                    Toast.makeText(this.getActivity(), "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        // Removes the old marker so that only one current-location marker is on the map.
        if (currentMarker != null) {
            currentMarker.remove();
        }
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title("Current Location");
        markerOptions.icon(BitmapDescriptorFactory.fromResource(iconResId));
        currentMarker = googleMap.addMarker(markerOptions);
        // Opens the "Current Location" title at once.
        currentMarker.showInfoWindow();

        if (searchData != null) {
            // Only search type 0 centres the camera on the user. For other types the camera stays
            // where showPlaces put it, and the method returns before unsubscribing, so each later
            // fix redraws the marker.
            if (searchData.getSearchType() == 0) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                // A radius of 0 zooms to 15. Otherwise zoomForDistance is used, so a radius of
                // 1500 gives 13.
                if (searchData.getRadius() != 0) {
                    googleMap.animateCamera(CameraUpdateFactory.zoomTo(zoomForDistance(searchData.getRadius())));
                } else {
                    googleMap.animateCamera(CameraUpdateFactory.zoomTo(15f));
                }
            } else {
                return;
            }
        }
        else
        {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(15f));

        }

        // Stops updates after the first fix that centres the camera, so the camera is not moved
        // again.
        if (apiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // From API 23 on, location is a runtime permission, so it is asked for early. The answer
        // arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationPermission();
        }

        iconResId = R.drawable.usercurrentlocation;
        if (getArguments() != null) {
            // The same key that PlaceListFragment reads and that it uses for the DirectionActivity
            // extra.
            searchData = getArguments().getParcelable("savedata");
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setMyLocationEnabled(true);
        googleMap.a(true);
        googleMap.getUiSettings().a(true);
        googleMap.getUiSettings().b(true);
        googleMap.getUiSettings().d(true);
        googleMap.getUiSettings().c(true);

        // Without the permission, the client is not built here. It is built, and the places are
        // shown, after a grant in onRequestPermissionsResult instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this.getContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                checkLocationPermission();
            } else {
                // The dialog appears only when onLocationChanged will centre the camera and
                // dismiss it, which is when there is no search data or the search type is 0.
                if (searchData == null) {
                    progressDialog = new ProgressDialog(this.getActivity());
                    progressDialog.setMessage("Updating Your Current Location...");
                    progressDialog.show();
                } else if (searchData.getSearchType() == 0) {
                    progressDialog = new ProgressDialog(this.getActivity());
                    progressDialog.setMessage("Updating Your Current Location...");
                    progressDialog.show();
                }
                // Built after googleMap is assigned, as buildGoogleApiClient requires.
                buildGoogleApiClient();
                if (searchData != null) {
                    showPlaces();
                }
            }
        } else {
            // Below API 23, permissions are granted at install time, so no check is made.
            if (searchData == null) {
                progressDialog = new ProgressDialog(this.getActivity());
                progressDialog.setMessage("Updating Your Current Location...");
                progressDialog.show();
            } else if (searchData.getSearchType() == 0) {
                progressDialog = new ProgressDialog(this.getActivity());
                progressDialog.setMessage("Updating Your Current Location...");
                progressDialog.show();
            }
            buildGoogleApiClient();
            if (searchData != null) {
                showPlaces();
            }
        }
    }

    void showPlaces() {
        // Reset so that every call starts pairing places with index 0.
        placeIndex = -1;
        if (searchData != null) {
            if (searchData.getSearchType() == 0) {
                // Each key is a latitude and its value a longitude. The entry's position in
                // iteration is used as the index into the name and rating lists, so the map's
                // order has to match those lists.
                for (Map.Entry<Double, Double> entry : searchData.getPlaceLocations().entrySet()) {
                    placeIndex += 1;
                    LatLng placesLatLng = new LatLng(entry.getKey(), entry.getValue());
                    // If one entry fails, for example through an index outside the lists or a null
                    // rating, it is logged and only that marker is skipped.
                    try {
                        MarkerOptions placesMarker = new MarkerOptions().position(placesLatLng).title(searchData.getPlaceNames().get(placeIndex)).snippet("Ratting :" + (searchData.getPlaceRatings().get(placeIndex)).toString()).icon(BitmapDescriptorFactory.fromResource(R.drawable.places));
                        googleMap.addMarker(placesMarker);
                    }
                    catch(Exception e)
                    {
                        Log.e("Exception",e.toString());
                    }
                }
            } else {
                MarkerOptions destinationMarker = new MarkerOptions().position(new LatLng(searchData.getCurrentLatitude(), searchData.getCurrentLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.destination)).title(searchData.getPlaceName()).snippet(searchData.getPlaceAddress());
                googleMap.addMarker(destinationMarker);
                // Centres on the stored coordinates. With a radius of 1500, the following zoom is
                // 13 − 2 = 11; with a radius of 0, it is 15 − 2 = 13.
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(searchData.getCurrentLatitude(), searchData.getCurrentLongitude())));
                // Zoom comes from the radius through zoomForDistance, two levels further out.
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(zoomForDistance(searchData.getRadius())-2));
                for (Map.Entry<Double, Double> entry : searchData.getPlaceLocations().entrySet()) {
                    placeIndex += 1;
                    LatLng placesLatLng = new LatLng(entry.getKey(), entry.getValue());
                    try {
                        MarkerOptions placesMarker = new MarkerOptions().position(placesLatLng).title(searchData.getPlaceNames().get(placeIndex)).snippet("Ratting :" + (searchData.getPlaceRatings().get(placeIndex)).toString()).icon(BitmapDescriptorFactory.fromResource(R.drawable.places));
                        googleMap.addMarker(placesMarker);
                    }
                    catch(Exception e)
                    {
                        Log.e("Exception",e.toString());
                    }
                }
                // Returning true consumes the click, so the map's default jump to the device
                // position does not happen. The button instead returns to the stored point at the
                // zoom level without the −2.
                googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                    @Override
                    public boolean onMyLocationButtonClick() {
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(searchData.getCurrentLatitude(), searchData.getCurrentLongitude())));
                        googleMap.animateCamera(CameraUpdateFactory.zoomTo(zoomForDistance(searchData.getRadius())));
                        return true;
                    }

                });
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        locationRequest = new LocationRequest();
        // Asks for an update every second at balanced power accuracy.
        locationRequest.setInterval(1000L);
        locationRequest.setFastestInterval(1000L);
        //create a balanced power location
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        try {
            // requestLocationUpdates needs the permission, so it is checked again here. Any
            // exception is only logged.
            if (ContextCompat.checkSelfPermission(this.getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient,
                        locationRequest,
                        this);
            }
        }
        catch(Exception e)
        {
            Log.e("Exception",e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * The client and the dialog belong to this view's map: onMapReady sets them up again for a new
     * view.
     */
    @Override
    public void onDestroyView() {
        // Disconnecting stops the location callbacks, which would otherwise act on a map that is
        // gone.
        if (apiClient != null) {
            apiClient.disconnect();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Removes any child fragment registered under the map view's id before the view is
        // destroyed.
        Fragment mapFragment = getChildFragmentManager().findFragmentById(R.id.mapView);
        if (mapFragment != null) {
            getChildFragmentManager().beginTransaction().remove(mapFragment).commit();
        }
        super.onDestroyView();
    }

    /**
     * Returns true only when the permission is already held. On false, this fragment's request with
     * code 99 is pending, and the outcome arrives in its onRequestPermissionsResult. Both branches
     * request identically.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);

            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}

// Stand-in for the Google Maps map: it keeps the markers, polylines and camera, and has its
// MapView show them as text rows after each change.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f;
    private OnMyLocationButtonClickListener myLocationListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    /**
     * The type is ignored here; the real map switches its tiles.
     */
    public void setMapType(int type) {
    }

    /** setTrafficEnabled */
    public void a(boolean enabled) {
    }

    /** Shows the My Location button. */
    public void setMyLocationEnabled(boolean enabled) {
        view.myLocationButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public UiSettings getUiSettings() {
        return new UiSettings();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        render();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        polylines.add(options);
        render();
        // The Polyline returned holds no link to this map, so it cannot change or remove the line
        // as the real one does.
        return new Polyline();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        } else {
            zoom = update.zoom;
        }
        render();
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once, with no animation, unlike the real map.
        moveCamera(update);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        render();
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationListener = listener;
    }

    void myLocationButtonClicked() {
        if (myLocationListener != null) {
            myLocationListener.onMyLocationButtonClick();
        }
    }

    public void remove(Marker marker) {
        markers.remove(marker);
        render();
    }

    private void render() {
        StringBuilder text = new StringBuilder("Camera: " + target + " zoom " + zoom);
        for (Marker marker : markers) {
            text.append("\nMarker: ").append(marker);
        }
        for (PolylineOptions polyline : polylines) {
            text.append("\nPolyline: ").append(polyline);
        }
        view.render(text.toString());
    }
}

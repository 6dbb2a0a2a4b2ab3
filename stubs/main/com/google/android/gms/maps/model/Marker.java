// Stand-in for a marker on the Google Maps map.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
    private final GoogleMap map;
    private final MarkerOptions options;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.remove(this);
    }

    /** The text renderer always shows title and snippet. */
    public void showInfoWindow() {
    }

    @Override
    public String toString() {
        return options.title + (options.snippet != null ? " | " + options.snippet : "") + " at " + options.position;
    }
}

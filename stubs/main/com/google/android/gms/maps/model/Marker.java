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

    /** remove */
    public void a() {
        map.remove(this);
    }

    /** showInfoWindow: the text renderer always shows title and snippet */
    public void b() {
    }

    @Override
    public String toString() {
        return options.title + (options.snippet != null ? " | " + options.snippet : "") + " at " + options.position;
    }
}

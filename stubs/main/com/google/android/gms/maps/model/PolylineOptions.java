// Stand-in for a Google Maps polyline's options: its points, width and colour.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    /**
     * Starts at 0, unlike Maps' default of 10.
     */
    private float width;
    private int color;

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    /**
     * Ignores the flag, unlike Maps, which stores it.
     */
    public PolylineOptions geodesic(boolean geodesic) {
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    @Override
    public String toString() {
        return points.size() + " points" + (points.isEmpty() ? "" : " from " + points.get(0) + " to "
                + points.get(points.size() - 1)) + ", width " + width + ", colour #" + Integer.toHexString(color);
    }
}

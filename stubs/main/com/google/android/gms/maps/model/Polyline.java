// Stand-in for a polyline on the Google Maps map.
package com.google.android.gms.maps.model;

public class Polyline {
}

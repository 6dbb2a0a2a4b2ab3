// Stand-in for a Google Maps marker icon: the text renderer shows no icons.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}

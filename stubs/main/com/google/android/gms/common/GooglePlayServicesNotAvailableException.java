// Stand-in for Google Play services' "not available" error, declared by the place picker's builder.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}

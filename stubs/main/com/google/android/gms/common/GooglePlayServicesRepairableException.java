// Stand-in for Google Play services' "repairable" error, declared by the place picker's builder.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}

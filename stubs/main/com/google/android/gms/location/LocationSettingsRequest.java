// Stand-in for the location settings check's request.
package com.google.android.gms.location;

public class LocationSettingsRequest {

    public static class Builder {

        /**
         * Dropped here; the real builder keeps it.
         */
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean alwaysShow) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}

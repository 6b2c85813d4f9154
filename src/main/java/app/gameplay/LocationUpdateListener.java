/*
 * Receives a single location fix: on the UI thread it hands the location and geocoder to the
 * owning UserLocation for parsing, then unregisters itself so later fixes are not delivered.
 * Status and provider callbacks are ignored.
 */
package app.gameplay;

import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {
    final UserLocation owner;
    final Geocoder geocoder;
    final LocationManager locationManager;

    LocationUpdateListener(UserLocation owner, Geocoder geocoder, LocationManager locationManager) {
        this.owner = owner;
        this.geocoder = geocoder;
        this.locationManager = locationManager;
    }

    @Override
   public final void onStatusChanged(String provider, int status, Bundle extras) { }

    @Override
   public final void onProviderEnabled(String provider) { }

    @Override
   public final void onProviderDisabled(String provider) { }

    /**
     * Update user location and remove update listener.
     */

    @Override
   public final void onLocationChanged(final Location location) {
	// Updates are requested on the main looper, so this should hold on every call.
	ThreadAssertions.assertUiThread();
	owner.updateLocation(location, geocoder);
	locationManager.removeUpdates(this);
    }
}

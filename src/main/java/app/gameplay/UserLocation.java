/*
 * Process-wide singleton that init creates once and get returns afterwards. The constructor picks
 * the first location provider matching coarse accuracy with no cost. It seeds the fields from that
 * provider's last known location, then registers a LocationUpdateListener that delivers one
 * further fix on the main looper. updateLocation reverse-geocodes a fix into country, city and
 * postal code. persistPrefs saves real values to the default preferences, or restores them from
 * there, falling back to "N/A".
 */
package app.gameplay;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import java.io.IOException;
import java.util.List;

/**
 * Simple geo location support
 * 
 */
public final class UserLocation {

    public Location lastLocation;
    public String country = null;
    public String city;
    public String postalCode;

    private double latitude;
    private double longitude;
    private static UserLocation instance = null;

    /**
     * Throws when the manager is null. Once an instance exists, later calls change nothing and
     * their arguments are ignored.
     */
    public static void init(final LocationManager locMgr, final Geocoder geocoder,
	    Context context) {
	if (locMgr == null)
	    throw new IllegalArgumentException("Location service not found");

	if (instance == null)
	    instance = new UserLocation(locMgr, geocoder, context);
    }

    /**
     * Singleton access. Make sure to init() first.
     * 
     * @return the instance; throws IllegalStateException if init() was not
     *         called.
     */
    public static UserLocation get() {
	if (instance == null)
	    throw new IllegalStateException("Not initialized");
	return instance;
    }

    /**
     * Attempts geo location lookup avoiding exceptions to escape.
     */
    private UserLocation(final LocationManager locMgr, final Geocoder geocoder,
	    Context context) {

	if (country != null)
	    return;

	try {
	    final Criteria crit = new Criteria();
	    // prefer speed over accuracy
	    crit.setAccuracy(Criteria.ACCURACY_COARSE);
	    crit.setCostAllowed(false);

	    // A return inside the try still runs the finally block, so the fields are restored from
	    // preferences even when no lookup is possible.
	    if (locMgr == null || geocoder == null)
		return;

	    // take the first provider matching the criteria
	    final List<String> providers = locMgr.getProviders(crit, false);

	    if (providers == null || providers.size() <= 0)
		return;

	    final String provider = providers.get(0);

	    if (provider == null)
		return;

	    // set something as a last known location first
	    updateLocation(locMgr.getLastKnownLocation(provider), geocoder);

	    // initialize location listener and request location updates
	    final LocationListener locationListener = new LocationUpdateListener(
		    this, geocoder, locMgr);

	    // A minimum time and distance of 0 ask for the next fix as soon as possible. The listener
	    // removes itself after the first one.
	    locMgr.requestLocationUpdates(provider, 0, 0, locationListener,
		    context.getMainLooper());

	} catch (final RuntimeException ex) {
	    if (DebugFlags.logEnabled)
		Log.e("ExampleStudio", "Runtime exception bug", ex);
	} finally {
	    // This runs on every exit path, including early returns and caught runtime exceptions.
	    // Afterwards each field holds a fresh value, a stored one, or "N/A".
	    persistPrefs();
	}

    }

    /**
     * Parses geo data into the fields
     */
    final void updateLocation(final Location location, final Geocoder geocoder) {
	// lastLocation is overwritten even with null, before the null check returns.
	lastLocation = location;

	if (location == null)
	    return;

	try {
	    latitude = location.getLatitude();
	    longitude = location.getLongitude();

	    final List<Address> addresses = geocoder.getFromLocation(
		    location.getLatitude(), location.getLongitude(), 3);

	    final int size = addresses.size();
	    // Up to 3 addresses are scanned. For each field, a later address with a non-null value
	    // overwrites an earlier one, so the last non-null value wins.
	    for (int idx = 0; idx < size; idx++) {
		final Address address = addresses.get(idx);

		if (address.getCountryName() != null) {
		    country = address.getCountryName();
		}

		if (address.getLocality() != null) {
		    city = address.getLocality();
		}

		if (address.getPostalCode() != null) {
		    postalCode = address.getPostalCode();
		}
	    }

	    persistPrefs();
	} catch (final IOException e) {
	    // ignore
	}
    }

    private void persistPrefs() {

	// Unlike city and postal code, an empty country string counts as a real value here and is
	// stored.
	if (country == null || country.equals("N/A")) {
	    country = PreferenceStores.getDefaultStore().getString(
		    "LocCtrl.COUNTRY", "N/A");
	} else {
	    PreferenceStores.getDefaultStore().putString(
		    "LocCtrl.COUNTRY", country);
	}

	if (city == null || city.equals("") || city.equals("N/A"))
	    city = PreferenceStores.getDefaultStore().getString(
		    "LocCtrl.CITY", "N/A");
	else {
	    PreferenceStores.getDefaultStore().putString(
		    "LocCtrl.CITY", city);
	}

	if (postalCode == null || postalCode.equals("")
		|| postalCode.equals("N/A"))
	    postalCode = PreferenceStores.getDefaultStore().getString(
		    "LocCtrl.POSTAL", "N/A");
	else {
	    PreferenceStores.getDefaultStore().putString(
		    "LocCtrl.POSTAL", postalCode);
	}
    }
}

/*
 * Keeps two values for the whole app once the process starts: the server URL from the server_url
 * string resource, and the city of the last known location.
 */
package com.jh.goodsforsupply;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

/**
 * 应用入口：服务器地址和当前所在城市
 */
public class LocationApplication extends Application {
	public static String SERVER_URL = "";
	public static String startplace = "";

	@Override
	public void onCreate() {
		super.onCreate();
		SERVER_URL = getString(R.string.server_url);
		// Runs once, on the main thread, as the application starts.
		startplace = getCity();
	}

	public String getSERVER_URL() {
		return SERVER_URL;
	}

	/**
	 * The city of the last known location, or "" when there is none.
	 */
	private String getCity() {
		try {
			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// Tries each enabled provider in turn. The first location whose geocoded address has a
			// locality gives the result, and later providers are not asked.
			for (String provider : lm.getProviders(true)) {
				Location location = lm.getLastKnownLocation(provider);
				if (location != null) {
					List<Address> addresses = new Geocoder(this, Locale.CHINA)
							.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
						return addresses.get(0).getLocality();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when no provider has a location, no address has a locality, or any step throws.
		return "";
	}
}

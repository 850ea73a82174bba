/*
 * Reports whether location is on by asking the location service about two providers.
 */
package telmeno.widget.util;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtils {

    public static final boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(
                Context.LOCATION_SERVICE);

        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider counts on its own, so a device with only network location enabled
        // returns true.
        return gps_enabled || network_enabled;
    }

}

// Stand-in for Baidu's location SDK: one location fix. Made from a fix of Android's
// LocationManager: the address line is the one the fix carries in its extras (key "address"),
// when the client's option asks for the address.
package com.baidu.location;

import android.location.Location;
import android.os.Bundle;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String addrStr;

    BDLocation(Location fix, boolean withAddress) {
        latitude = fix.getLatitude();
        longitude = fix.getLongitude();
        radius = fix.hasAccuracy() ? fix.getAccuracy() : 0;
        Bundle extras = withAddress ? fix.getExtras() : null;
        addrStr = extras != null ? extras.getString("address") : null;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    /** The address line, or null when none was asked for or known. */
    public String getAddrStr() {
        return addrStr;
    }
}

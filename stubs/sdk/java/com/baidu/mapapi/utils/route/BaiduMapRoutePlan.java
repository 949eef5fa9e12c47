// Stand-in for Baidu's map SDK: hands a route to Baidu's map app (a host program) through an
// ACTION_VIEW intent with a route address built from the two points; when no app handles it and
// web routes are allowed, the route's web page is opened instead.
package com.baidu.mapapi.utils.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapRoutePlan {
    private static boolean supportWebRoute;

    public static void setSupportWebRoute(boolean support) {
        supportWebRoute = support;
    }

    /** @throws IllegalArgumentException when the start or end point is missing */
    public static void openBaiduMapTransitRoute(RouteParaOption option, Context context) {
        if (option.startPoint == null || option.endPoint == null) {
            throw new IllegalArgumentException("start and end point are required");
        }
        // option.busStrategyType is left out of the address here; the SDK uses it to choose the
        // transit plan.
        String points = "origin=" + coordinates(option.startPoint)
                + "&destination=" + coordinates(option.endPoint) + "&mode=transit";
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("baidumap://map/direction?" + points));
        if (context.getPackageManager().resolveActivity(intent, 0) == null && supportWebRoute) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://api.map.baidu.com/direction?" + points + "&output=html"));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Nothing is held between calls, so there is nothing to release. */
    public static void finish(Context context) {
    }

    private static String coordinates(LatLng point) {
        return point.latitude + "," + point.longitude;
    }
}

// Stand-in for Baidu's route search service. It works the route out itself: streets are taken as
// a grid, so a route runs first east or west along the start's parallel, then north or south to
// the end; each leg is cut into steps of at most about 1 km (4 per leg at most), and each step's
// instruction says its compass direction and length. The answer is posted to the main looper, as
// a network answer would arrive later.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {
    private static final double STEP_LENGTH = 1000;
    private static final int MAX_STEPS_PER_LEG = 4;
    private static final String[] COMPASS = {"north", "north-east", "east", "south-east",
            "south", "south-west", "west", "north-west"};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Stops answering; results not yet delivered are dropped. */
    public void destroy() {
        destroyed = true;
        listener = null;
    }

    /**
     * Each answer holds exactly one route line, whereas Baidu's service can return several.
     */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        List<Leg> legs = plan(option.from, option.to);
        if (legs == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
            for (Leg leg : legs) {
                steps.add(new DrivingRouteLine.DrivingStep(leg.entrance, leg.exit, leg.text));
            }
            result.getRouteLines().add(new DrivingRouteLine(steps));
        }
        return deliver(new Runnable() {
            @Override
            public void run() {
                listener.onGetDrivingRouteResult(result);
            }
        });
    }

    /**
     * The request's city is never read here; Baidu's transit search uses it to choose that city's
     * lines.
     */
    public boolean transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = new TransitRouteResult();
        List<Leg> legs = plan(option.from, option.to);
        if (legs == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            List<TransitRouteLine.TransitStep> steps = new ArrayList<TransitRouteLine.TransitStep>();
            for (Leg leg : legs) {
                steps.add(new TransitRouteLine.TransitStep(leg.entrance, leg.exit, leg.text));
            }
            result.getRouteLines().add(new TransitRouteLine(steps));
        }
        return deliver(new Runnable() {
            @Override
            public void run() {
                listener.onGetTransitRouteResult(result);
            }
        });
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        List<Leg> legs = plan(option.from, option.to);
        if (legs == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
            for (Leg leg : legs) {
                steps.add(new WalkingRouteLine.WalkingStep(leg.entrance, leg.exit, leg.text));
            }
            result.getRouteLines().add(new WalkingRouteLine(steps));
        }
        return deliver(new Runnable() {
            @Override
            public void run() {
                listener.onGetWalkingRouteResult(result);
            }
        });
    }

    private boolean deliver(final Runnable answer) {
        if (destroyed) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    answer.run();
                }
            }
        });
        return true;
    }

    /** The steps from one node to the other, or null when either point is missing. */
    private static List<Leg> plan(PlanNode from, PlanNode to) {
        if (from == null || to == null || from.getLocation() == null || to.getLocation() == null) {
            return null;
        }
        LatLng start = from.getLocation();
        LatLng end = to.getLocation();
        List<LatLng> turns = new ArrayList<LatLng>();
        turns.add(start);
        LatLng corner = new LatLng(start.latitude, end.longitude);
        // When start and end share a latitude or a longitude, the corner coincides with one of
        // them and is dropped, giving a single leg.
        if (!corner.equals(start) && !corner.equals(end)) {
            turns.add(corner);
        }
        turns.add(end);
        List<Leg> legs = new ArrayList<Leg>();
        for (int i = 0; i + 1 < turns.size(); i++) {
            LatLng a = turns.get(i);
            LatLng b = turns.get(i + 1);
            int pieces = (int) Math.ceil(DistanceUtil.getDistance(a, b) / STEP_LENGTH);
            // A 2.5 km leg gives ceil(2.5) = 3 steps of about 833 m; a 10 km leg is capped at 4
            // steps of 2.5 km; equal start and end still give one step of 0 m.
            pieces = Math.max(1, Math.min(MAX_STEPS_PER_LEG, pieces));
            for (int j = 0; j < pieces; j++) {
                legs.add(new Leg(between(a, b, (double) j / pieces),
                        between(a, b, (double) (j + 1) / pieces)));
            }
        }
        return legs;
    }

    private static LatLng between(LatLng a, LatLng b, double fraction) {
        return new LatLng(a.latitude + (b.latitude - a.latitude) * fraction,
                a.longitude + (b.longitude - a.longitude) * fraction);
    }

    /** Compass point of the initial bearing from a to b. */
    private static String direction(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double bearing = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        // A bearing of 350 gives 350 / 45 = 7.8, rounded to 8, and % 8 maps it back to north.
        return COMPASS[(int) Math.round((bearing + 360) % 360 / 45) % 8];
    }

    private static final class Leg {
        final RouteNode entrance;
        final RouteNode exit;
        final String text;

        Leg(LatLng from, LatLng to) {
            entrance = new RouteNode(from);
            exit = new RouteNode(to);
            text = "Head " + direction(from, to) + " for "
                    + Math.round(DistanceUtil.getDistance(from, to)) + " m";
        }
    }
}

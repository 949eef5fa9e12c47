// Stand-in for Baidu's map SDK: the map view placed in layouts. A renderer stand-in: it owns the
// BaiduMap that keeps what the code puts on the map, and draws no map tiles, only those overlays
// (lines, marker images, my position, the info window) where they fall around the map's centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        BitmapDescriptorFactory.context = context.getApplicationContext();
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BitmapDescriptorFactory.context = context.getApplicationContext();
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** No zoom controls are drawn. */
    public void showZoomControls(boolean show) {
    }

    /** Nothing runs in the background, so there is nothing to resume. */
    public void onResume() {
    }

    /** Nothing runs in the background, so there is nothing to pause. */
    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE6, 0xEC, 0xE2));
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Polyline) {
                Polyline line = (Polyline) overlay;
                Path path = new Path();
                List<LatLng> points = line.getPoints();
                for (int i = 0; i < points.size(); i++) {
                    PointF p = toScreen(points.get(i));
                    if (i == 0)
                        path.moveTo(p.x, p.y);
                    else
                        path.lineTo(p.x, p.y);
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(line.getColor());
                paint.setStrokeWidth(line.getWidth());
                canvas.drawPath(path, paint);
            } else if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                drawAbove(canvas, marker.getIcon() == null ? null : marker.getIcon().getBitmap(),
                        toScreen(marker.getPosition()), 0);
            }
        }
        MyLocationData me = map.getLocationData();
        if (me != null) {
            PointF p = toScreen(new LatLng(me.latitude, me.longitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(p.x, p.y, 10 * getResources().getDisplayMetrics().density, paint);
        }
        InfoWindow window = map.getInfoWindow();
        if (window != null) {
            BitmapDescriptor image = window.getBitmapDescriptor() != null ? window.getBitmapDescriptor()
                    : BitmapDescriptorFactory.fromView(window.getView());
            drawAbove(canvas, image.getBitmap(), toScreen(window.getPosition()), window.getYOffset());
        }
    }

    /** The image centred above the point, raised by yOffset (negative is up, as the SDK takes it). */
    private void drawAbove(Canvas canvas, Bitmap image, PointF p, int yOffset) {
        if (image != null)
            canvas.drawBitmap(image, p.x - image.getWidth() / 2f, p.y - image.getHeight() + yOffset, null);
    }

    /** Web Mercator around the map status' target: 256 px for the world at zoom 0. */
    private PointF toScreen(LatLng point) {
        MapStatus status = map.getMapStatus();
        double pxPerDegree = 256 * Math.pow(2, status.zoom) / 360;
        return new PointF((float) (getWidth() / 2.0 + (point.longitude - status.target.longitude) * pxPerDegree),
                (float) (getHeight() / 2.0 - (mercator(point.latitude) - mercator(status.target.latitude)) * pxPerDegree));
    }

    private static double mercator(double latitude) {
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)));
    }
}

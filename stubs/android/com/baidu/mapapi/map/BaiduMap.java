/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. The map draws
 * nothing: it holds the camera the code sets or a drag on its MapView moves, within the zoom
 * limits, and tells the status listener when the camera starts to move, moves and stops.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

    /** The reasons given to onMapStatusChangeStart(MapStatus, int). */
    static final int REASON_GESTURE = 1;
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12);
    private float maxZoom = 21;
    private float minZoom = 4;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        status = new MapStatus(status.target, Math.max(minZoom, Math.min(maxZoom, status.zoom)));
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    /**
     * Moves the camera on the next turn of the main thread, as an animation would.
     */
    public void animateMapStatus(final MapStatusUpdate update) {
        view.post(new Runnable() {
            @Override
            public void run() {
                moveStarted(REASON_DEVELOPER_ANIMATION);
                moveTo(update.status.target, update.status.zoom);
                moveFinished();
            }
        });
    }

    void moveStarted(int reason) {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChangeStart(status, reason);
        }
    }

    void moveTo(LatLng target, float zoom) {
        status = new MapStatus(target, Math.max(minZoom, Math.min(maxZoom, zoom)));
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
        }
    }

    void moveFinished() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    /**
     * A drag of dx, dy pixels: the map follows the finger, so the centre moves the other way.
     */
    void dragBy(float dx, float dy) {
        double degreesPerPixel = 360 / (256 * Math.pow(2, status.zoom));
        double latitude = status.target.latitude + dy * degreesPerPixel * Math.cos(Math.toRadians(status.target.latitude));
        moveTo(new LatLng(Math.max(-85, Math.min(85, latitude)), status.target.longitude - dx * degreesPerPixel), status.zoom);
    }
}

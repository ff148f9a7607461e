/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), whose served releases need
 * AndroidX and do not fit this app. The map draws nothing: it holds the camera the code moves or
 * a drag on its view moves, within the zoom preferences, and tells the listeners when the camera
 * starts to move and when it is idle again.
 */
package com.google.android.gms.maps;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public final class GoogleMap {

    /** The reasons given to onCameraMoveStarted. */
    private static final int REASON_GESTURE = 1;
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    public interface OnCameraMoveStartedListener {
        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private CameraPosition position = new CameraPosition(new LatLng(0, 0), 2);
    private float minZoom = 2;
    private float maxZoom = 21;
    private OnCameraMoveStartedListener moveStartedListener;
    private OnCameraIdleListener idleListener;
    private OnMarkerClickListener markerListener;

    GoogleMap(View view) {
        view.setOnTouchListener(new DragListener(ViewConfiguration.get(view.getContext()).getScaledTouchSlop()));
    }

    /**
     * Here the move-started and idle listeners both run before moveCamera returns. The real map
     * delivers them later, on the main thread.
     */
    public void moveCamera(CameraUpdate update) {
        moveStarted(REASON_DEVELOPER_ANIMATION);
        moveTo(update.position.target, update.position.zoom);
        idle();
    }

    public CameraPosition getCameraPosition() {
        return position;
    }

    public void setMinZoomPreference(float zoom) {
        minZoom = zoom;
        moveTo(position.target, position.zoom);
    }

    public void setMaxZoomPreference(float zoom) {
        maxZoom = zoom;
        moveTo(position.target, position.zoom);
    }

    /** Removes the markers; this stand-in draws none. */
    public void clear() {
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    /**
     * The listener is kept but never called, because this stub has no markers to tap. The real map
     * calls it when a marker is tapped.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    private void moveStarted(int reason) {
        if (moveStartedListener != null) {
            moveStartedListener.onCameraMoveStarted(reason);
        }
    }

    private void moveTo(LatLng target, float zoom) {
        position = new CameraPosition(target, Math.max(minZoom, Math.min(maxZoom, zoom)));
    }

    private void idle() {
        if (idleListener != null) {
            idleListener.onCameraIdle();
        }
    }

    /** A drag moves the map with the finger, so the centre moves the other way. */
    private class DragListener implements View.OnTouchListener {
        /**
         * Only a one-finger drag is handled. A pinch, double tap or fling leaves the camera where
         * it is, whereas the real map zooms or flings it.
         */
        private final int touchSlop;
        private float lastX, lastY;
        private boolean dragging;

        DragListener(int touchSlop) {
            this.touchSlop = touchSlop;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                        moveStarted(REASON_GESTURE);
                    }
                    if (dragging) {
                        double degreesPerPixel = 360 / (256 * Math.pow(2, position.zoom));
                        LatLng target = position.target;
                        double latitude = target.latitude + dy * degreesPerPixel * Math.cos(Math.toRadians(target.latitude));
                        moveTo(new LatLng(Math.max(-85, Math.min(85, latitude)), target.longitude - dx * degreesPerPixel), position.zoom);
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        idle();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}

/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. The view draws no
 * map, only a plain background; dragging a finger over it moves its BaiduMap's camera.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private final int touchSlop;
    private float lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE5, 0xEB, 0xD9));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Turns custom map styles on or off; this stand-in draws no style either way. */
    public static void setMapCustomEnable(boolean enable) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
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
                    map.moveStarted(BaiduMap.REASON_GESTURE);
                }
                if (dragging) {
                    map.dragBy(dx, dy);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.moveFinished();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

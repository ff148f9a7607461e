/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), whose served releases need
 * AndroidX and do not fit this app: a support Fragment whose view is a plain background standing
 * for the map; a drag on it moves the GoogleMap's camera.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.rgb(0xE5, 0xEB, 0xD9));
        map = new GoogleMap(view);
        for (OnMapReadyCallback callback : waiting) {
            ready(callback);
        }
        waiting.clear();
        return view;
    }

    /**
     * Hands the map to the callback on the main thread once the fragment's view exists.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            waiting.add(callback);
        } else {
            ready(callback);
        }
    }

    private void ready(final OnMapReadyCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}

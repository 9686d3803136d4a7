// Stand-in for Google Play services maps' SupportMapFragment (on the support library's Fragment): its view is a plain
// map-coloured View on which the GoogleMap stand-in draws its polygons, circles and markers (no tiles; no renderer).
// getMapAsync hands the map over once the view exists (on the next main-looper turn after onViewCreated).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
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
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapView view = new MapView(inflater.getContext());
        map = view.map;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new Handler(Looper.getMainLooper()).post(this::deliver);
    }

    @Override
    public void onDestroyView() {
        map = null;
        super.onDestroyView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        if (map != null) deliver();
    }

    private void deliver() {
        if (map == null) return;
        List<OnMapReadyCallback> now = new ArrayList<>(waiting);
        waiting.clear();
        for (OnMapReadyCallback c : now) c.onMapReady(map);
    }

    static final class MapView extends View {
        final GoogleMap map = new GoogleMap(this);

        MapView(Context context) {
            super(context);
            setBackgroundColor(0xFFE8E4DA); // land colour of a plain map
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            map.draw(canvas);
        }
    }
}

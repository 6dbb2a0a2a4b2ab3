// Stand-in for the Google Maps view, a plain renderer: it shows what its map holds -- each marker's
// title, snippet and position, each polyline, the camera target and zoom -- as plain text rows,
// under a "My Location" button (shown while the map's my-location layer is on) that calls the
// map's my-location listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MapView extends LinearLayout {
    final Button myLocationButton;
    private final TextView rows;
    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        myLocationButton = new Button(context);
        myLocationButton.setText("My Location");
        myLocationButton.setVisibility(GONE);
        myLocationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.myLocationButtonClicked();
            }
        });
        addView(myLocationButton);
        rows = new TextView(context);
        addView(rows);
    }

    void render(String text) {
        rows.setText(text);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}

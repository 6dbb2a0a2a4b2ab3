package com.dormevik.niks.placesexplorer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * The donation screen opened from About: it shows the donation line.
 */
public class MapAppBActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView donationText = new TextView(this);
        donationText.setText("Support our Development Please Donate us");
        setContentView(donationText);
    }
}

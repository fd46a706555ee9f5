/*
 * Shows the rider's picture by handing the imgprofile extra to Webservice.loadImage.
 */
package com.dorvatix.goferdriver.rating;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.dorvatix.goferdriver.R;
import com.dorvatix.goferdriver.network.Webservice;

/**
 * Rating the rider of a finished trip: shows the rider's picture from "imgprofile".
 */
public class Riderrating extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riderrating);
        // The extra must be an absolute URL, because loadImage does not prefix base_url.
        new Webservice(this).loadImage(getIntent().getStringExtra("imgprofile"),
                (ImageView) findViewById(R.id.rider_image));
    }
}

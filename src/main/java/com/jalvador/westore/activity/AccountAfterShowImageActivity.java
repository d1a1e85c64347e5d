/*
 * Shows the image named by the intent's "url" extra in a full-window ImageView, loaded through
 * ImageLoader2, and closes the screen when the image is tapped.
 */
package com.jalvador.westore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalvador.westore.DoActivity;
import com.zjsjtz.ecstore.R;

import image.ImageLoader2;

/**
 * An after-sales evidence image, given as "url", in the whole window; a tap closes it.
 */
public class AccountAfterShowImageActivity extends DoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        ImageView imageView = (ImageView) findViewById(R.id.show_image);
        ImageLoader2.display(getIntent().getStringExtra("url"), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

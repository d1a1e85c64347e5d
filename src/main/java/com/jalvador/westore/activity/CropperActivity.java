/*
 * Loads the image named by the "imagePath" extra and shows it. On OK it cuts the largest centred
 * square, writes it as a full-quality JPEG to the shared outputImagePath and returns that path.
 * Cancel finishes without setting a result, so the caller gets RESULT_CANCELED. An unreadable
 * image or a failed write keeps the screen open with a toast.
 */
package com.jalvador.westore.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalvador.westore.DoActivity;
import com.zjsjtz.ecstore.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.home.StoragePaths;
import app.util2.ToastUtils;

/**
 * Crops the picture at "imagePath" to its centre square, for an avatar. "确定" writes the square
 * to outputImagePath and returns that path as "imagePath" with RESULT_OK; "取消" returns nothing.
 */
public class CropperActivity extends DoActivity implements View.OnClickListener {

    /**
     * Where the last crop was written.
     */
    public static String outputImagePath = StoragePaths.getFilePath(StoragePaths.cacheDir, "cropped.jpg");

    /**
     * This is null when no path came or decodeFile could not read the file, and onClick checks it
     * before cropping.
     */
    private Bitmap source;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropper);
        String imagePath = getIntent().getStringExtra("imagePath");
        source = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        ((ImageView) findViewById(R.id.cropper_image)).setImageBitmap(source);
        findViewById(R.id.cropper_ok).setOnClickListener(this);
        findViewById(R.id.cropper_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cropper_ok) {
            if (source == null) {
                ToastUtils.showToast(this, "图片无法读取");
                return;
            }
            // For a 1200x800 image, size is 800 and the square starts at x 200, y 0, so equal
            // margins are cut from the longer side only.
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                    (source.getHeight() - size) / 2, size, size);
            try {
                FileOutputStream out = new FileOutputStream(new File(outputImagePath));
                square.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } catch (IOException e) {
                // On a write error this returns before finish(), so the user can retry or cancel.
                ToastUtils.showToast(this, e.toString());
                return;
            }
            setResult(Activity.RESULT_OK, new Intent().putExtra("imagePath", outputImagePath));
        }
        finish();
    }
}

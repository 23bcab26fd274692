// Shows the image at "pos" of the "gallery" JSON text full screen; a pinch zooms it
package com.sytelor.app.charsoogh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;

public class PinchZoom extends Activity {

    ImageView imageView;

    /**
     * Kept as a field so onTouchEvent can hand it every touch event.
     */
    ScaleGestureDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        setContentView(imageView);
        try {
            // The gallery extra is JSON array text and pos a decimal index into it, e.g. pos "1"
            // of ["a.png","b.png"] loads b.png; an index past the end throws JSONException and the
            // activity finishes.
            JSONArray gallery = new JSONArray(getIntent().getStringExtra("gallery"));
            Glide.with(this).load(gallery.getString(Integer.parseInt(getIntent().getStringExtra("pos")))).into(imageView);
        } catch (JSONException e) {
            finish();
        }
        detector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The factor is relative to the previous scale event, so multiplying accumulates:
                // 1 × 2 gives 2; Y then copies the new X, so both axes stay equal.
                imageView.setScaleX(imageView.getScaleX() * d.getScaleFactor());
                imageView.setScaleY(imageView.getScaleX());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}

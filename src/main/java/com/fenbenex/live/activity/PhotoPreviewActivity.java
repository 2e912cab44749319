/*
 * Full-screen black image viewer for the URL in the "url" extra; tapping the image, clicking the
 * view, or pressing back all close it with the same photo exit animation.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.views.PhotoPreview;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPreviewActivity extends BaseActivity implements
        PhotoViewAttacher.OnViewTapListener, View.OnClickListener {

    private String url;

    @Override
    public void bindViews() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.url = getIntent().getStringExtra("url");

        PhotoPreview preview = new PhotoPreview(this);
        preview.loadImage(this.url);
        preview.setOnViewTapListener(this);
        preview.setOnClickListener(this);
        preview.setBackgroundColor(0xFF000000);
        setContentView(preview);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels Picasso requests tagged with this activity, so a load still in progress does not
        // outlive the screen.
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    public void onViewTap(View view, float x, float y) {
        finish();
        overridePendingTransition(R.anim.photo_in, R.anim.photo_out);
    }

    /**
     * Replaces the default back handling so that leaving plays the same transition as a tap.
     */
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.photo_in, R.anim.photo_out);
    }

    public void onClick(View v) {
        finish();
        overridePendingTransition(R.anim.photo_in, R.anim.photo_out);
    }
}

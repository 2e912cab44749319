package com.fenbenex.live.views;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.fenbenex.live.utils.PicassoHelper;

import uk.co.senab.photoview.PhotoView;

/**
 * Zoomable full-screen picture: a PhotoView that loads its image by url.
 */
public class PhotoPreview extends PhotoView {

    public PhotoPreview(Context context) {
        super(context);
    }

    /**
     * The load is tagged with the view's context, so the screen that built it can cancel it by
     * that tag. An empty url loads nothing.
     */
    public void loadImage(String url) {
        Picasso.with(getContext()).load(PicassoHelper.parseUrl(url)).tag(getContext()).into(this);
    }
}

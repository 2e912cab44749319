package com.zzhoujay.richtext.callback;

import java.util.List;

/**
 * Replacement of zzhoujay RichText's image click callback: gets the addresses of all images of
 * the text, in order, and the index of the tapped one.
 */
public interface OnImageClickListener {

    void imageClicked(List<String> imageUrls, int position);
}

/*
 * Lets the user pick one of three text zoom levels with radio buttons and stores the choice in the
 * settings preferences. onCreate checks the button for the stored zoom, then starts listening for
 * changes. Each change notifies the subclass through onTextZoomChanged, updates the
 * application-wide text size difference and saves both values.
 */
package com.fenbenex.live.views;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;

public abstract class TextSizeDialog extends AlertDialog implements RadioGroup.OnCheckedChangeListener {

    /**
     * Zoom percentages stored under the zoom key; zoomToTextSize maps each one to a text size.
     */
    public static final int SMALL = 100;
    public static final int MEDIUM = 120;
    public static final int LARGE = 150;

    public TextSizeDialog(final Context context) {
        super(context, R.style.dialog);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_size_dialog);

        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group_text_size);
        mRadioSmall = (RadioButton) findViewById(R.id.radio_small);
        mRadioMiddle = (RadioButton) findViewById(R.id.radio_middle);
        mRadioLarge = (RadioButton) findViewById(R.id.radio_large);

        SharedPreferences settings = getContext().getSharedPreferences("settings",
                Activity.MODE_PRIVATE);
        // Defaults to MEDIUM when nothing was saved; a stored value that matches no constant
        // leaves every button unchecked.
        int zoom = settings.getInt("zoom", MEDIUM);
        switch (zoom) {
            case SMALL:
                mRadioSmall.setChecked(true);
                break;
            case MEDIUM:
                mRadioMiddle.setChecked(true);
                break;
            case LARGE:
                mRadioLarge.setChecked(true);
                break;
            default:
                break;
        }

        // Attached after the initial check so restoring the saved choice does not trigger a save
        // or a callback.
        mRadioGroup.setOnCheckedChangeListener(this);

    }


    /** 设定对话框的宽高 */
    public void setDialogSize(int width, int height) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        params.height = height;
        getWindow().setAttributes(params);
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // An unknown id keeps these defaults, so zoom 0 and difference 2 are reported and saved.
        int zoom = 0;
        int index = 2;
        switch (checkedId) {
            case R.id.radio_small:
                zoom = SMALL;
                // Positions 0, 1 and 2 of the application's text size array hold the difference
                // for small, medium and large.
                index = LiveApplication.getInstance().getTextSizeArray().get(0);
                break;
            case R.id.radio_middle:
                zoom = MEDIUM;
                index = LiveApplication.getInstance().getTextSizeArray().get(1);
                break;
            case R.id.radio_large:
                zoom = LARGE;
                index = LiveApplication.getInstance().getTextSizeArray().get(2);
                break;
        }
        onTextZoomChanged(zoom);
        LiveApplication.getInstance().setTextSizeDiff(index);
        SharedPreferences.Editor settings = getContext().getSharedPreferences(
                "settings", Activity.MODE_PRIVATE).edit();
        settings.putInt("zoom", zoom);
        settings.putInt("text_size_diff_new", index);
        // commit writes the values synchronously before it returns.
        settings.commit();
    }

    public abstract void onTextZoomChanged(int zoom);

    /**
     * 100 gives 12, 120 gives 17 and 150 gives 22; any other value gives 0.
     */
    public static int zoomToTextSize(int zoom) {
        switch (zoom) {
            case SMALL:
                return 12;
            case MEDIUM:
                return 17;
            case LARGE:
                return 22;
            default:
                break;
        }
        return 0;
    }

    private RadioGroup mRadioGroup;
    private RadioButton mRadioSmall;
    private RadioButton mRadioMiddle;
    private RadioButton mRadioLarge;
}

/*
 * Builds small progress dialogs from the progress_dialog layout: a white-tinted spinner and a
 * message on a rounded, translucent background. The showProgress overloads all end in the
 * three-argument version, which shows the dialog at once. getCustomProgressDialog only creates the
 * dialog and leaves showing it to the caller. Both resize the window after layout through
 * setDialog, making it half again as wide as the inflated view is tall.
 */
package com.fenbenex.live.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenbenex.live.R;

public class AlertDialogUtils {
    /**
     * The int overload resolves the string resource, and the two-argument overload fixes
     * cancelable to false.
     */
    public static AlertDialog showProgress(Context context, int textId) {
        return showProgress(context, context.getString(textId));
    }

    public static AlertDialog showProgress(Context context, String message) {
        return showProgress(context, message, false);
    }

    public static AlertDialog showProgress(Context context, String message,
                                           boolean isCancelable) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setCancelable(isCancelable);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.progress_dialog, null);
        ProgressBar bar = view.findViewById(R.id.progressbar);
        // SRC_IN with opaque white recolors the spinner white while keeping its shape.
        bar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
        TextView tv = view.findViewById(R.id.message);
        tv.setText(message);
        alertDialog.setView(view);
        final AlertDialog dlg;
        dlg = alertDialog.show();
        // The height is only known after the first layout pass, so the resize is posted to run
        // after measuring; reading it now would give 0 and a zero width. Example: a view 120 px
        // tall gives 120 * 3 / 2 = 180 px wide, and integer math turns 121 into 181.
        view.post(new Runnable() {
            @Override
            public void run() {
                setDialog(dlg, view.getHeight() * 3 / 2);
            }
        });
        dlg.getWindow().setBackgroundDrawableResource(R.drawable.shape_rect_corner6dp_solid_6e000000);
        return dlg;
    }

    public static AlertDialog getCustomProgressDialog(Context context, String message, boolean isCancelable) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setCancelable(isCancelable);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.progress_dialog, null);
        ProgressBar bar = view.findViewById(R.id.progressbar);
        bar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
        TextView tv = view.findViewById(R.id.message);
        tv.setText(message);
        alertDialog.setView(view);
        // create does not show the dialog. The caller must call show, and the layout listener
        // below then sizes the window on its first layout.
        final AlertDialog dlg = alertDialog.create();
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the width is set once and not on every
                // later layout.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                setDialog(dlg, view.getHeight() * 3 / 2);
            }

        });

        dlg.getWindow().setBackgroundDrawableResource(R.drawable.shape_rect_corner6dp_solid_6e000000);

        return dlg;
    }

    /**
     * Changes only the window width; the height and all other attributes keep their current
     * values. The dialog's window must already exist.
     */
    public static void setDialog(Dialog dialog, int width) {
        WindowManager.LayoutParams params;
        params = dialog.getWindow().getAttributes();
        params.width = width;
        dialog.getWindow().setAttributes(params);
    }
}

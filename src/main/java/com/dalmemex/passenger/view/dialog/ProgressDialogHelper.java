package com.dalmemex.passenger.view.dialog;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.utils.LogHelper;

/**
 * ********************************************************************
 *
 * @Purpose: Custom progress dialog handler
 * Simple class to show and hide custom progress dialog.
 */

@SuppressWarnings("ALL")
public class ProgressDialogHelper {

    private static final float ROTATE_FROM = 0.0f;

    private static final float ROTATE_TO = 359;

    private AppCompatDialog dialog = null;

    private Context context = null;

    private ImageView ivProcessing;

    private RotateAnimation rotation;

    /**
     * @param context - context
     */
    public ProgressDialogHelper(Context context) {
        // The context is held until dispose is called.
        this.context = context;
    }

    /**
     * Method to create a new instance of dialog.
     * It will be only executed if the dialog is not already created.
     */
    public void create() {
        // Calling create again only logs an error. The existing dialog and animation are kept.
        if (dialog == null) {
            dialog = new AppCompatDialog(context, R.style.ProgressDialogStyle);
            dialog.setContentView(R.layout.layout_dialog);
            ivProcessing = dialog.findViewById(R.id.ivProcessing);
            if (ivProcessing != null) {
                ivProcessing.setDrawingCacheEnabled(true);
            }
            // Back cannot close the dialog. Only hide or dispose does.
            dialog.setCancelable(false);
            // The image spins about its own centre, one turn every 2000 ms, repeating until the
            // dialog is dismissed.
            rotation = new RotateAnimation(ROTATE_FROM, ROTATE_TO, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotation.setDuration(2000L);
            rotation.setInterpolator(new LinearInterpolator());
            rotation.setRepeatCount(Animation.INFINITE);
        } else {
            LogHelper.printErrorLog("Progress dialog already created.");
        }
    }

    /**
     * Method to show the progress dialog.
     */
    public void show() {
        // If create was never called, show does nothing.
        if (null != dialog && !dialog.isShowing()) {
            ivProcessing.startAnimation(rotation);
            dialog.show();
        }
    }

    /**
     * Method to dismiss/hide progress dialog.
     */
    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Method to dispose/clear progress dialog session objects.
     */
    public void dispose() {
        hide();
        // After dispose, both show and hide do nothing.
        dialog = null;
        context = null;
    }
}

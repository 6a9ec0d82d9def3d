/*
 * Builds an AlertDialog from a DialogParams and wires each button to the matching DialogCallback
 * method, passing the params' dialog id so one callback can tell several dialogs apart. Nothing
 * appears until showDialog is called, and the helper keeps no reference to the dialog it shows.
 */
package com.dalmemex.passenger.base.view.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows an alert from DialogParams and reports the tapped button, with the dialog id, to the
 * DialogCallback.
 */
public class DialogHelper {

    private final Context context;
    private final DialogParams params;
    private final DialogCallback callback;

    public DialogHelper(Context context, DialogParams params, DialogCallback callback) {
        this.context = context;
        this.params = params;
        this.callback = callback;
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(params.getTitle())
                .setMessage(params.getMessage())
                .setCancelable(params.isCancelable())
                .setPositiveButton(params.getPositive(),
                        (dialog, which) -> callback.onButtonPositive(params.getDialogId()));
        // Only DG_POS_NEG shows the negative button.
        if (params.getDgType() == DialogType.DG_POS_NEG) {
            builder.setNegativeButton(params.getNegative(),
                    (dialog, which) -> callback.onButtonNegative(params.getDialogId()));
        }
        // show both creates and displays the dialog, so each showDialog call puts up a new,
        // separate dialog.
        builder.show();
    }
}

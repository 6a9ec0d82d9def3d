package com.dalmemex.passenger.base.view.dialog;

/**
 * Receives the tapped button of a DialogHelper alert, with the id given in its DialogParams.
 */
public interface DialogCallback {

    void onButtonPositive(int dialogId);

    void onButtonNegative(int dialogId);
}

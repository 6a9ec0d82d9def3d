package com.dalmemex.passenger.base.view.dialog;

/**
 * The buttons an alert shows: positive only, or positive and negative.
 */
public enum DialogType {
    DG_POS_ONLY,
    DG_POS_NEG
}

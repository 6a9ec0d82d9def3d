/*
 * Callback contract for bottom sheet dialogs. One method reports a dismissal with a cancel flag;
 * the other hands back fare estimation data, booking type, chosen date-time text and payment type.
 */
package com.dalmemex.passenger.view.event;

import com.dalmemex.passenger.model.FareEstimationModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public interface ScreenDismissListener {

  void onDismissScreen(BottomSheetDialogFragment dialogFragment, boolean isCancel);

  void onDataSetFromScreen(BottomSheetDialogFragment dialogFragment, FareEstimationModel.Data data, String bookingType,
                                  String selectedDateTime, int paymentType);

}

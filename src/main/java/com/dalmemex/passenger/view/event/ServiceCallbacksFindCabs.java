/*
 * Callback contract that delivers an id together with lists of nearby drivers and categories.
 */
package com.dalmemex.passenger.view.event;

import com.dalmemex.passenger.model.NearByCabsAndDriversModel;

import java.util.List;

public interface ServiceCallbacksFindCabs {

  void onFindCabs(String id, List<NearByCabsAndDriversModel.Drivers> arNearByCabs, List<NearByCabsAndDriversModel.Category> arList);

}

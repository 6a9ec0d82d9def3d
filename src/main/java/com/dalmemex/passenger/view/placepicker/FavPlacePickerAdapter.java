/*
 * Lists saved favourite places with a Home, Work or generic icon, returns a tapped one to
 * PlacePickerActivity, and lets the user remove one through an overflow menu. A row tap finishes
 * the activity with RESULT_OK and lat, lng and name extras when the entry has non-zero
 * coordinates. Removal deletes the stored favourite of the same type through AppDataManager, drops
 * the row from the shown list and asks the activity to rebuild its options menu. Once the list is
 * empty, the adapter calls the activity back through AdapterFavCallback.
 */
package com.dalmemex.passenger.view.placepicker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.utils.ToastHelper;
import com.dalmemex.passenger.view.placepicker.model.FavPlaceDataModel;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.List;

public class FavPlacePickerAdapter extends RecyclerView.Adapter<FavPlacePickerAdapter.ViewHolder> {

    /**
     * Implemented by the hosting activity; called after the last favourite row is removed so the
     * activity can react to the empty list.
     */
    public interface AdapterFavCallback {
        public void onAdapterFavCallback();
    }

    private AdapterFavCallback adapterFavCallback;
    private List<FavPlaceDataModel> placesList;
    private PlacePickerActivity context;
    /**
     * Holds the row being removed only while its menu action runs; -1 means no removal is in
     * progress.
     */
    private int delete_position = -1;

    public FavPlacePickerAdapter(PlacePickerActivity context, List<FavPlaceDataModel> placesList) {
        this.context = context;
        this.placesList = placesList;
        try {
            // The activity is assigned as the callback directly, so PlacePickerActivity must
            // implement AdapterFavCallback for this to compile.
            adapterFavCallback = context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement FavPlacePickerAdapter.");
        }
    }

    @Override
    public FavPlacePickerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_fav, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final FavPlacePickerAdapter.ViewHolder holder, final int position) {
        String placeId = placesList.get(position).getPlaceId();
        final String placeText = placesList.get(position).getPlaceText();
        String placePrimaryText = placesList.get(position).getPrimaryText();
        String placeSecondaryText = placesList.get(position).getSecondaryText();
        String placeType = placesList.get(position).getType();
        // Rows show the favourite's type as the title and its full text as the address.
        holder.tvTitle.setText(placeType);
        holder.tvAddress.setText(placeText);
        LogHelper.printDebugLog("placeType: " + placeType);
        LogHelper.printDebugLog("placeId: " + placeId);
        LogHelper.printDebugLog("placeName: " + placeText);
        LogHelper.printDebugLog("placePrimaryText: " + placePrimaryText);
        LogHelper.printDebugLog("placeSecondaryText: " + placeSecondaryText);

        // Type matching ignores case, so "home" and "HOME" both get the home icon; any other label
        // gets the generic icon. A null type throws NullPointerException here.
        if (placesList.get(position).getType().equalsIgnoreCase("Home")) {
            holder.ivType.setImageResource(R.drawable.ic_home);
        } else if (placesList.get(position).getType().equalsIgnoreCase("Work")) {
            holder.ivType.setImageResource(R.drawable.ic_work);
        } else {
            holder.ivType.setImageResource(R.drawable.ic_fav);
        }

        holder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LatLng latLng = placesList.get(position).getLatLng();
                // A missing LatLng or a zero coordinate counts as not found; for example, (0.0,
                // 77.6) shows the toast.
                if (latLng != null && latLng.latitude != 0.0 && latLng.longitude != 0.0) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("lat", latLng.latitude);
                    returnIntent.putExtra("lng", latLng.longitude);
                    returnIntent.putExtra("name", placeText);
                    context.setResult(Activity.RESULT_OK, returnIntent);
                    context.finish();
                } else {
                    ToastHelper.show(context.getString(R.string.place_not_found));
                }
            }
        });

        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu menu;
                // A new popup is built on each tap, anchored to the row's more button and styled
                // as an overflow menu.
                menu = new PopupMenu(context, holder.ivMore, Gravity.FILL_HORIZONTAL, R.attr.actionOverflowMenuStyle, 0);
                menu.inflate(R.menu.menu_fav);
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    public boolean onMenuItemClick(MenuItem item) {
                        int menuID = item.getItemId();
                        if (menuID == R.id.removeMenu) {
                            delete_position = position;
                            // Stored favourites are updated first, by type, and then the in-memory
                            // row at this position is removed. notifyDataSetChanged rebinds every
                            // row so that captured positions match the shortened list.
                            removeFavItem(placesList.get(position).getType());
                            if (delete_position != -1) {
                                placesList.remove(position);
                                notifyDataSetChanged();
                            }
                            delete_position = -1;
                            // The callback fires only when the removal leaves no rows.
                            if (placesList.size() == 0) {
                                try {
                                    adapterFavCallback.onAdapterFavCallback();
                                } catch (ClassCastException e) {
                                }
                            }
                        }
                        // Returning true marks every menu item as handled, not just remove.
                        return true;
                    }
                });
                menu.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return placesList != null ? placesList.size() : 0;
    }

    /**
     * Reloads the saved favourites and removes the first entry whose type equals placeType
     * exactly; this check is case-sensitive, unlike the icon check. It then saves the rest back as
     * JSON and refreshes the activity's options menu. If nothing is saved or no type matches,
     * nothing changes and no toast appears.
     */
    private void removeFavItem(String placeType) {
        FavPlaceDataModel favPlaceDataModel = AppDataManager.getSavedFavPlace(context);
        if (favPlaceDataModel == null) {
            return;
        }
        for (int i = 0; i < favPlaceDataModel.getData().size(); i++) {
            if (favPlaceDataModel.getData().get(i).getType().equals(placeType)) {
                ToastHelper.show(context.getString(R.string.location_removed_favourite));
                favPlaceDataModel.getData().remove(i);
                AppDataManager.saveFavPlace(context, new Gson().toJson(favPlaceDataModel));
                context.supportInvalidateOptionsMenu();
                break;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Finds the row_fav views once per inflated row, including the type icon and the more button
     * that opens the menu.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvAddress;
        RelativeLayout llMain;
        ImageView ivType;
        ImageView ivMore;

        public ViewHolder(View itemView) {
            super(itemView);
            llMain = itemView.findViewById(R.id.llMain1);
            tvTitle = itemView.findViewById(R.id.title1);
            tvAddress = itemView.findViewById(R.id.address1);
            ivType = itemView.findViewById(R.id.ivType);
            ivMore = itemView.findViewById(R.id.ivMore);
        }
    }
}

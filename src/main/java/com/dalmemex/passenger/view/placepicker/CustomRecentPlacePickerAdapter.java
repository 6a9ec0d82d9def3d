/*
 * Lists recently picked places from saved PlaceData entries and returns a tapped one to the
 * hosting activity without any network lookup. Rows show primary and secondary text. A tap reads
 * the stored latitude and longitude. When both are non-zero it finishes the activity with
 * RESULT_OK and lat, lng and name extras; otherwise it shows a "place not found" toast. The
 * context must be the hosting Activity, since the result path casts it to one.
 */
package com.dalmemex.passenger.view.placepicker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.utils.ToastHelper;
import com.dalmemex.passenger.view.placepicker.model.PlaceData;

import java.util.List;

public class CustomRecentPlacePickerAdapter extends RecyclerView.Adapter<CustomRecentPlacePickerAdapter.ViewHolder> {
    private List<PlaceData> placesList;
    private Context context;

    public CustomRecentPlacePickerAdapter(Context context, List<PlaceData> placesList) {
        this.context = context;
        this.placesList = placesList;
    }

    /**
     * Returns the place id; positions beyond the five shown rows are still accepted here as long
     * as the list holds them.
     */
    public String getItem(int position) {
        return placesList.get(position).getPlaceId();
    }

    @Override
    public CustomRecentPlacePickerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_recent_picker, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final CustomRecentPlacePickerAdapter.ViewHolder holder, final int position) {
        final String placeId = placesList.get(position).getPlaceId();
        final String placeText = placesList.get(position).getFullText();
        final String placePrimaryText = placesList.get(position).getPrimaryText();
        final String placeSecondaryText = placesList.get(position).getSecondaryText();
        holder.tvTitle.setText(placePrimaryText);
        holder.tvAddress.setText(placeSecondaryText);
        holder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogHelper.printDebugLog("placeId: " + placeId);
                LogHelper.printDebugLog("placeName: " + placeText);
                LogHelper.printDebugLog("placePrimaryText: " + placePrimaryText);
                LogHelper.printDebugLog("placeSecondaryText: " + placeSecondaryText);
                // Coordinates are read from the list at click time, not bind time, so they come
                // from whatever entry sits at this position when tapped.
                final double placeLatitude = placesList.get(position).getLatitude();
                final double placeLongitude = placesList.get(position).getLongitude();
                LogHelper.printDebugLog("placeLatitude: " + placeLatitude);
                LogHelper.printDebugLog("placeLongitude: " + placeLongitude);
                // A zero in either coordinate is treated as no stored location: an entry with
                // latitude 12.9 and longitude 0.0 shows the toast instead of being returned.
                if (placeLatitude != 0.0 && placeLongitude != 0.0) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("lat", placeLatitude);
                    returnIntent.putExtra("lng", placeLongitude);
                    returnIntent.putExtra("name", placeText);
                    ((Activity) context).setResult(Activity.RESULT_OK, returnIntent);
                    ((Activity) context).finish();
                } else {
                    ToastHelper.show(context.getString(R.string.place_not_found));
                }

            }
        });

    }

    /**
     * Caps the rows at five: 3 saved entries show 3 rows, 8 show only the first 5, and a null list
     * shows none.
     */
    @Override
    public int getItemCount() {
        if (placesList == null) {
            return 0;
        } else if (placesList.size() <= 5) {
            return placesList.size();
        } else {
            return 5;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Uses the ids of row_recent_picker, which differ from the ids in the search-result row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvAddress;
        LinearLayout llMain;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.title);
            tvAddress = itemView.findViewById(R.id.address);
            llMain = itemView.findViewById(R.id.llMain);
        }
    }

}

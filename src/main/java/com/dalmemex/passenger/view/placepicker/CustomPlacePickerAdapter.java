/*
 * Shows place search results as rows and, when a row is tapped, resolves the place's coordinates
 * and returns it to the hosting activity. Each row shows the primary and secondary text of a
 * PlaceData, and a tap asks the Places API for that place's coordinates, name and address by id.
 * When the result has coordinates, the pick is written into the shared placeData and saved as JSON
 * through AppDataManager. The activity then finishes with RESULT_OK and lat, lng and name extras;
 * in every other case a "place not found" toast is shown.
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
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.utils.ToastHelper;
import com.dalmemex.passenger.view.placepicker.model.PlaceData;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class CustomPlacePickerAdapter extends RecyclerView.Adapter<CustomPlacePickerAdapter.ViewHolder> {
    private List<PlaceData> placesList;
    private Context context;
    /**
     * Entry filled and saved on each successful pick. It may be null at construction; the first
     * successful pick then creates it, and later picks reuse that same object.
     */
    private PlaceData placeData;

    public CustomPlacePickerAdapter(Context context, List<PlaceData> placesList, PlaceData placeData) {
        this.context = context;
        this.placesList = placesList;
        this.placeData = placeData;
    }

    /**
     * Returns only the row's place id; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public String getItem(int position) {
        return placesList.get(position).getPlaceId();
    }

    @Override
    public CustomPlacePickerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_picker, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final CustomPlacePickerAdapter.ViewHolder holder, final int position) {
        // Copied into final locals so the anonymous click listener and the async callbacks can
        // capture this row's values.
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
                // Only these three fields are requested, and the callback reads exactly these, so
                // any new field read below must also be added here.
                List<Place.Field> placeFields = Arrays.asList(Place.Field.LAT_LNG, Place.Field.NAME, Place.Field.ADDRESS);

                FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields).build();

                // A new client is created on each tap; Places must already be initialized, or
                // createClient throws.
                PlacesClient placesClient = Places.createClient(context);

                placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                    @Override
                    public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                        LogHelper.printInfoLog("onSuccess: ");
                        Place place = fetchPlaceResponse.getPlace();
                        LatLng latLng = place.getLatLng();
                        String name = place.getName();
                        String address = place.getAddress();
                        LogHelper.printInfoLog("latLng: " + latLng);
                        LogHelper.printInfoLog("name: " + name);
                        LogHelper.printInfoLog("address: " + address);
                        // A place returned without coordinates is handled like a failed lookup:
                        // nothing is saved and the picker stays open.
                        if (latLng != null) {
                            if (placeData == null) {
                                placeData = new PlaceData();
                            }
                            placeData.setPlaceId(placeId);
                            // The saved entry keeps the full text, which a recent pick returns as
                            // "name" as the result below does, and the secondary text it shows.
                            placeData.setFullText(placeText);
                            placeData.setPrimaryText(placePrimaryText);
                            placeData.setSecondaryText(placeSecondaryText);
                            // Passes placeData to its own addPlaceToList with the fetched
                            // coordinates; the whole object is then serialized and handed to
                            // saveRecentPlaces.
                            placeData.addPlaceToList(placeData, latLng);
                            AppDataManager.saveRecentPlaces(new Gson().toJson(placeData));

                            // The caller reads the pick under the keys lat, lng and name. The
                            // casts below throw ClassCastException if the adapter was built with a
                            // non-Activity context.
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("lat", latLng.latitude);
                            returnIntent.putExtra("lng", latLng.longitude);
                            returnIntent.putExtra("name", placeText);
                            ((Activity) context).setResult(Activity.RESULT_OK, returnIntent);
                            ((Activity) context).finish();
                        } else {
                            ToastHelper.show(context.getString(R.string.place_not_found));
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A lookup error only logs, prints the stack trace and shows the same
                        // toast as a place without coordinates, so the user can tap again.
                        LogHelper.printErrorLog("onFailure: ");
                        e.printStackTrace();
                        ToastHelper.show(context.getString(R.string.place_not_found));
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return placesList != null ? placesList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the title, address and clickable container, each found once per inflated row_picker
     * view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvAddress;
        LinearLayout llMain;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.title1);
            tvAddress = itemView.findViewById(R.id.address1);
            llMain = itemView.findViewById(R.id.llMain1);
        }
    }

}

/*
 * Keeps a list of trips that grows page by page and shows it in a RecyclerView, with an extra row
 * after the last trip while the next page loads. The caller appends pages with addAll, toggles
 * that row with addLoadingFooter and removeLoadingFooter, and empties everything with clear.
 * Binding fills each trip row from the model and from AppDataManager's status helpers. A tap on a
 * row goes to openTrip, which picks a screen by the rideType fixed at construction. A cancel tap
 * is handed back through CancelMyRide with the trip id.
 */
package com.dalmemex.passenger.view.mytrip;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.utils.glide.CircleTransform;
import com.dalmemex.passenger.model.TripListModel;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.utils.Constants;
import com.dalmemex.passenger.utils.DateUtils;
import com.dalmemex.passenger.view.activity.RideStatusActivity;
import com.dalmemex.passenger.view.activity.TripDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Trip rows of one ride type, with a loading footer while more pages exist. A past trip opens its
 * details and an ongoing one its ride status screen; a trip that can still be cancelled shows a
 * cancel button.
 */
public class TripAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface CancelMyRide {
        void onSelectedRideForCancel(String tripId);
    }

    /**
     * The footer is the only row of TYPE_LOADING; every other position is a trip.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOADING = 1;

    private final FragmentActivity activity;
    private final CancelMyRide cancelMyRide;
    private final String rideType;
    private final List<TripListModel.Items> items = new ArrayList<>();
    /**
     * Whether a footer row sits at position items.size(); every change to it is paired with a
     * notify call, so RecyclerView's count matches getItemCount.
     */
    private boolean isLoadingAdded;
    /**
     * Prefixes joined with image names: the driver prefix loads the row pictures, and both are
     * passed on to the detail screen.
     */
    private String driverBaseUrl, vehicleBaseUrl;

    public TripAdapter(FragmentActivity activity, CancelMyRide cancelMyRide, String rideType) {
        this.activity = activity;
        this.cancelMyRide = cancelMyRide;
        this.rideType = rideType;
    }

    public void setImageBaseUrls(String driverBaseUrl, String vehicleBaseUrl) {
        this.driverBaseUrl = driverBaseUrl;
        this.vehicleBaseUrl = vehicleBaseUrl;
    }

    /**
     * Inserts after the existing trips: with 10 trips and a page of 5, positions 10 to 14 are
     * announced. If the footer is still added, the new rows take its position and it moves to the
     * end.
     */
    public void addAll(List<TripListModel.Items> newItems) {
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    /**
     * Also resets the footer flag, so a reload starts with no loading row.
     */
    public void clear() {
        items.clear();
        isLoadingAdded = false;
        notifyDataSetChanged();
    }

    /**
     * A second call does nothing, so getItemCount never counts two footers; the footer goes just
     * after the last trip.
     */
    public void addLoadingFooter() {
        if (isLoadingAdded) return;
        isLoadingAdded = true;
        notifyItemInserted(items.size());
    }

    /**
     * Reports the row at the current items.size(), which is where the footer is even after addAll
     * has moved it.
     */
    public void removeLoadingFooter() {
        if (!isLoadingAdded) return;
        isLoadingAdded = false;
        notifyItemRemoved(items.size());
    }

    @Override
    public int getItemCount() {
        return items.size() + (isLoadingAdded ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 trips and the footer, position 3 is TYPE_LOADING and positions 0 to 2 are trips;
        // without the footer, position 3 is never asked for.
        return position == items.size() ? TYPE_LOADING : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOADING) {
            return new LoadingHolder(inflater.inflate(R.layout.row_trip_loading, parent, false));
        }
        return new TripHolder(inflater.inflate(R.layout.row_trip, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The footer has nothing to bind.
        if (!(viewHolder instanceof TripHolder)) return;
        TripHolder holder = (TripHolder) viewHolder;
        final TripListModel.Items item = items.get(position);

        // A missing date or fare shows an empty text rather than a formatted null.
        holder.tvDate.setText(item.getRide_date_time() != null ? DateUtils.formatDate(item.getRide_date_time()) : "");
        holder.tvStatus.setText(AppDataManager.getStatusTitle(item.getRide_status()));
        holder.tvFare.setText(item.getTotal_fare() != null
                ? String.format("%s %s", AppDataManager.UNIT_CURRENCY, item.getTotal_fare()) : "");
        holder.tvVehicleType.setText(item.getVehicle_type());
        holder.tvFrom.setText(item.getSource_address());
        // A rental has no drop-off.
        holder.tvTo.setVisibility(Constants.TRIP_TYPE_RENTALS.equals(item.getBooking_type()) ? View.GONE : View.VISIBLE);
        holder.tvTo.setText(item.getDestination_address());
        Glide.with(activity)
                .load(driverBaseUrl + item.getPicture())
                .transform(new CircleTransform(activity))
                .error(R.drawable.img_user_default)
                .placeholder(R.drawable.img_user_default)
                .into(holder.ivDriver);

        // Visibility is set on every bind because holders are reused for trips in different
        // states.
        holder.btnCancel.setVisibility(AppDataManager.isTripCancelable(item.getRide_status()) ? View.VISIBLE : View.GONE);
        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is final, so this listener keeps this row's trip; a rebind sets a new
                // listener for the new trip.
                cancelMyRide.onSelectedRideForCancel(item.getId());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTrip(item);
            }
        });
    }

    /**
     * Upcoming trips have no driver or bill yet, so a tap opens nothing for them.
     */
    private void openTrip(TripListModel.Items item) {
        Intent intent;
        // The constant is on the left, so a null rideType falls through to the last branch; case
        // is ignored in both checks.
        if (Constants.MY_TRIP_HISTORY.equalsIgnoreCase(rideType)) {
            intent = new Intent(activity, TripDetailActivity.class);
            // The model goes whole as an extra, so Items must be Serializable or Parcelable; both
            // image prefixes go with it.
            intent.putExtra("data_set", item);
            intent.putExtra("base_url", driverBaseUrl);
            intent.putExtra("base_url_vehicle", vehicleBaseUrl);
        } else if (Constants.MY_TRIP_ACTIVE.equalsIgnoreCase(rideType)) {
            intent = new Intent(activity, RideStatusActivity.class);
            intent.putExtra("ride_id", item.getId());
            intent.putExtra("ride_status", item.getRide_status());
            intent.putExtra("ride_title", AppDataManager.getStatusTitle(item.getRide_status()));
            intent.putExtra("from_ride_list", true);
        } else {
            return;
        }
        activity.startActivity(intent);
    }

    static class TripHolder extends RecyclerView.ViewHolder {
        final TextView tvDate, tvStatus, tvFare, tvVehicleType, tvFrom, tvTo;
        final ImageView ivDriver;
        final Button btnCancel;

        TripHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvTripDate);
            tvStatus = itemView.findViewById(R.id.tvTripStatus);
            tvFare = itemView.findViewById(R.id.tvTripFare);
            tvVehicleType = itemView.findViewById(R.id.tvTripVehicleType);
            tvFrom = itemView.findViewById(R.id.tvTripFrom);
            tvTo = itemView.findViewById(R.id.tvTripTo);
            ivDriver = itemView.findViewById(R.id.ivTripDriver);
            btnCancel = itemView.findViewById(R.id.btnCancelRide);
        }
    }

    static class LoadingHolder extends RecyclerView.ViewHolder {
        LoadingHolder(View itemView) {
            super(itemView);
        }
    }
}

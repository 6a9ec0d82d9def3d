/*
 * Shows each nearby cab category as a tappable row with its name and a logo loaded from the cab
 * base URL, and highlights one selected row. The selected index lives in selectedPosition, and
 * each bind compares the row's index with it. Together with the category's electric flag, that
 * comparison picks the background, icon tint and text colour. A tap reports the category to the
 * CabSelectListener, then stores the tapped index and rebinds every row, so the highlight moves to
 * the tapped row.
 */
package com.dalmemex.passenger.view.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.model.NearByCabsAndDriversModel;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.utils.LogHelper;

import java.util.List;

public class CabTypeAdapter extends RecyclerView.Adapter<CabTypeAdapter.ViewHolder>{
    /**
     * Starts at 0, the int default, so the first row is drawn as selected before any tap or
     * setSelection call.
     */
    private int selectedPosition;
    private Context context;
    /**
     * The list is held as passed in, and getItemCount follows its size.
     */
    private final List<NearByCabsAndDriversModel.Category> data_set;
    private final CabSelectListener select;

    public CabTypeAdapter(Context context, List<NearByCabsAndDriversModel.Category> data_set, CabSelectListener select) {
        this.context = context;
        this.data_set = data_set;
        this.select = select;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView without adding it, because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_cab_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int pos) {

        // The index comes from the holder rather than from pos, and the click handler below
        // captures it, so a tap reports the index this row had when it was bound.
        final int position = holder.getAdapterPosition();
        String cabName = data_set.get(position).getName();
        String cabId = data_set.get(position).getId();
        final int transportType = data_set.get(position).getTransportType();
        int electric = data_set.get(position).getElectric();
        final String surcharge = data_set.get(position).getSurcharge();
        String baseURL = AppDataManager.getCabBaseUrl();
        String image = data_set.get(position).getLogo();
        // The logo path is appended directly to the base URL with no separator added, so the base
        // value must already end where the path begins.
        final String cabImage = baseURL+image;

        LogHelper.printInfoLog("cabType : "+cabName);
        LogHelper.printInfoLog("cabId : "+cabId);
        LogHelper.printInfoLog("Transport Type : "+transportType);
        LogHelper.printInfoLog("Cab Image URL : "+cabImage);
        LogHelper.printInfoLog("surcharge : "+surcharge);
        LogHelper.printInfoLog("electric : "+electric);

        holder.tvCabName.setText(cabName);
        showCabImage(cabImage,holder.ivCabImage);

        // Every branch sets the background, icon tint and text colour, so a recycled row never
        // keeps the previous row's styling. Selected rows use a primary circle for electric == 1
        // and a red one otherwise, with a white icon. Unselected rows use a white circle with a
        // primary or blue icon and white text.
        if (selectedPosition == position) {
            // Here I am just highlighting the background
            if(electric == 1){
                holder.llMain.setBackground(context.getResources().getDrawable(R.drawable.bg_circle_primary));
                int colorWhite = context.getResources().getColor(R.color.colorWhite);
                // SRC_IN paints the icon in solid white while keeping the shape given by its
                // alpha.
                holder.ivCabImage.setColorFilter(new PorterDuffColorFilter(colorWhite, PorterDuff.Mode.SRC_IN));
                holder.tvCabName.setTextColor(ContextCompat.getColor(context,R.color.colorPrimary));
            } else {
                holder.llMain.setBackground(context.getResources().getDrawable(R.drawable.bg_circle_red));
                int colorWhite = context.getResources().getColor(R.color.colorWhite);
                holder.ivCabImage.setColorFilter(new PorterDuffColorFilter(colorWhite, PorterDuff.Mode.SRC_IN));
                holder.tvCabName.setTextColor(ContextCompat.getColor(context,R.color.colorBlue));
            }
        } else {
            if(electric == 1){
                holder.llMain.setBackground(context.getResources().getDrawable(R.drawable.bg_circle_white));
                int colorPrimary = context.getResources().getColor(R.color.colorPrimary);
                holder.ivCabImage.setColorFilter(new PorterDuffColorFilter(colorPrimary, PorterDuff.Mode.SRC_IN));
                holder.tvCabName.setTextColor(ContextCompat.getColor(context,R.color.colorWhite));
            } else {
                holder.llMain.setBackground(context.getResources().getDrawable(R.drawable.bg_circle_white));
                int colorBlue = context.getResources().getColor(R.color.colorBlue);
                holder.ivCabImage.setColorFilter(new PorterDuffColorFilter(colorBlue, PorterDuff.Mode.SRC_IN));
                holder.tvCabName.setTextColor(ContextCompat.getColor(context,R.color.colorWhite));
            }
        }

        // Each bind installs a fresh listener, which replaces the one left from the row's previous
        // binding.
        holder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the tapped row's index before setSelection redraws the rows.
                select.onCabSelected(position,cabId,surcharge,transportType);
                setSelection(position);
            }
        });

    }

    /**
     * Example: with row 0 selected, tapping row 2 sets the index to 2, and the full refresh
     * rebinds row 0 into the white style and row 2 into the highlighted style. Calling this
     * directly lets a caller choose the highlighted row without a tap.
     */
    public void setSelection(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data_set.size();
    }

    /**
     * The fields are package-visible so the binding class can assign them when ButterKnife.bind
     * runs in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_cab_name) TextView tvCabName;
        @BindView(R.id.iv_cab_image) ImageView ivCabImage;
        @BindView(R.id.llMain) LinearLayout llMain;
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void showCabImage(String image,ImageView ivCabImage) {
        // Glide loads the URL asynchronously and shows vc_car_black if the load fails. The tint
        // set in onBindViewHolder stays on the ImageView whichever drawable ends up in it.
        Glide.with(context).load(image).error(R.drawable.vc_car_black).into(ivCabImage);
    }

    /**
     * onCabSelected receives the tapped row's index with that category's id, surcharge and
     * transport type.
     */
    public interface CabSelectListener{
        void onCabSelected(int selection,String id,String surcharge,int transportType);
    }
}

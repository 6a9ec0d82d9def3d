/*
 * Turns each PromoCodes.Data into a row showing the code, the referrer's name and a one-letter
 * badge. The list reference comes from the activity, and setList swaps it; the caller then has to
 * notify the adapter. Each ViewHolder binds its TextViews through ButterKnife on creation.
 */
package com.dalmemex.passenger.view.referral;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.utils.ValidationUtils;

import java.util.List;

public class ReferralAdapter extends RecyclerView.Adapter<ReferralAdapter.ViewHolder> {


    private List<PromoCodes.Data> listItems;

    ReferralAdapter(List<PromoCodes.Data> listItems) {
        this.listItems = listItems;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvNameHint)
        TextView tvNameHint;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvCouponCode)
        TextView tvCouponCode;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);


        }


    }


    @Override
    public ReferralAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_referral_coupons, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReferralAdapter.ViewHolder holder, int position) {
        // The row index is read from the holder rather than taken from the position argument.
        final int adapterPosition = holder.getAdapterPosition();
        // An empty list means there is no item to read, so binding stops here.
        if (listItems.isEmpty())
            return;
        PromoCodes.Data item = listItems.get(adapterPosition);
        holder.tvCouponCode.setText(item.getCode());
        String fromUserName = item.getFromUserName();
        // A name such as "Sam" shows "Sam" with the badge "S", and an empty name shows the unknown
        // text with the badge "U".
        if (!ValidationUtils.isEmpty(fromUserName)) {
            holder.tvName.setText(fromUserName);
            char nameInTextHint = fromUserName.charAt(0);
            holder.tvNameHint.setText(String.valueOf(nameInTextHint));
        } else {

            holder.tvName.setText(R.string.unknown);
            holder.tvNameHint.setText("U");
        }


    }


    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * This only swaps the reference, with no notify call.
     */
    public void setList(List<PromoCodes.Data> listItems) {
        this.listItems = listItems;
    }
}

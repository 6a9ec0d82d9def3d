/*
 * Renders each cab type as a row with its name, logo, day and km fares, and a collapsible details
 * panel that holds the extra per-km fare and the advance booking fee. Rows read the list and the
 * image path that the activity passes through setData. A radio-button click reports the cab's id
 * and name through SelectCabListener. animateVisibility opens and closes the panel by animating
 * its layout height, and rotateViewBy180 turns the arrow. Both keep their state in the view's tag:
 * pixel height for the panel and degrees for the arrow.
 */
package com.dalmemex.passenger.view.outstation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.utils.LogHelper;

import java.util.List;

public class OutStationCabsAdapter extends RecyclerView.Adapter<OutStationCabsAdapter.ViewHolder> {

    private Context context;
    /**
     * Shared with the activity by reference; setData replaces it.
     */
    private List<OutStationCabs.Data> listCabs;
    /**
     * Null until setData runs; while it is null, no logo is loaded.
     */
    private String cabTypeImagePath;

    private SelectCabListener selectCabsListener;

    /**
     * Does not set cabTypeImagePath, so rows bound before setData show no logo.
     */
    public OutStationCabsAdapter(Context context,
                                 List<OutStationCabs.Data> listData,
                                 SelectCabListener selectCabsListener){

        this.context = context;
        this.listCabs = listData;
        this.selectCabsListener = selectCabsListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.row_item_out_station_cabs, viewGroup, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getItemCount reports 0 for a null or empty list, so no position is normally requested
        // then.
        if (listCabs == null || listCabs.isEmpty()) return;

        // Remember the expanded height once laid out, then collapse the details
        holder.llMore.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // llMore starts out laid out so its full height can be measured. A GONE
                        // view reports 0. The first layout stores the height in the tag and
                        // removes the listener, then animateVisibility collapses the panel. A
                        // recycled row keeps the height it stored, and a collapsed panel stays so.
                        int height = holder.llMore.getHeight();
                        holder.llMore.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (holder.llMore.getVisibility() == View.GONE) return;
                        if (holder.llMore.getTag() == null) holder.llMore.setTag(height);
                        animateVisibility(holder.llMore);
                    }
                });
        // The panel starts collapsed, so a recycled row's arrow turns back to rest too.
        holder.ivMore.setRotation(0);
        // rotateViewBy180 starts from this tag, so it must match the rotation just set.
        holder.ivMore.setTag(0);

        OutStationCabs.Data data = listCabs.get(position);
        final int cabId = data.getId();
        final String cabName = data.getName();
        String cabImage = data.getLogo();

        // The logo URL is the shared path followed directly by the logo name. The black filter set
        // here is changed further down: inactive rows get the label color and all other rows have
        // the filter cleared.
        if(cabTypeImagePath != null){
            Glide.with(context)
                    .load(cabTypeImagePath + cabImage)
                    .into(holder.ivCabImage);

            holder.ivCabImage.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_IN));

        }
        holder.tvCabName.setText(cabName);
        List<OutStationCabs.OutstationFare> fareList =  data.getOutstationFare();
        // Only the fare entry whose fare_user_type is 1 is shown, and the first match wins. With
        // no match the defaults stay: empty charge strings and 0 km, so the text becomes the
        // currency unit followed directly by the suffix text.
        int userType = 1;
        String perDayCharge = "";
        int perDayKm = 0;
        String additionalFarePerKm = "";
        String advanceBookingFee = "";
        for(int i = 0; i< fareList.size();i++){
            if(fareList.get(i).getFareUserType() == userType){

              perDayCharge = fareList.get(i).getPerDayCharge();
              perDayKm = fareList.get(i).getPerDayKm();
              additionalFarePerKm = fareList.get(i).getPerDayKmCharge();
              advanceBookingFee = fareList.get(i).getAdvanceBookingFee();

              break;
            }

        }

        // The two main lines put the amount right after the currency unit, while the details lines
        // below insert a space.
        final String strPerDayFare =  AppDataManager.UNIT_CURRENCY + perDayCharge + context.getString(R.string.per_day);
        final String strKmPerDay =   AppDataManager.UNIT_CURRENCY + perDayKm + context.getString(R.string.per_km);
        holder.tvPerDayCharge.setText(strPerDayFare);
        holder.tvKmPerDay.setText(strKmPerDay);

        final String strExtraFarePerKm = AppDataManager.UNIT_CURRENCY + " " + additionalFarePerKm ;
        final String strAdvanceBookingFee = AppDataManager.UNIT_CURRENCY + " " + advanceBookingFee ;
        holder.tvAdditionalFarePerKm.setText(strExtraFarePerKm);
        holder.tvAdvanceBookingFee.setText(strAdvanceBookingFee);

        // Tapping the arrow and tapping the main row both toggle the panel and turn the arrow, so
        // the two stay in step.
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                animateVisibility(holder.llMore);
                rotateViewBy180(holder.ivMore);
            }
        });

        holder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                animateVisibility(holder.llMore);
                rotateViewBy180(holder.ivMore);
            }
        });
        // The listener is set anew on each bind, so a recycled row reports the cab it now shows.
        holder.cbRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCabsListener.onCabSelected(cabId, cabName);
            }
        });

        // Only active == 2 greys the row and disables selection; every other value gets the normal
        // styling.
        if(data.getActive() == 2) {
            holder.cbRadio.setEnabled(false);
            holder.tvCabName.setTextColor(ContextCompat.getColor(context, R.color.colorLabel));
            holder.tvPerDayCharge.setTextColor(ContextCompat.getColor(context, R.color.colorLabel));
            holder.tvKmPerDay.setTextColor(ContextCompat.getColor(context, R.color.colorLabel));
            holder.tvAdditionalFarePerKm.setTextColor(ContextCompat.getColor(context, R.color.colorLabel));
            holder.tvAdvanceBookingFee.setTextColor(ContextCompat.getColor(context, R.color.colorLabel));
            holder.ivCabImage.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.colorLabel), PorterDuff.Mode.SRC_IN));
        } else {
            // A recycled row that showed an inactive cab gets the radio button, black texts and logo back.
            holder.cbRadio.setEnabled(true);
            holder.tvCabName.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
            holder.tvPerDayCharge.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
            holder.tvKmPerDay.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
            holder.tvAdditionalFarePerKm.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
            holder.tvAdvanceBookingFee.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
            holder.ivCabImage.clearColorFilter();
        }
    }

    @Override
    public int getItemCount() {
        return listCabs == null ? 0 : listCabs.size();
    }

    /**
     * Replaces the list reference and the image path, then redraws every row. The activity passes
     * the same list it built the adapter with, now filled.
     */
    public void setData(List<OutStationCabs.Data> listCabs, String cabTypeImagePath){
        this.listCabs = listCabs;
        this.cabTypeImagePath = cabTypeImagePath;
        this.notifyDataSetChanged();
    }

    /**
     * Turns the view half a turn from the angle in its tag over 500 ms, then stores the end angle
     * modulo 360. Example: tag 0 animates 0 to 180 and stores 180. The next tap animates 180 to
     * 360 and stores 0, which is the same orientation, so the next turn starts from rest.
     */
    private void rotateViewBy180(View view){
        int currentRotation = 0;
        if(view.getTag() != null){
            currentRotation = (int) view.getTag();
        }
        int newRotation = currentRotation + 180;
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "rotation", currentRotation, newRotation);
        animation.setDuration(500);
        animation.start();
        currentRotation = newRotation % 360;
        view.setTag(currentRotation);
    }

    /**
     * Toggles a view between GONE and VISIBLE by animating its layout height over 200 ms. The
     * target height comes from the tag, or from the current height when the tag is missing or 0.
     * Example: with tag 240, a GONE panel becomes visible and grows from 0 to 240. A visible panel
     * shrinks from 240 to 0 while a 200 ms fade runs, and the fade's end sets it to GONE.
     */
    private void animateVisibility(final View myCustomView) {

        int height = 0;
        if(myCustomView.getTag() != null) {
            height = (int) myCustomView.getTag();
        }
        if(height == 0) {
            height = myCustomView.getHeight();
        }

        LogHelper.printInfoLog("height : "+ height);
        ValueAnimator valueAnimator = null;
        if (myCustomView.getVisibility() == View.GONE) {
            myCustomView.setVisibility(View.VISIBLE);
            myCustomView.setEnabled(true);
            // Starts at 0 so the panel grows into place once it is visible.
            valueAnimator = ValueAnimator.ofInt(0, height);
        } else {
            valueAnimator = ValueAnimator.ofInt(height, 0);
            Animation alpha = new AlphaAnimation(1.00f, 0.00f);
            alpha.setDuration(200);
            alpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE is set only when the fade ends, so the panel stays drawn while it
                    // shrinks.
                    myCustomView.setVisibility(View.GONE);
                    myCustomView.setEnabled(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            myCustomView.startAnimation(alpha);
        }
        valueAnimator.setDuration(200);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                Integer value = (Integer) animation.getAnimatedValue();
                // Writing the layout height and requesting layout on every frame is what resizes
                // the panel.
                myCustomView.getLayoutParams().height = value;
                myCustomView.requestLayout();
            }
        });
        valueAnimator.start();
        // Stores the height used, because after a collapse the layout height is 0 and getHeight
        // alone would give nothing to expand to.
        myCustomView.setTag(height);
    }

    /**
     * The fields are not private so the binding class can set them; ButterKnife.bind fills them in
     * the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cbRadio)
         RadioButton cbRadio;
        @BindView(R.id.tvCabName)
        TextView tvCabName;
        @BindView(R.id.ivCabImage)
        ImageView ivCabImage;
        @BindView(R.id.tvKmPerDay)
        TextView tvKmPerDay;
        @BindView(R.id.tvPerDayCharge)
        TextView tvPerDayCharge;
        @BindView(R.id.ivMore)
        ImageView ivMore;
        @BindView(R.id.llMain)
        LinearLayout llMain;
        @BindView(R.id.llMore)
        LinearLayout llMore;
        @BindView(R.id.tvAdditionalFarePerKm)
        TextView tvAdditionalFarePerKm;
        @BindView(R.id.tvAdvanceBookingFee)
        TextView tvAdvanceBookingFee;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setClickable(true);

        }
    }

    /**
     * Implemented by the activity.
     */
    public interface SelectCabListener{
        /**
         * Called with the row's cab id and name when its radio button is clicked; the activity
         * then finishes with them as its result.
         */
        void onCabSelected(int cabId, String cabName);
    }

}

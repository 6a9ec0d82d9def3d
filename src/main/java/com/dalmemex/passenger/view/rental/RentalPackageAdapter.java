/*
 * Lists the rental fare packages of one cab as rows, each with a summary, an expandable details
 * section and a radio button that reports the row's position through SelectPackageListener.
 * Opening and closing animate the details view's layout height between 0 and a full height kept in
 * that view's tag. The arrow icon's tag holds its current rotation, 0 or 180. On each bind, a
 * layout listener records the section's measured height before collapsing it, so later toggles
 * know how far to open.
 */
package com.dalmemex.passenger.view.rental;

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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalmemex.passenger.ApplicationContext;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.utils.LogHelper;

import java.util.List;

public class RentalPackageAdapter extends RecyclerView.Adapter<RentalPackageAdapter.ViewHolder> {
    private Context context;
    List<RentalPackages.RentalFare> listPackages;
    /**
     * One cab model is shared by every row, so all rows show the same cab name and logo.
     */
    RentalCabsModel rentalCabsModel;
    /**
     * Receives the position of the row whose radio button is tapped.
     */
    SelectPackageListener selectPackageListener;

    public RentalPackageAdapter(Context context, List<RentalPackages.RentalFare> listPackages, RentalCabsModel rentalCabsModel, SelectPackageListener selectPackageListener) {
        this.context = context;
        this.listPackages = listPackages;
        this.rentalCabsModel = rentalCabsModel;
        this.selectPackageListener = selectPackageListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item layout
        View v = LayoutInflater.from(context).inflate(R.layout.row_item_rental_package, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {


        // The position is read once and captured by the click listeners below, so a tap reports
        // the position the row had when it was bound.
        final int position = holder.getAdapterPosition();

        // A null or empty list leaves the row untouched; getItemCount returns 0 in either case.
        if (listPackages != null && !listPackages.isEmpty()) {


            // This one-shot listener fires after layout. It records llMore's measured height in
            // its tag, removes itself, then toggles the section. Starting from a visible section,
            // that collapses it. A recycled row keeps the height it stored, and a collapsed (GONE)
            // section stays so. Each bind adds a new listener.
            holder.llMore.getViewTreeObserver().
                    addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {


                                                  @Override
                                                  public void onGlobalLayout() {

                                                      int h = holder.llMore.getHeight();
                                                      holder.llMore.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                      if (holder.llMore.getVisibility() == View.GONE) return;
                                                      if (holder.llMore.getTag() == null) holder.llMore.setTag(h);

                                                      animateVisibility(holder.llMore);

                                                  }
                                              }
                    );
            // The section starts collapsed, so a recycled row's arrow turns back to rest too.
            holder.ivMore.setRotation(0);
            // Tag 0 is the angle rotateViewBy180 starts from, matching the reset rotation.
            holder.ivMore.setTag(0);
            String cabName = rentalCabsModel.getCabName();
            String cabLogo = rentalCabsModel.getCabLogo();

            String packageName = listPackages.get(position).getName();
            int passengerRentalHours = listPackages.get(position).getPassengerRentalHours();
            int passengerRentalDistance = listPackages.get(position).getPassengerRentalDistance();
            String passengerPerKmCharge = listPackages.get(position).getPassengerPerKmCharge();
            String passengerRentalAmount = listPackages.get(position).getPassengerRentalAmount();

            holder.tvPackageName.setText(packageName);
            holder.tvVehicleType.setText(cabName);
            // Hours and distance are ints joined directly to their unit strings; for example, 4
            // hours gives 4 followed by the hrs text.
            holder.tvHours.setText(passengerRentalHours + ApplicationContext.getAppContext().getString(R.string.hrs));
            holder.tvKm.setText(passengerRentalDistance + ApplicationContext.getAppContext().getString(R.string.km));
            // The per-km line is UNIT_CURRENCY, a space, the charge string as received, then the
            // per_km text; the total below gets the same prefix with no suffix.
            passengerPerKmCharge = AppDataManager.UNIT_CURRENCY + " " + passengerPerKmCharge + ApplicationContext.getAppContext().getString(R.string.per_km);
            holder.tvPerKmCharge.setText(passengerPerKmCharge);
            passengerRentalAmount = AppDataManager.UNIT_CURRENCY + " " + passengerRentalAmount;
            holder.tvPassengerRentalAmount.setText(passengerRentalAmount);
            // The logo is loaded and tinted black only when a cab base URL is set; otherwise the
            // image view keeps whatever it showed before.
            if (AppDataManager.getCabBaseUrl() != null) {
                Glide.with(context)
                        .load(AppDataManager.getCabBaseUrl() + cabLogo)
                        .into(holder.ivVehicleType);

                holder.ivVehicleType.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_IN));
            }

          /*
            expandable view data
           */

            String additionalFarePerKm = listPackages.get(position).getPassengerPerKmCharge();
            // The details section reuses the per-km charge and shows the hourly rent and the
            // cancellation rate, each with the same currency prefix.
            String additionalFarePerMin = listPackages.get(position).getPassengerHourlyRent();
            String passengerCancellationRate = listPackages.get(position).getPassengerCancellationRate();

            additionalFarePerKm = AppDataManager.UNIT_CURRENCY + " " + additionalFarePerKm;
            additionalFarePerMin = AppDataManager.UNIT_CURRENCY + " " + additionalFarePerMin;
            passengerCancellationRate = AppDataManager.UNIT_CURRENCY + " " + passengerCancellationRate;

            holder.tvAdditionalFarePerKm.setText(additionalFarePerKm);
            holder.tvAdditionalFarePerMin.setText(additionalFarePerMin);
            holder.tvCancellationFee.setText(passengerCancellationRate);


            // The arrow and the summary area run the same toggle, so either one opens or closes
            // the section and turns the arrow, which keeps both tags in step.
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

            holder.cbRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter sets no checked state itself; it only passes on the bound
                    // position.
                    selectPackageListener.onPackageSelected(position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return listPackages == null ? 0 : listPackages.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_package_name)
        TextView tvPackageName;
        @BindView(R.id.ivVehicleType)
        ImageView ivVehicleType;
        @BindView(R.id.tvVehicleType)
        TextView tvVehicleType;
        @BindView(R.id.tvHours)
        TextView tvHours;
        @BindView(R.id.tvKm)
        TextView tvKm;
        @BindView(R.id.tvPerKmCharge)
        TextView tvPerKmCharge;
        @BindView(R.id.tvPassengerRentalAmount)
        TextView tvPassengerRentalAmount;
        @BindView(R.id.cbRadio)
        RadioButton cbRadio;
        @BindView(R.id.ivMore)
        ImageView ivMore;
        @BindView(R.id.llMain)
        LinearLayout llMain;
        @BindView(R.id.llMore)
        LinearLayout llMore;
        @BindView(R.id.tvAdditionalFarePerKm)
        TextView tvAdditionalFarePerKm;
        @BindView(R.id.tvAdditionalFarePerMin)
        TextView tvAdditionalFarePerMin;
        @BindView(R.id.tvCancellationFee)
        TextView tvCancellationFee;


        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // Makes the whole row accept taps.
            v.setClickable(true);
        }
    }


    /**
     * Implemented by the adapter's owner to learn which package row's radio button was tapped.
     */
    public interface SelectPackageListener {
        void onPackageSelected(int position);
    }


    /**
     * Turns the view half a turn from the angle kept in its tag and stores the new angle modulo
     * 360. From tag 0 it animates 0 to 180 and stores 180; from 180 it animates 180 to 360 and
     * stores 0, which looks the same as 360.
     */
    private void rotateViewBy180(View view) {
        int newRotation = 0; // will be 180 after a toggle

        if (view.getTag() != null) {
            newRotation = (int) view.getTag();
        }
        newRotation += 180;
        // Animates from the stored angle to the new one over 500 ms, so each call continues from
        // where the last one ended.
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "rotation", newRotation - 180, newRotation);
        animation.setDuration(500);
        animation.start();
        newRotation %= 360;
        view.setTag(newRotation);
    }

    /**
     * Opens a GONE view by growing its height from 0 to the target, or closes a visible one by
     * shrinking it to 0 while fading it, each over 200 ms. The target is the height kept in the
     * view's tag, or the current height when the tag is absent or 0, and it is written back to the
     * tag at the end.
     */
    private void animateVisibility(final View myCustomView) {
        final ValueAnimator valueAnimator;
        int height = 0;

        if (myCustomView.getTag() != null) {
            height = (int) myCustomView.getTag();
        }

        // On a first toggle with no stored value, the live height is used; after a collapse the
        // layout height is 0, which is why the stored tag matters.
        if (height == 0) {
            height = myCustomView.getHeight();
        }

        LogHelper.printInfoLog("height : " + height);

        // The view is made visible and enabled before the animation starts, so the growing height
        // is drawn.
        if (myCustomView.getVisibility() == View.GONE) {
            myCustomView.setVisibility(View.VISIBLE);
            myCustomView.setEnabled(true);
            valueAnimator = ValueAnimator.ofInt(0, height);
        } else {
            // The fade and the height shrink run side by side; the view becomes GONE and disabled
            // only when the 200 ms fade ends.
            valueAnimator = ValueAnimator.ofInt(height, 0);

            Animation alpha = new AlphaAnimation(1.00f, 0.00f);
            alpha.setDuration(200);
            alpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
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
                // Each frame writes the animated value into the layout params and requests a
                // layout so the parent measures again.
                myCustomView.getLayoutParams().height = value;
                myCustomView.requestLayout();
            }
        });
        valueAnimator.start();
        // The full height is stored even after a collapse, so the next open grows back to it; for
        // example, a 240 px section collapses to 0 but reopens to 240.
        myCustomView.setTag(height);
    }

}

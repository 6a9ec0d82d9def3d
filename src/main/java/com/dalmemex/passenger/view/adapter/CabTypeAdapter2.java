/*
 * Lists cab types as rows showing a name and a logo, which Glide loads and tints in the grey label
 * colour once loaded. The adapter keeps the RecyclerView it is attached to, so tapping a row can
 * smooth-scroll that row into view. Each holder can enlarge its logo to fill the row and recolour
 * it and the text in the primary colour, or shrink the logo and return both to the label colour.
 */
package com.dalmemex.passenger.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.model.CabTypeModel;
import com.dalmemex.passenger.utils.LogHelper;

import java.util.List;

public class CabTypeAdapter2 extends RecyclerView.Adapter<CabTypeAdapter2.ViewHolder> {

    private Context context;
    /**
     * The prefix joined with each item's logo path to form the image URL.
     */
    String baseUrl;
    /**
     * Set only in onAttachedToRecyclerView, so it is null until the adapter is attached to a list.
     */
    private RecyclerView parentRecycler;

    public CabTypeAdapter2(Context context, String baseUrl, List<CabTypeModel.Data> categories) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.data_set = categories;
    }

    /**
     * Assigned once in the constructor, and its size is the item count.
     */
    private final List<CabTypeModel.Data> data_set;

    /**
     * The whole row is the click target, because the constructor registers the holder on the row's
     * root view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.tv_cab_name) TextView textView;
        @BindView(R.id.iv_cab_image) ImageView imageView;
        @BindView(R.id.container) LinearLayout llMain;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        /**
         * The scale is the parent's height minus the label's height, divided by the logo's height.
         * For example, a 120px parent, a 20px label and a 50px logo give (120 - 20) / 50 = 2.0.
         * The pivot at top centre makes the logo grow down and outward, and the primary colour is
         * applied only after the 200 ms animation ends.
         */
        public void showText() {
            float scale = ((View) imageView.getParent()).getHeight() - textView.getHeight();
            scale /= imageView.getHeight();
            imageView.setPivotX(imageView.getWidth() * .5f);
            imageView.setPivotY(0);
            imageView.animate().scaleX(scale).withEndAction(new Runnable() {
                @Override
                public void run() {
                    imageView
                            .setColorFilter(ContextCompat.getColor(imageView.getContext(), R.color.colorPrimary));
                    textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.colorPrimary));
                }
            }).scaleY(scale).setDuration(200).start();
        }

        /**
         * The colours return to the label colour at once, while the logo animates back to scale 1
         * over 200 ms.
         */
        public void hideText() {
            imageView
                    .setColorFilter(ContextCompat.getColor(imageView.getContext(), R.color.colorLabel));
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.colorLabel));
            imageView.animate().scaleX(1).scaleY(1).setDuration(200).start();

        }

        @Override
        public void onClick(View view) {
            // The click scrolls the attached list smoothly to this holder's current adapter
            // position.
            parentRecycler.smoothScrollToPosition(getAdapterPosition());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.parentRecycler = recyclerView;
    }

    @Override
    public CabTypeAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent's context lets the row pick up the list's theme.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_cab_item_2, parent, false);

        return new CabTypeAdapter2.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Passed to TintOnLoad so that each loaded logo starts in the unselected label colour.
        int unselectedColor = ContextCompat.getColor(holder.itemView.getContext(), R.color.colorLabel);

        CabTypeModel.Data data = data_set.get(position);
        String cabType = data.getName();
        String cabId = data.getId();
        String imgUrl = data.getLogo();
        String cabImage = baseUrl+imgUrl;

        LogHelper.printInfoLog("cabImage : "+cabImage);

        // No error drawable is set, and the listener tints only on success, so a failed load
        // leaves the view without a new tint.
        Glide.with(holder.itemView.getContext())
                .load(cabImage)
                .listener(new TintOnLoad(holder.imageView, unselectedColor))
                .into(holder.imageView);

        holder.textView.setText(cabType);
    }

    @Override
    public int getItemCount() {
        return data_set.size();
    }

    /**
     * Both callbacks return false, so Glide still displays the resource or error itself. The
     * listener only adds the tint.
     */
    private static class TintOnLoad implements RequestListener<Drawable> {
        private ImageView imageView;
        private int tintColor;

        TintOnLoad(ImageView imageView, int tintColor) {
            this.imageView = imageView;
            this.tintColor = tintColor;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                    boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                       DataSource dataSource, boolean isFirstResource) {
            // apply tint
            imageView.setColorFilter(tintColor);
            return false; // continue default handling
        }
    }
}

/*
 * Draws the content of a Google Maps marker's info window. A null getInfoWindow keeps the map's
 * default frame and asks getInfoContents for the inner view. getInfoContents inflates a fresh
 * layout on each call, shows the marker's snippet as the subtitle, and picks a green pin for the
 * title "pick_up" or a red pin for "drop_off".
 */
package com.dalmemex.passenger.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalmemex.passenger.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private Activity context;

    public CustomInfoWindowAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        // The layout is inflated with no parent because the map draws the returned view itself.
        View view = context.getLayoutInflater().inflate(R.layout.custom_info_window, null);

        TextView tvSubTitle = view.findViewById(R.id.tv_subtitle);
        ImageView ivIcon = view.findViewById(R.id.ivIcon);

        tvSubTitle.setText(marker.getSnippet());

        String title = marker.getTitle();

        // A null title or one that matches neither label leaves the icon as the layout defines it.
        if (title != null) {
            if (title.equals("pick_up")) {
                ivIcon.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.ic_green_pin));
            } else if (title.equals("drop_off")) {
                ivIcon.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.ic_red_pin));
            }
        }


        return view;
    }
}

/*
 * Fills the activity's four view fields from a root view and wires the button's click to
 * onLocationSettingsClicked. unbind undoes each step and works once; a second call throws
 * IllegalStateException.
 */
package com.dalmemex.passenger.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

public class LocationSettingsActivity_ViewBinding implements Unbinder {
    private LocationSettingsActivity target;

    private View btnLocationSettingsView;

    public LocationSettingsActivity_ViewBinding(LocationSettingsActivity target) {
        // Searches the window's decor view, so the layout must already be set when this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public LocationSettingsActivity_ViewBinding(final LocationSettingsActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or has the wrong type; the quoted text names the field in
        // that error.
        target.ivLocationSettings = Utils.findRequiredViewAsType(source, R.id.ivLocationSettings, "field 'ivLocationSettings'", ImageView.class);
        target.tvLocationSettingsTitle = Utils.findRequiredViewAsType(source, R.id.tvLocationSettingsTitle, "field 'tvLocationSettingsTitle'", TextView.class);
        target.tvLocationSettingsInfo = Utils.findRequiredViewAsType(source, R.id.tvLocationSettingsInfo, "field 'tvLocationSettingsInfo'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.btnLocationSettings, "field 'btnLocationSettings' and method 'onLocationSettingsClicked'");
        target.btnLocationSettings = Utils.castView(view, R.id.btnLocationSettings, "field 'btnLocationSettings'", Button.class);
        // Kept because unbind nulls the activity's field but still needs the view to detach its
        // listener.
        btnLocationSettingsView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // starts the check once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLocationSettingsClicked();
            }
        });
    }

    @Override
    public void unbind() {
        LocationSettingsActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLocationSettings = null;
        target.tvLocationSettingsTitle = null;
        target.tvLocationSettingsInfo = null;
        target.btnLocationSettings = null;

        btnLocationSettingsView.setOnClickListener(null);
        btnLocationSettingsView = null;
    }
}

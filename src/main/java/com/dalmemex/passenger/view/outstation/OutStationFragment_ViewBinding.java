/*
 * Binds the out-station trip form's views to fields of an OutStationFragment and routes clicks on
 * five of them to the fragment's handler methods. The constructor looks up each view by id in the
 * given source view, casts it to the field's widget type and assigns it to the fragment. Clickable
 * views also get a debouncing click listener and are kept in this class's own fields. unbind() is
 * meant to be called once when the fragment's view goes away: it nulls every bound field on the
 * fragment and detaches the listeners, and a second call throws.
 */
package com.dalmemex.passenger.view.outstation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmemex.passenger.R;

public class OutStationFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the bindings; it is set to null by unbind(), and that null is how a
     * repeated unbind is detected.
     */
    private OutStationFragment target;

    /**
     * Views that carry click listeners are held here as well as in the fragment, so unbind() can
     * still reach them to remove the listeners after the fragment's fields are cleared.
     */
    private View viewBtnCancel;
    private View viewBtnProceed;
    private View viewLlTripType;
    private View viewLlStartTime;
    private View viewLlCabType;

    public OutStationFragment_ViewBinding(final OutStationFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from the layout; the description names the
        // field and handler, so the error says what is missing.
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'OnClickCancel'");
        target.btn_cancel = Utils.castView(view, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
        viewBtnCancel = view;
        // The debouncing listener ignores rapid repeat taps, so a burst of taps calls
        // OnClickCancel once rather than several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_proceed, "field 'btnProceed' and method 'OnClickProceed'");
        target.btnProceed = Utils.castView(view, R.id.btn_proceed, "field 'btnProceed'", Button.class);
        viewBtnProceed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickProceed();
            }
        });
        // Views without handlers are found and cast in one step, so a missing id or a widget of
        // another type fails at bind time rather than later.
        target.llSource = Utils.findRequiredViewAsType(source, R.id.ll_source, "field 'llSource'", LinearLayout.class);
        target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
        target.llDestination = Utils.findRequiredViewAsType(source, R.id.ll_destination, "field 'llDestination'", LinearLayout.class);
        target.tvDestination = Utils.findRequiredViewAsType(source, R.id.tv_destination, "field 'tvDestination'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_trip_type, "field 'llTripType' and method 'OnClickTripType'");
        target.llTripType = Utils.castView(view, R.id.ll_trip_type, "field 'llTripType'", LinearLayout.class);
        viewLlTripType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickTripType();
            }
        });
        target.llRadioTripTypes = Utils.findRequiredViewAsType(source, R.id.ll_radio_trip_types, "field 'llRadioTripTypes'", LinearLayout.class);
        target.tvTripType = Utils.findRequiredViewAsType(source, R.id.tv_trip_type, "field 'tvTripType'", TextView.class);
        target.ivTripType = Utils.findRequiredViewAsType(source, R.id.iv_trip_type, "field 'ivTripType'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_start_time, "field 'llStartTime' and method 'OnClickStartTime'");
        target.llStartTime = Utils.castView(view, R.id.ll_start_time, "field 'llStartTime'", LinearLayout.class);
        viewLlStartTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickStartTime();
            }
        });
        target.tvTripTime = Utils.findRequiredViewAsType(source, R.id.tv_trip_time, "field 'tvTripTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_cab_type, "field 'll_cab_type' and method 'OnClickCabType'");
        target.ll_cab_type = Utils.castView(view, R.id.ll_cab_type, "field 'll_cab_type'", LinearLayout.class);
        viewLlCabType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickCabType();
            }
        });
        target.llListCabTypes = Utils.findRequiredViewAsType(source, R.id.ll_list_cab_types, "field 'llListCabTypes'", LinearLayout.class);
        target.radioGroupCabs = Utils.findRequiredViewAsType(source, R.id.radio_group_cabs, "field 'radioGroupCabs'", RadioGroup.class);
        target.rbGroupTripType = Utils.findRequiredViewAsType(source, R.id.rb_group_trip_type, "field 'rbGroupTripType'", RadioGroup.class);
        target.tvCabType = Utils.findRequiredViewAsType(source, R.id.tv_cab_type, "field 'tvCabType'", TextView.class);
        target.ivCabType = Utils.findRequiredViewAsType(source, R.id.iv_cab_type, "field 'ivCabType'", ImageView.class);
        target.ivStartTime = Utils.findRequiredViewAsType(source, R.id.iv_start_time, "field 'ivStartTime'", ImageView.class);
    }

    @Override
    public void unbind() {
        OutStationFragment target = this.target;
        // this.target is read into a local and cleared first, so any later call sees null and
        // throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields means the fragment no longer holds the views once
        // they are gone.
        target.btn_cancel = null;
        target.btnProceed = null;
        target.llSource = null;
        target.tvSource = null;
        target.llDestination = null;
        target.tvDestination = null;
        target.llTripType = null;
        target.llRadioTripTypes = null;
        target.tvTripType = null;
        target.ivTripType = null;
        target.llStartTime = null;
        target.tvTripTime = null;
        target.ll_cab_type = null;
        target.llListCabTypes = null;
        target.radioGroupCabs = null;
        target.rbGroupTripType = null;
        target.tvCabType = null;
        target.ivCabType = null;
        target.ivStartTime = null;

        // Each listener captures the fragment, so removing the listener breaks that link from the
        // view back to the fragment.
        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
        viewBtnProceed.setOnClickListener(null);
        viewBtnProceed = null;
        viewLlTripType.setOnClickListener(null);
        viewLlTripType = null;
        viewLlStartTime.setOnClickListener(null);
        viewLlStartTime = null;
        viewLlCabType.setOnClickListener(null);
        viewLlCabType = null;
    }
}

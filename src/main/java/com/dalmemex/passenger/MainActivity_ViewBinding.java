/*
 * Binds MainActivity's view fields and click handlers to the views of a layout and later releases
 * them. The constructor looks up each id in the source view, casts the view to the field's type
 * and assigns it straight onto the target. Views that also have a handler get a debouncing click
 * listener that forwards to a MainActivity method, and those views are kept in private fields.
 * unbind nulls the target's fields and detaches those listeners, and it may run only once per
 * binding.
 */
package com.dalmemex.passenger;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmemex.passenger.custom.ExpandableLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets this to null and uses that null to reject a second call.
     */
    private MainActivity target;
    /**
     * This and the next ten fields hold the views that received a click listener, so that unbind
     * can remove each one; views bound only as fields are not kept here.
     */
    private View view7f0a008e;
    private View view7f0a008d;
    private View view7f0a0185;
    private View view7f0a0184;
    private View view7f0a0130;
    private View view7f0a00ab;
    private View view7f0a00aa;
    private View view7f0a01de;
    private View view7f0a01ea;
    private View view7f0a0136;
    private View view7f0a0135;

    /**
     * Binds against the activity window's decor view, so the activity's content layout must
     * already be set; otherwise the required lookups below throw.
     */
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws an IllegalStateException that quotes its description string if
     * the id is missing, and castView throws if the view is not of the expected class. A layout
     * that lacks any of these ids therefore fails here rather than at first use.
     */
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;
        // Assigned directly onto the target, so MainActivity's bound fields must not be private.
        target.rvCabType = Utils.findRequiredViewAsType(source, R.id.rvCabType, "field 'rvCabType'", RecyclerView.class);
        target.tvSourceAddressHint = Utils.findRequiredViewAsType(source, R.id.tvSourceAddressHint, "field 'tvSourceAddressHint'", TextView.class);
        target.tvSourceAddress = Utils.findRequiredViewAsType(source, R.id.tvSourceAddress, "field 'tvSourceAddress'", TextView.class);
        target.tvDestinationAddressHint = Utils.findRequiredViewAsType(source, R.id.tvDestinationAddressHint, "field 'tvDestinationAddressHint'", TextView.class);
        target.tvDestinationAddress = Utils.findRequiredViewAsType(source, R.id.tvDestinationAddress, "field 'tvDestinationAddress'", TextView.class);
        target.llButtons = Utils.findRequiredViewAsType(source, R.id.ll_buttons, "field 'llButtons'", LinearLayout.class);
        target.llBottomView = Utils.findRequiredViewAsType(source, R.id.ll_bottom_view, "field 'llBottomView'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.llBottomTabs = Utils.findRequiredViewAsType(source, R.id.ll_bottom_tabs, "field 'llBottomTabs'", LinearLayout.class);
        // Looked up once and used both as the field value and as the click source; the description
        // names both uses so that a failed lookup reports each.
        View view = Utils.findRequiredView(source, R.id.btnRideNow, "field 'btnRideNow' and method 'onClickRideNow'");
        target.btnRideNow = Utils.castView(view, R.id.btnRideNow, "field 'btnRideNow'", Button.class);
        this.view7f0a008e = view;
        // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so
        // a fast double tap calls onClickRideNow once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRideNow();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnRideLater, "field 'btnRideLater' and method 'onClickRideLater'");
        target.btnRideLater = Utils.castView(view, R.id.btnRideLater, "field 'btnRideLater'", Button.class);
        this.view7f0a008d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRideLater();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivFavSource, "field 'ivFavSource' and method 'OnClickFavSource'");
        target.ivFavSource = Utils.castView(view, R.id.ivFavSource, "field 'ivFavSource'", ImageView.class);
        this.view7f0a0185 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickFavSource();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivFavDestination, "field 'ivFavDestination' and method 'OnClickFavDestination'");
        target.ivFavDestination = Utils.castView(view, R.id.ivFavDestination, "field 'ivFavDestination'", ImageView.class);
        this.view7f0a0184 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickFavDestination();
            }
        });
        // No handler is attached to these views, so unbind only nulls their fields.
        target.ivDestination = Utils.findRequiredViewAsType(source, R.id.ivDestination, "field 'ivDestination'", ImageView.class);
        target.ivSource = Utils.findRequiredViewAsType(source, R.id.ivSource, "field 'ivSource'", ImageView.class);
        target.ivMarker = Utils.findRequiredViewAsType(source, R.id.ivMarker, "field 'ivMarker'", ImageView.class);
        target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expandable_layout, "field 'expandableLayout'", ExpandableLayout.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.llRoute = Utils.findRequiredViewAsType(source, R.id.llRoute, "field 'llRoute'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.fab_back, "field 'fabBack' and method 'onClickEstBack'");
        target.fabBack = Utils.castView(view, R.id.fab_back, "field 'fabBack'", FloatingActionButton.class);
        this.view7f0a0130 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEstBack();
            }
        });
        target.fabShare = Utils.findRequiredViewAsType(source, R.id.fab_share, "field 'fabShare'", FloatingActionButton.class);
        target.stubToolbarEst = Utils.findRequiredViewAsType(source, R.id.stubToolbarEst, "field 'stubToolbarEst'", Toolbar.class);
        // Bound as a plain View with no cast, so a view of any type with this id is accepted.
        target.topFrame = Utils.findRequiredView(source, R.id.top_frame, "field 'topFrame'");
        target.tvSurchargeMessage = Utils.findRequiredViewAsType(source, R.id.tvSurchargeMessage, "field 'tvSurchargeMessage'", TextView.class);
        // The card is both a field and a click source, so its view is kept in a private field as
        // well as on the target.
        view = Utils.findRequiredView(source, R.id.cardCurrentRide, "field 'cardCurrentRide' and method 'onClickCurrentRide'");
        target.cardCurrentRide = Utils.castView(view, R.id.cardCurrentRide, "field 'cardCurrentRide'", CardView.class);
        this.view7f0a00ab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCurrentRide();
            }
        });
        target.tvActiveRideCount = Utils.findRequiredViewAsType(source, R.id.tvActiveRideCount, "field 'tvActiveRideCount'", TextView.class);
        target.llNoService = Utils.findRequiredViewAsType(source, R.id.llNoService, "field 'llNoService'", LinearLayout.class);
        target.tvNoServiceTitle = Utils.findRequiredViewAsType(source, R.id.tvNoServiceTitle, "field 'tvNoServiceTitle'", TextView.class);
        target.tvNoServiceMsg = Utils.findRequiredViewAsType(source, R.id.tvNoServiceMsg, "field 'tvNoServiceMsg'", TextView.class);
        target.cardBottomView = Utils.findRequiredViewAsType(source, R.id.cardBottomView, "field 'cardBottomView'", CardView.class);
        view = Utils.findRequiredView(source, R.id.cardCurrentLocation, "field 'cardCurrentLocation' and method 'onClickCurrentLocation'");
        target.cardCurrentLocation = Utils.castView(view, R.id.cardCurrentLocation, "field 'cardCurrentLocation'", CardView.class);
        this.view7f0a00aa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCurrentLocation();
            }
        });
        target.rootFrame = Utils.findRequiredViewAsType(source, R.id.rootFrame, "field 'rootFrame'", FrameLayout.class);
        target.rootRl = Utils.findRequiredViewAsType(source, R.id.rootRl, "field 'rootRl'", RelativeLayout.class);
        // Bound for its click handler only: MainActivity gets no field for this view, and this
        // binding holds the only reference needed to detach the listener.
        view = Utils.findRequiredView(source, R.id.ll_from, "method 'onClickSource'");
        this.view7f0a01de = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSource();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_to, "method 'onClickDestination'");
        this.view7f0a01ea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDestination();
            }
        });
        // Like the two lookups before it, only a listener is attached, and the view is kept solely
        // so that unbind can clear it.
        view = Utils.findRequiredView(source, R.id.fab_notification, "method 'onClickNotification'");
        this.view7f0a0136 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNotification();
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_menu, "method 'onClickSlideMenu'");
        this.view7f0a0135 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSlideMenu();
            }
        });
    }

    /**
     * Nulls every field the constructor set on the target, then removes each stored click
     * listener. Each anonymous listener captures the target, so leaving the listeners attached
     * would keep the activity reachable from its views.
     */
    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that any repeat call hits the check above and throws.
        this.target = null;
        target.rvCabType = null;
        target.tvSourceAddressHint = null;
        target.tvSourceAddress = null;
        target.tvDestinationAddressHint = null;
        target.tvDestinationAddress = null;
        target.llButtons = null;
        target.llBottomView = null;
        target.progressBar = null;
        target.llBottomTabs = null;
        target.btnRideNow = null;
        target.btnRideLater = null;
        target.ivFavSource = null;
        target.ivFavDestination = null;
        target.ivDestination = null;
        target.ivSource = null;
        target.ivMarker = null;
        target.expandableLayout = null;
        target.tvMsg = null;
        target.toolbar = null;
        target.tvCount = null;
        target.llRoute = null;
        target.fabBack = null;
        target.fabShare = null;
        target.stubToolbarEst = null;
        target.topFrame = null;
        target.tvSurchargeMessage = null;
        target.cardCurrentRide = null;
        target.tvActiveRideCount = null;
        target.llNoService = null;
        target.tvNoServiceTitle = null;
        target.tvNoServiceMsg = null;
        target.cardBottomView = null;
        target.cardCurrentLocation = null;
        target.rootFrame = null;
        target.rootRl = null;
        // The listener is set to null before the reference is dropped; once the field is null,
        // this binding can no longer reach the view to detach it.
        this.view7f0a008e.setOnClickListener(null);
        this.view7f0a008e = null;
        this.view7f0a008d.setOnClickListener(null);
        this.view7f0a008d = null;
        this.view7f0a0185.setOnClickListener(null);
        this.view7f0a0185 = null;
        this.view7f0a0184.setOnClickListener(null);
        this.view7f0a0184 = null;
        this.view7f0a0130.setOnClickListener(null);
        this.view7f0a0130 = null;
        this.view7f0a00ab.setOnClickListener(null);
        this.view7f0a00ab = null;
        this.view7f0a00aa.setOnClickListener(null);
        this.view7f0a00aa = null;
        this.view7f0a01de.setOnClickListener(null);
        this.view7f0a01de = null;
        this.view7f0a01ea.setOnClickListener(null);
        this.view7f0a01ea = null;
        this.view7f0a0136.setOnClickListener(null);
        this.view7f0a0136 = null;
        this.view7f0a0135.setOnClickListener(null);
        this.view7f0a0135 = null;
    }
}

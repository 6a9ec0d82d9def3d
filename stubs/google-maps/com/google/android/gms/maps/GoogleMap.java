// Stand-in for Google Maps' GoogleMap (play-services-maps): draws nothing; keeps the camera, the
// markers and polylines and the listeners, and moves the camera and calls them as a map does.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GoogleMap {
    private static final int DEFAULT_ANIMATION_MS = 300;
    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> overlays = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private boolean myLocationEnabled;
    private OnCameraMoveStartedListener moveStartedListener;
    private OnCameraIdleListener idleListener;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Runnable animation;
    private CancelableCallback animationCallback;
    private Marker infoWindowMarker;
    private View infoWindow;
    private final Runnable idle = () -> {
        if (idleListener != null) idleListener.onCameraIdle();
    };

    GoogleMap(MapView view) {
        this.view = view;
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        jump(update.change.apply(camera), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, DEFAULT_ANIMATION_MS, null);
    }

    /** The camera reaches its new place when the duration is over; a later move cancels it. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        animate(update, durationMs, callback, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    /**
     * Test drive (stand-in only): the user drags the map until its centre is at target. The move
     * starts with REASON_GESTURE; the idle call follows on the main looper.
     */
    public void dragCameraTo(LatLng target) {
        jump(CameraPosition.fromLatLngZoom(target, camera.zoom), OnCameraMoveStartedListener.REASON_GESTURE);
    }

    /**
     * Test drive (stand-in only): the user taps a marker. Unless the click listener consumes it,
     * the camera centres on the marker and its info window opens, as a map does.
     */
    public void tapMarker(Marker marker) {
        if (!overlays.contains(marker) || !marker.isVisible()) return;
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return;
        animate(CameraUpdateFactory.newLatLng(marker.getPosition()), DEFAULT_ANIMATION_MS, null,
                OnCameraMoveStartedListener.REASON_API_ANIMATION);
        marker.showInfoWindow();
    }

    private void jump(CameraPosition to, int reason) {
        startMove(reason);
        camera = clampZoom(to);
        handler.post(idle);
    }

    private void animate(CameraUpdate update, int durationMs, CancelableCallback callback, int reason) {
        startMove(reason);
        CameraPosition to = clampZoom(update.change.apply(camera));
        animationCallback = callback;
        // Nothing moves until the delay ends, then the camera jumps to its end point in one step,
        // whereas a real map moves it gradually and reports each step to its camera-move listener.
        animation = () -> {
            animation = null;
            animationCallback = null;
            camera = to;
            if (callback != null) callback.onFinish();
            idle.run();
        };
        handler.postDelayed(animation, durationMs);
    }

    private void startMove(int reason) {
        handler.removeCallbacks(idle);
        if (animation != null) {
            CancelableCallback cancelled = animationCallback;
            stop();
            if (cancelled != null) cancelled.onCancel();
        }
        if (moveStartedListener != null) moveStartedListener.onCameraMoveStarted(reason);
    }

    private static CameraPosition clampZoom(CameraPosition p) {
        return CameraPosition.fromLatLngZoom(p.target, Math.max(2f, Math.min(21f, p.zoom)));
    }

    /** Drops a running animation and a pending idle call (MapView.onDestroy). */
    void stop() {
        handler.removeCallbacksAndMessages(null);
        animation = null;
        animationCallback = null;
    }

    public Projection getProjection() {
        return new Projection(camera, (paddingLeft + view.getWidth() - paddingRight) / 2,
                (paddingTop + view.getHeight() - paddingBottom) / 2);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        overlays.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        overlays.add(polyline);
        return polyline;
    }

    /** Used by Marker.remove and Polyline.remove. */
    public void removeOverlay(Object overlay) {
        overlays.remove(overlay);
        if (overlay == infoWindowMarker) hideInfoWindow(infoWindowMarker);
    }

    public void clear() {
        overlays.clear();
        hideInfoWindow(infoWindowMarker);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Used by Marker.showInfoWindow: the adapter's view, else the title, over the marker. */
    public void showInfoWindow(Marker marker) {
        if (!overlays.contains(marker)) return;
        hideInfoWindow(infoWindowMarker);
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null && infoWindowAdapter != null) window = infoWindowAdapter.getInfoContents(marker);
        // The default window holds only the title; a real map's default window shows the snippet
        // below it as well.
        if (window == null && marker.getTitle() != null) {
            window = new TextView(view.getContext());
            ((TextView) window).setText(marker.getTitle());
        }
        if (window == null) return;
        // The window's top-left corner is put on the marker's point, not above the marker as on a
        // real map.
        Point at = getProjection().toScreenLocation(marker.getPosition());
        window.setTranslationX(at.x);
        window.setTranslationY(at.y);
        // The view is added to the MapView as a live child; a real map draws an info window once
        // as an image, so later changes to the view show here but not on a real map.
        view.addView(window);
        infoWindow = window;
        infoWindowMarker = marker;
    }

    /** Used by Marker.hideInfoWindow. */
    public void hideInfoWindow(Marker marker) {
        if (marker == null || marker != infoWindowMarker) return;
        view.removeView(infoWindow);
        infoWindow = null;
        infoWindowMarker = null;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * The device's last known location (GPS, else network) while the my-location layer is on and
     * a location permission is granted; null otherwise.
     */
    public Location getMyLocation() {
        Context context = view.getContext();
        if (!myLocationEnabled
                || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }
}

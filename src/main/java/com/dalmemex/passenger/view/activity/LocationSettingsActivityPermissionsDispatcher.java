/*
 * Runs the activity's location check behind a runtime check for ACCESS_FINE_LOCATION. If the
 * permission is held the check runs at once. Otherwise the activity's rationale hook gets a
 * PermissionRequest, or the system is asked directly, and onRequestPermissionsResult finishes by
 * running the check or reporting the denial. The request object holds the activity weakly, so a
 * pending request does not keep a destroyed activity alive.
 */
package com.dalmemex.passenger.view.activity;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("ALL")
final class LocationSettingsActivityPermissionsDispatcher {
    /**
     * Used by both the direct request and proceed, so either prompt is resolved by the same case
     * in onRequestPermissionsResult.
     */
    private static final int REQUEST_CHECKGPSANDGETLOCATION = 0;

    private static final String[] PERMISSION_CHECKGPSANDGETLOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    private LocationSettingsActivityPermissionsDispatcher() { }

    static void checkGPSAndGetLocationWithPermissionCheck(LocationSettingsActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKGPSANDGETLOCATION)) {
            target.checkGPSAndGetLocation();
        } else {
            // Android returns true here after an earlier denial without "don't ask again", which
            // routes to the rationale hook.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKGPSANDGETLOCATION)) {
                target.showRationaleForGps(new LocationSettingsActivityCheckGPSAndGetLocationPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_CHECKGPSANDGETLOCATION, REQUEST_CHECKGPSANDGETLOCATION);
            }
        }
    }

    static void onRequestPermissionsResult(LocationSettingsActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CHECKGPSANDGETLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkGPSAndGetLocation();
                } else {
                    // After a denial, a false rationale flag means "don't ask again" was chosen;
                    // true means a plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKGPSANDGETLOCATION)) {
                        target.showNeverAskForGps();
                    } else {
                        target.showDeniedForGps();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class LocationSettingsActivityCheckGPSAndGetLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<LocationSettingsActivity> weakTarget;

        private LocationSettingsActivityCheckGPSAndGetLocationPermissionRequest(LocationSettingsActivity target) {
            this.weakTarget = new WeakReference<LocationSettingsActivity>(target);
        }

        @Override
        public void proceed() {
            LocationSettingsActivity target = weakTarget.get();
            // If the activity has already been collected, nothing is requested.
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_CHECKGPSANDGETLOCATION, REQUEST_CHECKGPSANDGETLOCATION);
        }

        @Override
        public void cancel() {
            LocationSettingsActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForGps();
        }
    }
}

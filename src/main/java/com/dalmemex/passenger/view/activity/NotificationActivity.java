/*
 * Lists the passenger's notifications fetched from the server, or shows an empty-state view when
 * there are none. Opening the screen resets the stored notification count and starts the request.
 * Every resume also clears the system notifications, and onDestroy cancels the request's
 * Disposable.
 */
package com.dalmemex.passenger.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.notification.NotificationUtil;
import com.dalmemex.passenger.base.view.activity.BaseActivity;
import com.dalmemex.passenger.model.NotificationModel;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.network.rest.RestHelper;
import com.dalmemex.passenger.network.rest.RestResponseHandler;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.view.adapter.NotificationAdapter;

import io.reactivex.disposables.Disposable;

public class NotificationActivity extends BaseActivity {

    Disposable disposable;

    @BindView(R.id.listView)
    ListView listview;
    @BindView(R.id.rlEmptyView)
    RelativeLayout rlEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        setContext(NotificationActivity.this);
        setUpToolbar(R.id.toolbar);
        setToolbarTitle(getString(R.string.notifications));
        hideAppTitle();
        setUpHomeUpBackNavigation(R.drawable.vc_back_arrow);
        // The stored count is reset before the fetch, so it is cleared even if the request fails.
        AppDataManager.clearNotificationCount();
        getNotifications();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only on create, so notifications posted in the
        // meantime are cleared too.
        NotificationUtil.clearAllNotifications(NotificationActivity.this);
    }

    private void getNotifications() {
        showLoadingDialog();
        disposable = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                handleResults(response);
            }

            @Override
            public void onError(int statusCode, String statusMessage, boolean isRefreshTokenError) {
                // Errors are only logged; neither the list nor the empty view changes.
                hideLoadingDialog();
                LogHelper.printInfoLog("onError");
            }
        }, getContext()).getNotifications();
    }

    private void handleResults(Object response) {
        NotificationModel notificationModel = (NotificationModel) response;
        // A non-empty list gets a new adapter and the empty view is hidden; an empty list hides
        // the list view and shows the empty view instead.
        if (!notificationModel.getData().getItems().isEmpty()) {
            listview.setAdapter(new NotificationAdapter(this, notificationModel.getData().getItems()));
            rlEmptyView.setVisibility(View.GONE);
        } else {
            listview.setVisibility(View.GONE);
            rlEmptyView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposeApiCall(disposable);
    }

    @Override
    protected int getFragmentContainer() {
        return 0;
    }
}

package com.dalmemex.passenger.view.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalmemex.passenger.R;

/**
 * Tells the passenger that this version is outdated; its button opens the app's store page. It
 * can't be dismissed, since the splash does not go on from here.
 */
public class AppUpdateDialogFragment extends BaseBottomSheetFragment {

    @BindView(R.id.btnUpdate)
    Button btnUpdate;
    @BindView(R.id.tvMessage)
    TextView tvMessage;

    public static AppUpdateDialogFragment newInstance(String message) {
        Bundle args = new Bundle();
        args.putString("message", message);
        AppUpdateDialogFragment fragment = new AppUpdateDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_app_update_dialog;
    }

    @Override
    protected void initializeUi() {
        if (getArguments() != null)
            tvMessage.setText(getArguments().getString("message"));
    }

    @Override
    protected void setEventListeners() {

    }

    @Override
    protected void doTask() {

    }

    @OnClick(R.id.btnUpdate)
    public void onClickUpdate() {
        String packageName = requireContext().getPackageName();
        // The store app if there is one, else the store's web page.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}

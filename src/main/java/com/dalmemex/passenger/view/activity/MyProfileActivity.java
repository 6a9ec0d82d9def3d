/*
 * Shows and edits the signed-in passenger's profile. On create it fetches the profile from the
 * server and fills in the name, mobile number, rating, email and picture. The user can then send
 * name and email changes, open the mobile-change screen, or replace the picture. A new picture
 * passes through a chain of activity results: the bottom sheet starts the camera or gallery,
 * onActivityResult hands the chosen image to cropImage, and the crop result uploads the file that
 * cropImage stored in imageFile. imageUrl is shared between showImage and the full-screen viewer,
 * prev_name is shared between the load and the update button, and each request keeps its
 * Disposable so onDestroy can cancel it.
 */
package com.dalmemex.passenger.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.view.activity.BaseActivity;
import com.dalmemex.passenger.base.view.dialog.DialogCallback;
import com.dalmemex.passenger.base.view.dialog.DialogHelper;
import com.dalmemex.passenger.base.view.dialog.DialogParams;
import com.dalmemex.passenger.base.view.dialog.DialogType;
import com.dalmemex.passenger.custom.CircleImageView;
import com.dalmemex.passenger.model.LoginModel;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.network.rest.RestHelper;
import com.dalmemex.passenger.network.rest.RestResponseHandler;
import com.dalmemex.passenger.utils.Constants;
import com.dalmemex.passenger.utils.ImageUtils;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.utils.ToastHelper;
import com.dalmemex.passenger.utils.ValidationUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MyProfileActivity extends BaseActivity {

    @BindView(R.id.ivProfile)
    CircleImageView ivProfile;
    @BindView(R.id.rlCamera)
    RelativeLayout rlCamera;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.etUserName)
    EditText etUserName;
    @BindView(R.id.etMobileNumber)
    EditText etMobileNumber;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.btnUpdateProfile)
    Button btnUpdateProfile;
    @BindView(R.id.tv_driver_rating)
    TextView tvDriverRating;

    /**
     * Where the camera writes its capture; set in openCamera and read back when the camera result
     * arrives.
     */
    Uri photoURI;
    /**
     * Crop output file chosen in cropImage; both the crop result and updateProfileImage read it,
     * so it must be set before UCrop returns.
     */
    File imageFile;
    /**
     * disposableProfileUpdate is shared by the image and email requests, so it holds whichever of
     * them started last.
     */
    Disposable disposableProfile, disposableProfileUpdate, disposableUsername;

    /**
     * True when the loaded profile had no email and the field was opened for entry; false when an
     * email was loaded.
     */
    private boolean isEmailUpdate;
    /**
     * Name as loaded from the server, used to skip an unchanged name on update; it stays null if
     * the load fails.
     */
    private String prev_name;
    /**
     * Counts successful name and email updates over this screen's lifetime and only grows.
     * Example: name and email both succeed in one press; the first success takes it from 0 to 1
     * and shows the toast, the second takes it to 2 and shows none.
     */
    private int countFlag = 0;
    String imageUrl, mobile;

    /**
     * Permissions checked before the picture chooser opens; onCreate replaces this array according
     * to the running SDK level.
     */
    String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        setContext(MyProfileActivity.this);
        setUpToolbar(R.id.toolbar);
        setToolbarTitle(getString(R.string.my_profile));
        hideAppTitle();
        setUpHomeUpBackNavigation(R.drawable.vc_back_arrow);
        // Read from stored data rather than from the profile response, so the mobile-change screen
        // gets a number even if the profile load fails.
        mobile = AppDataManager.getMobileNumber();
        setMyProfile();

        // From TIRAMISU on, image access is asked through READ_MEDIA_IMAGES instead of
        // WRITE_EXTERNAL_STORAGE, so the pair checked in onClickUpdateImage depends on the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }


    }

    @OnClick({R.id.etMobileNumber})
    public void changeMobileNumber() {
        Intent intent = new Intent(MyProfileActivity.this, ChangeMobileActivity.class);
        intent.putExtra("old_mob",mobile);
        // Request code 100 is matched in onActivityResult, where RESULT_OK restarts this screen so
        // it shows the new number.
        startActivityForResult(intent, 100);
    }

    private void setMyProfile() {
        showLoadingDialog();
        // The Disposable is kept so onDestroy can cancel the request; on error the dialog is only
        // hidden and no field is filled.
        disposableProfile = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                LoginModel loginModel = (LoginModel) response;
                handleLoginData(loginModel);
            }

            @Override
            public void onError(int statusCode, String statusMessage, boolean isRefreshTokenError) {
                LogHelper.printInfoLog("handleError");
                hideLoadingDialog();
            }
        }, getContext()).getMyProfile();
    }

    /**
     * An existing email makes the button read done; a missing one enables the email field, focuses
     * it and makes the button read update.
     */
    private void handleLoginData(LoginModel loginModel) {
        etUserName.setText(loginModel.getData().getName());
        etMobileNumber.setText(loginModel.getData().getMobile());
        // The rating goes to the text view as a string; ratingBar is bound but not set here.
        tvDriverRating.setText(String.valueOf(loginModel.getData().getRating()));
        prev_name = loginModel.getData().getName();
        if (!ValidationUtils.isEmpty(loginModel.getData().getEmail())) {
            isEmailUpdate = false;
            etEmail.setText(loginModel.getData().getEmail());
            btnUpdateProfile.setText(getString(R.string.done));
        } else {
            isEmailUpdate = true;
            btnUpdateProfile.setText(getString(R.string.update));
            etEmail.setHint(R.string.enter_email);
            etEmail.setEnabled(true);
            etEmail.requestFocus();
        }
        // Also records the URL in imageUrl, which is what lets a tap on the picture open the
        // full-screen view.
        showImage(loginModel.getData().getPicture());
    }


    @OnClick(R.id.ivProfile)
    public void onClickProfileImage() {
        // Without a recorded picture URL, a tap does nothing.
        if (!ValidationUtils.isEmpty(imageUrl)) {
            Intent intent = new Intent(MyProfileActivity.this, ProfileImageActivity.class);
            intent.putExtra("image_url", imageUrl);
            String transitionName = ViewCompat.getTransitionName(ivProfile);
            // Throws NullPointerException if ivProfile has no transition name, since the
            // shared-element transition is keyed by that name.
            Objects.requireNonNull(transitionName);
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(MyProfileActivity.this,
                    ivProfile, transitionName);

            startActivity(intent, optionsCompat.toBundle());
        }
    }

    @OnClick(R.id.rlCamera)
    public void onClickUpdateImage() {
        // The chooser opens only when every permission in the array is held; otherwise only the
        // permission request is made.
        if (permissionGranted(permissions))
            openImageChooser();
        else
            grantPermission(permissions);
    }

    /**
     * The name is sent only when it differs from the loaded name, ignoring case, or when no profile
     * was loaded. The name request starts before email validation, so an invalid email does not
     * stop a name change. Email is validated and sent on every press.
     */
    @OnClick(R.id.btnUpdateProfile)
    public void onClickUpdateProfile() {
        String usernametext = etUserName.getText().toString();
        if (!usernametext.equalsIgnoreCase(prev_name)) {
            // An empty changed name returns before the email checks, so no email is sent either.
            if (ValidationUtils.isEmpty(usernametext)) {
                ToastHelper.show(getString(R.string.enter_username));
                return;
            }
            updateUserName(usernametext);
        }

        String emailText = etEmail.getText().toString();
        // Reached after the name request has already started, so an empty or malformed email stops
        // only the email request.
        if (ValidationUtils.isEmpty(emailText)) {
            ToastHelper.show(getString(R.string.please_enter_email));
            return;
        } else if (!ValidationUtils.isValidEmail(etEmail.getText().toString())) {
            ToastHelper.show(getString(R.string.invalid_email));
            return;
        }
        updateUserEmail(emailText);
    }

    /**
     * prev_name is not updated on success, so pressing the button again with the same text sends
     * the name again.
     */
    private void updateUserName(String userName) {
        showLoadingDialog();
        disposableUsername = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                countFlag += 1;
                showProfileUpdated();
            }

            @Override
            public void onError(int statusCode, String statusMessage, boolean isRefreshTokenError) {
                hideLoadingDialog();
                ToastHelper.show(statusMessage);
            }
        }, MyProfileActivity.this).userNameUpdateRequest(userName);
    }

    /**
     * countFlag is 1 only after the first success, so only that one shows the toast.
     */
    private void showProfileUpdated() {
        if (countFlag < 2)
            ToastHelper.show("Profile Updated.");
    }

    private void openImageChooser() {
        // Inflated without a parent because BottomSheetDialog supplies the container through
        // setContentView.
        View sheetView = getLayoutInflater().inflate(R.layout.fragment_bottom_sheet_dialog, null);
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();

        LinearLayout llGallery = sheetView.findViewById(R.id.llGallery);
        LinearLayout llCamera = sheetView.findViewById(R.id.llCamera);
        // Each option starts its picker and then closes the sheet; both pickers return through
        // onActivityResult.
        llGallery.setOnClickListener(v -> {
            openGallery();
            mBottomSheetDialog.dismiss();
        });

        llCamera.setOnClickListener(v -> {
            openCamera();
            mBottomSheetDialog.dismiss();
        });
    }

    /**
     * Sends imageFile, the crop output set in cropImage, as multipart field "Passenger[picture]".
     * On success it shows a dialog and stores the returned login data; on error it shows the
     * message and the stored picture again.
     */
    private void updateProfileImage() {
        // The file part is the cropped JPEG that UCrop wrote to imageFile.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("Passenger[picture]", imageFile.getName(), requestFile);
        showLoadingDialog();
        disposableProfileUpdate = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                showSuccessDialog(getString(R.string.profile_image_updated));
                LoginModel loginModel = (LoginModel) response;
                // Stores the returned login data, so a later upload error falls back to the
                // picture saved here.
                AppDataManager.saveLoginData(loginModel, false);
                new AppDataManager();
            }

            @Override
            public void onError(int statusCode, String statusMessage, boolean isRefreshTokenError) {
                hideLoadingDialog();
                LogHelper.printInfoLog("onError");
                LogHelper.printInfoLog("statusCode : " + statusCode);
                LogHelper.printInfoLog("statusMessage : " + statusMessage);
                ToastHelper.show(statusMessage);
                // Replaces the local crop preview, shown before the upload, with the stored
                // picture.
                showImage(AppDataManager.getLoginData().getData().getPicture());
            }
        }, getContext()).profileImageUpdateRequest(body);
    }

    /**
     * On success the response is stored as the login data; on error the message is shown and the
     * picture is set to the default drawable.
     */
    private void updateUserEmail(String email) {
        showLoadingDialog();
        disposableProfileUpdate = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                countFlag += 1;
                showProfileUpdated();
                LoginModel loginModel = (LoginModel) response;
                AppDataManager.saveLoginData(loginModel, false);
                new AppDataManager();
            }

            @Override
            public void onError(int statusCode, String statusMessage, boolean isRefreshTokenError) {
                hideLoadingDialog();
                LogHelper.printInfoLog("onError");
                LogHelper.printInfoLog("statusCode : " + statusCode);
                LogHelper.printInfoLog("statusMessage : " + statusMessage);
                ToastHelper.show(statusMessage);
                showErrorImage();
            }
        }, getContext()).userEmailUpdateRequest(email);
    }

    private void openCamera() {
        try {
            // Every capture uses the same file name in the app's external pictures directory, so a
            // new capture overwrites the last one.
            String IMG_NAME = "imageFile";
            File directory = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), IMG_NAME);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                photoURI = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", directory);
            else {
                photoURI = Uri.fromFile(directory);
            }
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            cameraIntent.putExtra("return-data", true);
            // Grants the receiving camera app read access to photoURI.
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(cameraIntent, Constants.CAMERA_REQUEST);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void openGallery() {
        Intent intent = new Intent();
        // Asks for any image type through GET_CONTENT, wrapped in a chooser so the user picks the
        // source app.
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Upload Image"), Constants.GALLERY_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.printInfoLog("onActivityResult");

        // Gallery results need data because the picked image URI comes in it; camera results are
        // read from photoURI instead.
        if (requestCode == Constants.GALLERY_REQUEST && resultCode == RESULT_OK && data != null) {
                LogHelper.printDebugLog("onActivityResult GALLERY_REQUEST ");
                cropImage(data.getData(), requestCode);
        } else if (requestCode == Constants.CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
                LogHelper.printDebugLog("onActivityResult CAMERA_REQUEST: file://" + imageFile);
                // The capture is decoded and rewritten to a timestamped JPEG, and the URI of that
                // copy is what goes to the cropper.
                Bitmap bitmap = ImageUtils.getBitmapFromUri(this, photoURI);
                File capturedFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), ImageUtils.getTimeStamp() + "_capturedImg.jpg");
                ImageUtils.convertBitmaptoFile(capturedFile, bitmap);
                cropImage(Uri.fromFile(capturedFile), requestCode);
        }
        // Mobile number changed: reload the screen
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            finish();
            startActivity(getIntent());
        }
        // cropImage set imageFile before starting UCrop, so here it names the cropped output; the
        // preview is shown from that local file before the upload starts.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP){
            String imagePath = imageFile.getAbsolutePath();
            LogHelper.printDebugLog("onActivityResult REQUEST_CROP: file://" + imagePath);
            showImage("file://" + imagePath);
            updateProfileImage();
        } else if (resultCode == UCrop.RESULT_ERROR) {
            LogHelper.printErrorLog("Error on Crop Image");
        }
    }

    /**
     * Glide shows img_user_default when loading fails.
     */
    private void showImage(String imageUrl) {
        this.imageUrl = imageUrl;
        Glide.with(this)
                .load(imageUrl)
                .error(R.drawable.img_user_default)
                .into(ivProfile);
    }

    /**
     * imageUrl is left unchanged, so a tap can still open the previous picture in the full-screen
     * view.
     */
    private void showErrorImage() {
        Glide.with(this)
                .load(R.drawable.img_user_default)
                .into(ivProfile);
    }

    /**
     * Each crop gets a new timestamped destination so earlier crops are not overwritten; the
     * requestCode argument is not read.
     */
    private void cropImage(Uri sourceUri, int requestCode) {
        imageFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), ImageUtils.getTimeStamp() + "_croppedImg.jpg");
        Uri destinationUri = Uri.fromFile(imageFile);

        UCrop.Options options = new UCrop.Options();
        // Free-style cropping lets the user resize the frame, which starts at the 2:3 ratio set
        // below.
        options.setFreeStyleCropEnabled(true);
        options.setHideBottomControls(true);
        options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
        options.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        options.setAllowedGestures(UCropActivity.SCALE, 0, UCropActivity.SCALE);
        // UCrop returns to this activity with UCrop.REQUEST_CROP, which is handled in
        // onActivityResult.
        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(2, 3)
                .withOptions(options)
                .start(MyProfileActivity.this);
    }

    /**
     * A cancelable dialog with only an OK button; its id 106 is passed back to the callbacks,
     * which only log it.
     */
    private void showSuccessDialog(String message) {
        DialogParams param = new DialogParams.Builder()
                .cancelable(true)
                .dgType(DialogType.DG_POS_ONLY)
                .dialogId(106)
                .title(getString(R.string.my_profile))
                .message(message)
                .positive(getString(R.string.ok))
                .build();
        DialogHelper dialogHelper = new DialogHelper(MyProfileActivity.this, param, new DialogCallback() {
            @Override
            public void onButtonPositive(int id) {
                LogHelper.printInfoLog("onButtonPositive : Dialog Id : " + id);
            }

            @Override
            public void onButtonNegative(int id) {
                LogHelper.printInfoLog("onButtonNegative : Dialog Id : " + id);
            }
        });
        dialogHelper.showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposeApiCall(disposableProfile);
        disposeApiCall(disposableProfileUpdate);
        disposeApiCall(disposableUsername);
    }

    @Override
    protected int getFragmentContainer() {
        return 0;
    }
}

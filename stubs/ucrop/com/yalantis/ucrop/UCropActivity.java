// Stand-in for uCrop's crop screen (com.github.yalantis:ucrop, not served here): with no UI, it crops
// the centre of the source image to the requested aspect ratio and writes it as JPEG to the destination.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    public static final int SCALE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap cropped = crop(decode(intent.<Uri>getParcelableExtra(UCrop.EXTRA_INPUT_URI)),
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0),
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0));
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IllegalStateException("JPEG encoding failed");
                }
            }
            setResult(RESULT_OK);
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR);
        }
        finish();
    }

    private Bitmap decode(Uri source) throws Exception {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IllegalArgumentException("Cannot decode " + source);
            }
            return bitmap;
        }
    }

    /** The largest centred part of the bitmap with width:height = x:y (the whole bitmap if no ratio). */
    private static Bitmap crop(Bitmap bitmap, float x, float y) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (x <= 0 || y <= 0) {
            return bitmap;
        }
        int cropWidth = width;
        int cropHeight = Math.max(1, Math.round(width * y / x));
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.max(1, Math.round(height * x / y));
        }
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }
}

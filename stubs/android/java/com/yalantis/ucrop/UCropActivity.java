// Part of the local stand-in for uCrop (com.yalantis.ucrop): the crop screen, which crops the
// image at once, centred, to the asked aspect ratio, scales it down to the asked maximum size,
// writes it as JPEG to the output Uri and returns RESULT_OK with that Uri (RESULT_CANCELED when the
// image cannot be read or written). The app's manifest declares it.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap cropped = crop(in.getParcelableExtra(UCrop.EXTRA_INPUT_URI),
                    in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0),
                    in.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), in.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (IOException | RuntimeException e) {
            Log.e("UCropActivity", "cannot crop " + in.getParcelableExtra(UCrop.EXTRA_INPUT_URI), e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** Ratio 0 keeps the image's own; size 0 sets no limit. */
    private Bitmap crop(Uri source, float ratioX, float ratioY, int maxWidth, int maxHeight) throws IOException {
        Bitmap image;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            image = BitmapFactory.decodeStream(in);
        }
        if (image == null) {
            throw new IOException("not an image");
        }
        int w = image.getWidth(), h = image.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            if (w * ratioY > h * ratioX) {
                w = Math.round(h * ratioX / ratioY);
            } else {
                h = Math.round(w * ratioY / ratioX);
            }
        }
        float scale = 1f;
        if (maxWidth > 0) scale = Math.min(scale, (float) maxWidth / w);
        if (maxHeight > 0) scale = Math.min(scale, (float) maxHeight / h);
        Bitmap cut = Bitmap.createBitmap(image, (image.getWidth() - w) / 2, (image.getHeight() - h) / 2, w, h);
        return scale < 1f ? Bitmap.createScaledBitmap(cut, Math.max(1, Math.round(w * scale)),
                Math.max(1, Math.round(h * scale)), true) : cut;
    }
}

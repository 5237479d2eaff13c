// Part of the local stand-in for DrawView (com.byox.drawview), with only the member the app calls.
package com.byox.drawview.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.byox.drawview.enums.BackgroundType;

import java.io.ByteArrayOutputStream;
import java.io.File;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** The image re-encoded as JPEG at the given quality (0-100); null if it cannot be decoded. */
    public static byte[] GetCompressedImage(Object image, BackgroundType type, int quality) {
        Bitmap bitmap;
        if (type == BackgroundType.FILE) {
            bitmap = BitmapFactory.decodeFile(((File) image).getPath());
        } else if (type == BackgroundType.BYTES) {
            byte[] bytes = (byte[]) image;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            bitmap = (Bitmap) image;
        }
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}

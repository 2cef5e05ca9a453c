package com.draterio.indoasian.vii.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Turns an image file into the JPEG bytes that are uploaded as an "image/jpeg" part.
 */
public class ConvertBitmapToString {

    /**
     * Decodes the image at path and re-encodes it as JPEG at quality 100. Returns null when the
     * file cannot be decoded.
     */
    public byte[] upload(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        return bos.toByteArray();
    }
}

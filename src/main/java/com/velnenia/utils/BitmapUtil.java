/*
 * Encodes a bitmap as PNG bytes in memory and can recycle the bitmap afterwards, so callers must
 * not reuse the bitmap when recycle is true.
 */
package com.velnenia.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    public static byte[] compressToPng(Bitmap bitmap, boolean recycle){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value 80.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80 , baos);
        if(recycle)  bitmap.recycle();
        byte[] bytes = baos.toByteArray();
        try{
            baos.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return bytes;
    }
}

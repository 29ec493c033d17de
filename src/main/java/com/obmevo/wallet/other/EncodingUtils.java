/*
 * Turns a string into a QR code bitmap with ZXing and can stamp an icon in its centre.
 * createQRCode encodes the text at the highest error correction level and turns each module of the
 * matrix into a black or white ARGB pixel. If an icon is given, it passes the bitmap to addLogo,
 * which copies the code onto a new bitmap and draws the icon over its middle at a fifth of the
 * code's width. Empty input, an encoding failure or a drawing exception all give null.
 */
package com.obmevo.wallet.other;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class EncodingUtils {
    public static Bitmap createQRCode(String content, int width, int height, Bitmap headIcon) {
        try {
            // Null or empty content returns null before the encoder is called.
            if (content == null || "".equals(content)) {
                return null;
            }
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");   // 字符转码格式设置
            // Level H can recover roughly 30% of damaged modules, so the code can still be read
            // with the centred icon covering part of it.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);  // 纠错等级设置
            BitMatrix encode = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row at index y * width + x; for example, with width 200,
            // the module at x 3, y 2 lands at index 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (encode.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because the array has no padding between rows.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (headIcon != null) {
                bitmap = addLogo(bitmap, headIcon);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Bitmap addLogo(Bitmap bitmap, Bitmap newBitmap) {
        if (bitmap == null) {
            return null;
        }
        if (newBitmap == null) {
            return bitmap;
        }
        // 获取图片的宽高
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int newWidth = newBitmap.getWidth();
        int newHeight = newBitmap.getHeight();
        // A zero-sized code gives null, but a zero-sized icon just leaves the code unchanged.
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return null;
        }
        if (newWidth == 0 || newHeight == 0) {
            return bitmap;
        }
        //logo大小为二维码整体大小的1/5
        float scaleFactor = bitmapWidth * 1.0f / 5 / newWidth;
        Bitmap bitmapOut = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmapOut);
            canvas.drawBitmap(bitmap, 0, 0, null);
            //保存之前先缩放
            canvas.scale(scaleFactor, scaleFactor, bitmapWidth / 2, bitmapHeight / 2);
            canvas.drawBitmap(newBitmap, (bitmapWidth - newWidth) / 2, (bitmapHeight - newHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure discards the partial output, and the caller gets null.
            bitmapOut = null;
            e.getStackTrace();
        }
        return bitmapOut;
    }

}

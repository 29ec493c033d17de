// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode), a library no registry serves here.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A scanner view. The camera is a device this stand-in has none of: the preview area shows
 * nothing and the camera calls (startSpot, stopCamera, flashlight) only record their state; the frames the
 * camera hands to {@link #onPreviewFrame} while spotting are decoded, and a code found there ends
 * the spotting. Decoding a picture (a Bitmap or an image file) is real: it runs on a worker thread
 * and the text (or null when no code is found) is handed to
 * {@link Delegate#onScanQRCodeSuccess(String)} on the main thread.
 */
public abstract class QRCodeView extends RelativeLayout implements Camera.PreviewCallback {

    protected Delegate mDelegate;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mSpotting;
    private boolean mFlashlightOn;

    public QRCodeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public QRCodeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Starts looking for codes in the camera preview (there is no camera here). */
    public void startSpot() {
        mSpotting = true;
    }

    public void stopSpot() {
        mSpotting = false;
    }

    public boolean isSpotting() {
        return mSpotting;
    }

    /** Closes the camera (there is none here), which ends the spotting. */
    public void stopCamera() {
        stopSpot();
    }

    /** Releases the view: the camera is closed and the delegate is let go. */
    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    public void openFlashlight() {
        mFlashlightOn = true;
    }

    public void closeFlashlight() {
        mFlashlightOn = false;
    }

    public boolean isFlashlightOn() {
        return mFlashlightOn;
    }

    /** Decodes the image file at picturePath; the result goes to the delegate. */
    public void decodeQRCode(final String picturePath) {
        decodeAsync(() -> processBitmapData(picturePath));
    }

    /** Decodes the bitmap; the result goes to the delegate. */
    public void decodeQRCode(final Bitmap bitmap) {
        decodeAsync(() -> processBitmapData(bitmap));
    }

    /** A preview frame from the camera: decoded while spotting; only a code found is reported. */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (!mSpotting) {
            return;
        }
        final Camera.Size size = camera.getParameters().getPreviewSize();
        new Thread(() -> {
            final String text = processData(data, size.width, size.height);
            if (text != null) {
                mMainHandler.post(() -> {
                    if (mSpotting && mDelegate != null) {
                        mSpotting = false;
                        mDelegate.onScanQRCodeSuccess(text);
                    }
                });
            }
        }, "QRCodeView-preview").start();
    }

    private interface Decoder {
        String decode();
    }

    private void decodeAsync(final Decoder decoder) {
        new Thread(() -> {
            String result;
            try {
                result = decoder.decode();
            } catch (Exception e) {
                result = null;
            }
            final String text = result;
            mMainHandler.post(() -> {
                if (mDelegate != null) {
                    mDelegate.onScanQRCodeSuccess(text);
                }
            });
        }, "QRCodeView-decode").start();
    }

    /** Decodes a camera frame (NV21); null when there is no code in it. */
    protected abstract String processData(byte[] frame, int width, int height);

    /** Decodes an image file; null when there is no code in it. */
    protected abstract String processBitmapData(String picturePath);

    /** Decodes a bitmap; null when there is no code in it. */
    protected abstract String processBitmapData(Bitmap bitmap);

    public interface Delegate {
        /** The decoded text, or null when no code was found. */
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}

package com.obmevo.wallet.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.obmevo.qrbar.core.IViewFinder;
import com.obmevo.qrbar.core.ViewFinderView;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Camera scanner view: a preview with the view finder from createViewFinderView laid over it.
 * <p>
 * The camera is a device, so no camera preview is built here: the preview is a plain stand-in
 * (a black ImageView), and startCamera/stopCamera/setFlash/setAspectTolerance only keep state.
 * Frames come in through {@link #decodeFrame(Bitmap)}, which shows the frame in the preview and
 * decodes it with zxing, as the camera preview callback would.
 */
public class ZXingScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final ImageView mPreview;
    private final IViewFinder mViewFinderView;
    private final MultiFormatReader mMultiFormatReader;
    private ResultHandler mResultHandler;
    /**
     * Kept for the preview size choice of a real camera; the stand-in preview has no sizes.
     */
    private float mAspectTolerance = 0.1f;
    private boolean mCameraStarted;
    /**
     * False after a result was handed out, until resumeCameraPreview.
     */
    private boolean mPreviewing;
    private boolean mFlashState;

    public ZXingScannerView(Context context) {
        super(context);
        mPreview = new ImageView(context);
        mPreview.setBackgroundColor(Color.BLACK);
        mPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mViewFinderView = createViewFinderView(context);
        if (mViewFinderView instanceof View) {
            addView((View) mViewFinderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            throw new IllegalArgumentException("IViewFinder object returned by 'createViewFinderView()' should be instance of android.view.View");
        }

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        mMultiFormatReader = new MultiFormatReader();
        mMultiFormatReader.setHints(hints);
    }

    /**
     * Subclasses return their own view finder here. It is called once, from the constructor.
     */
    protected IViewFinder createViewFinderView(Context context) {
        return new ViewFinderView(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    public void setAspectTolerance(float aspectTolerance) {
        mAspectTolerance = aspectTolerance;
    }

    public void setLaserEnabled(boolean isLaserEnabled) {
        mViewFinderView.setLaserEnabled(isLaserEnabled);
    }

    public void setBorderLineLength(int borderLineLength) {
        mViewFinderView.setBorderLineLength(borderLineLength);
    }

    public void startCamera() {
        mCameraStarted = true;
        mPreviewing = true;
        mViewFinderView.setupViewFinder();
    }

    /**
     * Ends the preview and clears the shown frame. The flash goes off with the camera, so a caller
     * sets it again after the next startCamera.
     */
    public void stopCamera() {
        mCameraStarted = false;
        mPreviewing = false;
        mFlashState = false;
        mPreview.setImageDrawable(null);
    }

    /**
     * The torch only exists while the camera runs, so the request is ignored when it is stopped.
     */
    public void setFlash(boolean flag) {
        if (!mCameraStarted) {
            return;
        }
        mFlashState = flag;
    }

    /**
     * Sets the handler for the next result and lets frames be decoded again.
     */
    public void resumeCameraPreview(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
        if (mCameraStarted) {
            mPreviewing = true;
        }
    }

    /**
     * Feeds one camera frame. While the camera runs and the preview is not paused, the frame is
     * shown and decoded as a QR code. A found result pauses the preview (until
     * resumeCameraPreview) and goes to the ResultHandler. Call it on the main thread.
     *
     * @return the decoded result, or null when nothing was decoded
     */
    public Result decodeFrame(Bitmap frame) {
        if (frame == null || !mCameraStarted || !mPreviewing) {
            return null;
        }
        mPreview.setImageBitmap(frame);
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Result rawResult = null;
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            rawResult = mMultiFormatReader.decodeWithState(bitmap);
        } catch (NotFoundException ignored) {
            // no QR code in this frame
        } finally {
            mMultiFormatReader.reset();
        }
        if (rawResult == null) {
            return null;
        }
        mPreviewing = false;
        ResultHandler resultHandler = mResultHandler;
        if (resultHandler != null) {
            resultHandler.handleResult(rawResult);
        }
        return rawResult;
    }
}

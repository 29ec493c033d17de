// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode), a library no registry serves here.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/**
 * The scanner view that decodes through zxing core (see {@link QRCodeDecoder}).
 */
public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ZXingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected String processBitmapData(String picturePath) {
        return QRCodeDecoder.syncDecodeQRCode(picturePath);
    }

    @Override
    protected String processData(byte[] frame, int width, int height) {
        return QRCodeDecoder.syncDecodeQRCode(frame, width, height);
    }

    @Override
    protected String processBitmapData(Bitmap bitmap) {
        return QRCodeDecoder.syncDecodeQRCode(bitmap);
    }
}

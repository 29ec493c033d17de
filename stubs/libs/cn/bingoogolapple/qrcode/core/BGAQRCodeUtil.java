// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode), a library no registry serves here.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.TypedValue;

/**
 * Small helpers of the QR code views.
 */
public class BGAQRCodeUtil {

    private BGAQRCodeUtil() {
    }

    /** dp to pixels with the context's display density. */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }
}

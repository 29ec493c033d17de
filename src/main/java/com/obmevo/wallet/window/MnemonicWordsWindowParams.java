/*
 * Plain size and position holder passed to the word window; the window code shown reads only width
 * and height, so gravity, x and y stay at 0.
 */
package com.obmevo.wallet.window;

public class MnemonicWordsWindowParams {
    public int width;       // 控制View的宽度
    public int height;      // 默控制View的高度

    public int gravity;     // 控制View的位置
    public int x;           // 控制View的相对X轴位置
    public int y;           // 控制View的相对Y轴位置

    @Override
    public String toString() {
        return "MnemonicWordsWindowParams{" +
                "width=" + width +
                ", height=" + height +
                ", gravity=" + gravity +
                ", x=" + x +
                ", y=" + y +
                '}';
    }
}

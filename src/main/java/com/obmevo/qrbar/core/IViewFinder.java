package com.obmevo.qrbar.core;

import android.graphics.Rect;

/**
 * The overlay drawn above the scanner preview. The scanner view adds it as a child, passes its
 * laser and corner settings on to it, and reads the framing rect from it.
 */
public interface IViewFinder {

    /**
     * Shows or hides the laser line that runs through the framing rect.
     */
    void setLaserEnabled(boolean isLaserEnabled);

    /**
     * Length in px of the corner lines drawn on the frame. 0 draws no corner lines.
     */
    void setBorderLineLength(int borderLineLength);

    /**
     * A square framing rect instead of one that follows the view's proportions.
     */
    void setSquareViewFinder(boolean isSquareViewFinder);

    /**
     * Recomputes the framing rect from the current size and redraws.
     */
    void setupViewFinder();

    /**
     * The area inside the frame, in view coordinates, or null before the view has a size.
     */
    Rect getFramingRect();
}

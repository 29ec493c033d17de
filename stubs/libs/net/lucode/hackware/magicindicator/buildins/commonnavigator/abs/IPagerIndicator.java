// Stand-in for the MagicIndicator library (...commonnavigator.abs.IPagerIndicator): the mark a
// CommonNavigator draws over its titles to show the current page.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * Implementations are Views; the navigator lays them over the row of titles.
 */
public interface IPagerIndicator {

    /**
     * Where each title is (titleBounds) and where its content is (contentBounds), in the
     * coordinates of the indicator, one entry per title.
     */
    void onTitlePositions(List<Rect> titleBounds, List<Rect> contentBounds);

    /** A swipe between page position and position + 1 is at positionOffset (0 to 1). */
    void onPageScrolled(int position, float positionOffset);

    void onPageSelected(int position);
}

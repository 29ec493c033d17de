// Stand-in for the MagicIndicator library (...commonnavigator.abs.IMeasurablePagerTitleView): a
// tab title that reports where its content (the text) sits, so an indicator can fit the text.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Content edges are in the coordinates of the title's parent, like View.getLeft().
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}

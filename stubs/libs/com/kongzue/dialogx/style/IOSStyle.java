// Stand-in for DialogX's iOS style (com.kongzue.dialogx.style.IOSStyle), an artifact no registry
// serves here; the DialogX core (with MaterialStyle) is served.
package com.kongzue.dialogx.style;

/**
 * The global dialog style the app sets. This stand-in draws the dialogs with the core's
 * Material layouts, animations and button order.
 */
public class IOSStyle extends MaterialStyle {

    public static IOSStyle style() {
        return new IOSStyle();
    }
}

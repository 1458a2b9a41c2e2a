/*
 * An immutable pair of step text and drawable resource id, which HowToUseAdapter reads when it
 * binds a row.
 */
package app.cast.tv.common.core.ui.screens.howtouse;

/**
 * One step of a how-to guide: its text and its picture.
 */
public class HowToUseItem {
    public final String text;
    public final int image;

    public HowToUseItem(String text, int image) {
        this.text = text;
        this.image = image;
    }
}

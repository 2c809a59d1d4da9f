/*
 * Holds one shared ViewFlipper; clearing removes all its child views and then requests garbage
 * collection, and does nothing when unset.
 */
package tw.com.zenriza.www.common;

import android.widget.ViewFlipper;

public final class FlipperHolder {

    public static ViewFlipper flipper;

    public static void clearFlipper() {
        if (flipper != null) {
            flipper.removeAllViews();
            System.gc();
        }
    }
}

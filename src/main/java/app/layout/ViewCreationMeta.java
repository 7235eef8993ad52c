/*
 * Immutable record of screen metrics plus status bar and navigation bar heights, set once and read
 * through public final fields.
 */
package app.layout;

import androidx.annotation.NonNull;


public class ViewCreationMeta {
    /**
     * Only the reference is final; the ScreenMetrics fields stay mutable.
     */
    public final ScreenMetrics deviceDimensions;
    public final int statusBarHeight;
    public final int navigationBarHeight;

    public ViewCreationMeta(
            ScreenMetrics deviceDimensions, int statusBarHeight, int navigationBarHeight) {
        this.deviceDimensions = deviceDimensions;
        this.statusBarHeight = statusBarHeight;
        this.navigationBarHeight = navigationBarHeight;
    }

    @NonNull
    @Override
    public String toString() {
        // deviceDimensions prints through Object's toString, because ScreenMetrics does not
        // override it.
        return "ViewCreationMeta{"
                + "deviceDimensions="
                + deviceDimensions
                + ", statusBarHeight="
                + statusBarHeight
                + ", navigationBarHeight="
                + navigationBarHeight
                + '}';
    }
}

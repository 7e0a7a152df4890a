/*
 * Adds onFlagChanged to the legacy controller. true first adjusts the window flags and then sets
 * decor bit 0x10; false only clears that bit and leaves the window flags as they are.
 */
package app.window;

import android.view.View;
import android.view.Window;

public final class LegacyNavBarController extends LegacyWindowController {
    public LegacyNavBarController(Window window) {
        super(window);
    }

    @Override
    public final void onFlagChanged(boolean cond) {
        // The window flags are changed before the visibility bit is set.
        if (cond) {
            window.clearFlags(134217728); // flag_translucent_navigation
            window.addFlags(Integer.MIN_VALUE); // draws_system_bar_backgrounds
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x10);
        } else {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~0x10);
        }
    }
}

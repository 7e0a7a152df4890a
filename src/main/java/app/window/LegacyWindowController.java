/*
 * Controls decor bit 0x2000 on a window through setEnabledState. true clears one window flag, adds
 * another and sets the bit; false only clears the bit and leaves the window flags unchanged.
 */
package app.window;

import android.view.View;
import android.view.Window;

import app.collections.WidgetUtils;

public class LegacyWindowController extends WidgetUtils {
    public final Window window;

    public LegacyWindowController(Window window) {
        this.window = window;
    }

    @Override
    public final void setEnabledState(boolean cond) {
        // Bits are merged into the current visibility value, so bits set by other code are kept.
        if (cond) {
            window.clearFlags(67108864); // flag_translucent_status
            window.addFlags(Integer.MIN_VALUE); // draws_system_bar_backgrounds
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x2000);
        } else {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~0x2000);
        }
    }
}

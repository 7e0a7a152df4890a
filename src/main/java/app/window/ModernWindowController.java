/*
 * Adds nothing to InsetsWindowController; it behaves exactly as its parent.
 */
package app.window;

import android.view.Window;

public final class ModernWindowController extends InsetsWindowController {
    public ModernWindowController(Window window) {
        super(window);
    }
}

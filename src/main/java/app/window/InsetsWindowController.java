/*
 * Switches two system UI visibility bits on the window's decor view and, after each change, calls
 * an a_2 helper on the WindowInsetsController read from the window at construction. onFlagChanged
 * drives bit 0x10 and setEnabledState drives bit 0x2000. Passing true sets the bit with OR and
 * passing false clears it with AND-NOT, so all other visibility bits are kept.
 */
package app.window;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import app.collections.WidgetUtils;

public class InsetsWindowController extends WidgetUtils {
    public final WindowInsetsController insetsController;
    public final Window window;

    public InsetsWindowController(Window window) {
        this.insetsController = window.getInsetsController();
        this.window = window;
    }

    @Override
    public final void onFlagChanged(boolean cond) {
        // The decor view changes only when window is non-null, but an a_2 call on insetsController
        // happens in both branches.
        if (cond) {
            if (window != null) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x10);
            }
            io.flutter.plugin.editing.a_2.w(insetsController);
        } else {
            if (window != null) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~0x10);
            }
            io.flutter.plugin.editing.a_2.y(insetsController);
        }
    }

    @Override
    public final void setEnabledState(boolean cond) {
        // Same pattern as onFlagChanged, using bit 0x2000 and a separate pair of a_2 calls.
        if (cond) {
            if (window != null) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x2000);
            }
            io.flutter.plugin.editing.a_2.o(insetsController);
        } else {
            if (window != null) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~0x2000);
            }
            io.flutter.plugin.editing.a_2.u(insetsController);
        }
    }
}

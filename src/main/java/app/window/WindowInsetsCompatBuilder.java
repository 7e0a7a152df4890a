/*
 * Wraps a platform WindowInsets.Builder and turns what it builds into a WindowInsetsCompat.
 */
package app.window;

import android.view.WindowInsets;

public class WindowInsetsCompatBuilder extends WindowInsetsBuilderBase {
    public final WindowInsets.Builder mPlatBuilder;

    public WindowInsetsCompatBuilder() {
        this.mPlatBuilder = androidx.lifecycle.o.k();
    }

    @Override
    public WindowInsetsCompat build() {
        // Runs before the platform build, so whatever applyInsetTypes sets is included in the
        // built insets.
        applyInsetTypes();
        WindowInsetsCompat windowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(this.mPlatBuilder.build());
        // The new wrapper starts with its overridden insets set to null.
        windowInsetsCompat.impl.setOverriddenInsets(null);
        return windowInsetsCompat;
    }
}

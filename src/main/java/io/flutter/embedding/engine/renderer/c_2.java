package io.flutter.embedding.engine.renderer;

import android.content.pm.PackageManager;

/** The PackageManager call forms that exist from API 33 on. */
public final class c_2 {
    private c_2() {
    }

    /** No package-info flags (0), in the form that getPackageInfo takes from API 33 on. */
    public static PackageManager.PackageInfoFlags b() {
        return PackageManager.PackageInfoFlags.of(0);
    }
}

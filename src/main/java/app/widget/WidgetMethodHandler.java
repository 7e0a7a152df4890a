/*
 * Answers method-channel calls for MainActivity, with mode choosing which set of method names it
 * serves. Mode 0 handles the email, app-version and Android-id helpers, and any other mode handles
 * widget calls. Widget calls share MainActivity.pendingWidgetAction, which holds the action from a
 * widget tap until one of the two read methods takes it and clears it. updateWidgetSnapshot writes
 * the JSON that WidgetRenderer.loadSnapshot reads and then redraws all three widget kinds.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import cn.conilab.freegrid.FreeGridBoardWidgetProvider;
import cn.conilab.freegrid.FreeGridFreedomWidgetProvider;
import cn.conilab.freegrid.FreeGridGoalWidgetProvider;
import cn.conilab.freegrid.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import kotlin.io.CloseableKt;

public final class WidgetMethodHandler implements MethodCallHandler {
    /**
     * Set at construction and never changed; 0 selects the helper methods and any other value
     * selects the widget methods.
     */
    public final int mode;
    public final MainActivity activity;

    public WidgetMethodHandler(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, Result methodResult) {
        try {
            int mode = this.mode;
            MainActivity mainActivity = this.activity;
            switch (mode) {
                case 0:
                    String method = methodCall.method;
                    // Names are matched first by String.hashCode and then by equals. A name whose
                    // hash collides but whose text differs still ends at notImplemented.
                    int hashCode = method.hashCode();
                    if (hashCode != 1122095412) {
                        if (hashCode != 1186364269) {
                            if (hashCode == 1522111346 && method.equals("openEmail")) {
                                // A missing or empty address returns false without starting
                                // anything.
                                String address = methodCall.argument("address");
                                if (address != null && address.length() != 0) {
                                    Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:".concat(address)));
                                    // resolveActivity checks that some app handles a mailto SENDTO
                                    // intent, so startActivity is called only when a handler
                                    // exists. True means the intent was started.
                                    if (intent.resolveActivity(mainActivity.getPackageManager()) != null) {
                                        mainActivity.startActivity(intent);
                                        methodResult.success(Boolean.TRUE);
                                        return;
                                    } else {
                                        methodResult.success(Boolean.FALSE);
                                        return;
                                    }
                                }
                                methodResult.success(Boolean.FALSE);
                                return;
                            }
                        } else if (method.equals("getAppVersion")) {
                            // Returns "versionName (versionCode)", e.g. "1.4.0 (27)", or "— (27)"
                            // when versionName is null. API 33 and up use a different
                            // getPackageInfo overload, and API 28 and up read the long version
                            // code instead of the int field.
                            int sdkInt = Build.VERSION.SDK_INT;
                            PackageInfo packageInfo;
                            if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                                packageInfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), PackageManager.PackageInfoFlags.of(0));
                            } else {
                                packageInfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
                            }
                            long versionCode = sdkInt >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
                            String versionName = packageInfo.versionName;
                            if (versionName == null) {
                                versionName = "—";
                            }
                            methodResult.success(versionName + " (" + versionCode + ")");
                            return;
                        }
                    } else if (method.equals("getAndroidId")) {
                        // Returns the system's android_id string for this app and device, as given
                        // by Settings.Secure.
                        methodResult.success(Settings.Secure.getString(mainActivity.getContentResolver(), "android_id"));
                        return;
                    }
                    // Reached for any unknown name, and for a known hash whose equals check fails.
                    methodResult.notImplemented();
                    return;
                default:
                    String widgetMethod = methodCall.method;
                    int widgetHashCode = widgetMethod.hashCode();
                    if (widgetHashCode != -2088511134) {
                        if (widgetHashCode != -19168943) {
                            if (widgetHashCode == 2081632780 && widgetMethod.equals("getInitialWidgetLink")) {
                                String pendingAction = mainActivity.pendingWidgetAction;
                                mainActivity.pendingWidgetAction = null;
                                methodResult.success(pendingAction != null ? "freegrid://".concat(pendingAction) : null);
                                return;
                            }
                        } else if (widgetMethod.equals("updateWidgetSnapshot")) {
                            // A null json argument returns false and leaves both the file and the
                            // widgets untouched.
                            String json = methodCall.argument("json");
                            if (json != null) {
                                // write to a temp file and rename; write in place if the rename fails.
                                // A failed write still refreshes the widgets, but answers false.
                                boolean written = false;
                                try {
                                    Charset charset = StandardCharsets.UTF_8;
                                    File file = new File(mainActivity.getFilesDir(), "widget-snapshot.json");
                                    File tempFile = new File(mainActivity.getFilesDir(), "widget-snapshot.json.tmp");
                                    // The temp file is written in full first, so the target is
                                    // replaced by a single rename instead of being rewritten in
                                    // place.
                                    FileOutputStream tempStream = new FileOutputStream(tempFile);
                                    try {
                                        tempStream.write(json.getBytes(charset));
                                        try {
                                            tempStream.close();
                                            // If the rename fails, the same text is written
                                            // straight into the target. The temp file is deleted
                                            // only after that stream closes, so it stays behind if
                                            // the fallback throws.
                                            written = tempFile.renameTo(file);
                                            if (!written) {
                                                FileOutputStream stream = new FileOutputStream(file);
                                                try {
                                                    stream.write(json.getBytes(charset));
                                                    try {
                                                        stream.close();
                                                        written = true;
                                                        tempFile.delete();
                                                    } catch (Throwable closeError) {
                                                        // ignored
                                                    }
                                                } catch (Throwable writeError) {
                                                    try {
                                                        CloseableKt.closeFinally(stream, writeError);
                                                        throw writeError;
                                                    } catch (Throwable ignored) {
                                                        // ignored
                                                    }
                                                }
                                            }
                                        } catch (Throwable renameError) {
                                            // ignored
                                        }
                                    } catch (Throwable tempWriteError) {
                                        try {
                                            CloseableKt.closeFinally(tempStream, tempWriteError);
                                            throw tempWriteError;
                                        } catch (Throwable ignored) {
                                            // ignored
                                        }
                                    }
                                } catch (Throwable openError) {
                                    // ignored
                                }
                                // The refresh runs after the write attempt because each update
                                // method reads the file itself. Freedom, board and goal widgets
                                // are redrawn in turn, and each reads the file separately.
                                Context applicationContext = mainActivity.getApplicationContext();
                                AppWidgetManager widgetManager = AppWidgetManager.getInstance(applicationContext);
                                int[] freedomIds = widgetManager.getAppWidgetIds(new ComponentName(applicationContext, FreeGridFreedomWidgetProvider.class));
                                WidgetRenderer.updateFreedomWidgets(applicationContext, widgetManager, freedomIds);
                                int[] boardIds = widgetManager.getAppWidgetIds(new ComponentName(applicationContext, FreeGridBoardWidgetProvider.class));
                                WidgetRenderer.updateBoardWidgets(applicationContext, widgetManager, boardIds);
                                int[] goalIds = widgetManager.getAppWidgetIds(new ComponentName(applicationContext, FreeGridGoalWidgetProvider.class));
                                WidgetRenderer.updateGoalWidgets(applicationContext, widgetManager, goalIds);
                                methodResult.success(Boolean.valueOf(written));
                                return;
                            }
                            methodResult.success(Boolean.FALSE);
                            return;
                        }
                    } else if (widgetMethod.equals("consumeInitialWidgetAction")) {
                        String action = mainActivity.pendingWidgetAction;
                        mainActivity.pendingWidgetAction = null;
                        methodResult.success(action);
                        return;
                    }
                    methodResult.notImplemented();
                    return;
            }
        } catch (Throwable thrown) {
            // Every exception, checked ones included such as a failed package lookup in
            // getAppVersion, reaches the channel caller unchanged instead of being reported
            // through methodResult.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns normally; the RuntimeException return type only lets the caller write
        // throw sneakyThrow(...) so the compiler sees that branch end.
        throw (T) thrown;
    }
}

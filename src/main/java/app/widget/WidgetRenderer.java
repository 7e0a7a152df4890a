package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import cn.conilab.freegrid.MainActivity;
import cn.conilab.freegrid.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.io.FilesKt;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class WidgetRenderer {
    /**
     * Countries that currencySymbol maps to the euro sign. Membership is checked before the
     * per-country switch, so a code listed here never reaches that switch. The codes are upper
     * case to match the Locale.ROOT upper-casing done on lookup.
     */
    public static final Set euCountryCodes = SetsKt.setOf(new String[]{"AT", "BE", "BG", "HR", "CY", "EE", "FI", "FR", "DE", "GR", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PT", "SK", "SI", "ES", "AD", "MC", "ME", "SM", "VA"});

    public static PendingIntent pendingActionIntent(Context context, String action, int requestCode) {
        Intent intent = new Intent(context, MainActivity.class);
        // Giving each action its own data URI also makes the intents differ under
        // Intent.filterEquals, so a pro intent and a home intent are never merged into one
        // PendingIntent.
        intent.setData(Uri.parse("freegrid://".concat(action)));
        intent.putExtra("freegrid_widget_action", action);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Picks a currency symbol from the default locale's country, not its language. Euro countries
     * are checked first. The switch then narrows by String.hashCode, e.g. "AU" is 65 * 31 + 85 =
     * 2100, and the equals call rules out other strings with the same hash.
     */
    public static String currencySymbol() {
        String country = Locale.getDefault().getCountry();
        String upperCase = country.toUpperCase(Locale.ROOT);
        if (euCountryCodes.contains(upperCase)) {
            return "€";
        }
        switch (upperCase.hashCode()) {
            case 2100:
                if (upperCase.equals("AU")) {
                    return "A$";
                }
                break;
            case 2142:
                if (upperCase.equals("CA")) {
                    return "C$";
                }
                break;
            case 2267:
                if (upperCase.equals("GB")) {
                    return "£";
                }
                break;
            case 2307:
                if (upperCase.equals("HK")) {
                    return "HK$";
                }
                break;
            case 2374:
                upperCase.equals("JP");
                break;
            case 2407:
                if (upperCase.equals("KR")) {
                    return "₩";
                }
                break;
            case 2476:
                if (upperCase.equals("MY")) {
                    return "RM";
                }
                break;
            case 2508:
                if (upperCase.equals("NZ")) {
                    return "NZ$";
                }
                break;
            case 2644:
                if (upperCase.equals("SG")) {
                    return "S$";
                }
                break;
            case 2691:
                if (upperCase.equals("TW")) {
                    return "NT$";
                }
                break;
            case 2718:
                if (upperCase.equals("US")) {
                    return "$";
                }
                break;
            default:
                break;
        }
        // Every country not returned above ends here, JP included, and so does an empty country.
        return "¥";
    }

    /**
     * Reads and parses the file on every call with no caching. Any failure, including a missing
     * file, a version other than 1 or any throwable while parsing, returns the default snapshot
     * built first.
     */
    public static ParsedSnapshot loadSnapshot(Context context) {
        String staleText;
        // The default is not Pro, not stale and has no goal, with dashes as values and the update
        // prompt as the freedom caption. Only this default builds its daily and monthly units from
        // currencySymbol; parsed snapshots take their units from the JSON.
        ParsedSnapshot widgetSnapshot = new ParsedSnapshot(false, false, "FREEDOM", "—", "", "打开 FreeGrid 更新", "DAILY SPEND", "—", currencySymbol().concat("/天"), "MONTHLY SPEND", "—", currencySymbol().concat(" · 本月已花"), false, "GOAL", "—", "", "", "Pro 小组件", "看板和目标小组件属于 Pro，点一下了解。", "在自检里加一个目标，这里就会显示。", "打开 FreeGrid 更新");
        try {
            File filesDir = context.getFilesDir();
            File file = new File(filesDir, "widget-snapshot.json");
            if (!file.exists()) {
                return widgetSnapshot;
            }
            JSONObject root = new JSONObject(FilesKt.readText(file, StandardCharsets.UTF_8));
            // Only format version 1 is read. A missing version reads as -1, and that or any other
            // number discards the whole file instead of reading part of it.
            if (root.optInt("version", -1) != 1) {
                return widgetSnapshot;
            }
            boolean proActive = root.optBoolean("proActive", false);
            // The optional text object overrides the Pro and empty-state strings. Each key missing
            // from it keeps its built-in text.
            JSONObject textObject = root.optJSONObject("text");
            String proTitle = "Pro 小组件";
            if (textObject != null && (proTitle = textObject.optString("proTitle", "Pro 小组件")) == null) {
                proTitle = "Pro 小组件";
            }
            String proBody = "看板和目标小组件属于 Pro，点一下了解。";
            if (textObject != null && (proBody = textObject.optString("proBody", "看板和目标小组件属于 Pro，点一下了解。")) == null) {
                proBody = "看板和目标小组件属于 Pro，点一下了解。";
            }
            String noGoal = "在自检里加一个目标，这里就会显示。";
            if (textObject != null && (noGoal = textObject.optString("noGoal", "在自检里加一个目标，这里就会显示。")) == null) {
                noGoal = "在自检里加一个目标，这里就会显示。";
            }
            String stale = "打开 FreeGrid 更新";
            if (textObject != null && (staleText = textObject.optString("stale", "打开 FreeGrid 更新")) != null) {
                stale = staleText;
            }
            JSONArray days = root.optJSONArray("days");
            // With no day entries, the file's Pro flag and texts are passed to
            // ParsedSnapshot.copyWithProActive together with the defaults. If that call throws, the
            // plain defaults are returned.
            if (days == null || days.length() == 0) {
                try {
                    return ParsedSnapshot.copyWithProActive(widgetSnapshot, proActive, proTitle, proBody, noGoal, stale);
                } catch (Throwable e) {
                    return widgetSnapshot;
                }
            }
            // Day dates are compared in seconds since the epoch, so the current time is converted
            // from milliseconds.
            double nowSeconds = System.currentTimeMillis() / 1000.0d;
            // latest day that has already started, else the first one
            JSONObject today = days.getJSONObject(0);
            // The scan runs from the end and keeps the last listed day whose date is not after
            // now. With dates 100, 200 and 300 and now at 250, index 2 fails and index 1 is taken.
            // At now 50 nothing qualifies and day 0 stays selected.
            for (int index = days.length() - 1; -1 < index; index--) {
                JSONObject day = days.getJSONObject(index);
                if (day.optDouble("date", 0.0d) <= nowSeconds) {
                    today = day;
                    break;
                }
            }
            // Staleness depends only on the last listed day, not on the day chosen as today. A
            // missing date reads as 0.
            double lastDate = days.getJSONObject(days.length() - 1).optDouble("date", 0.0d);
            // stale once the midnight after the last day has passed
            Calendar midnight = Calendar.getInstance();
            midnight.setTimeInMillis((long) (lastDate * 1000.0d));
            // The fields are those of the device time zone. A last date at 15:30 therefore becomes
            // 00:00 of that day and then 00:00 of the next day.
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            midnight.add(Calendar.DAY_OF_YEAR, 1);
            boolean isStale = System.currentTimeMillis() >= midnight.getTimeInMillis();
            // Each freedom field falls back on its own. A freedom object holding only a value
            // still shows that value, with the default kicker and an empty unit and caption.
            JSONObject freedom = today.optJSONObject("freedom");
            String freedomKicker = "Freedom";
            if (freedom != null && (freedomKicker = freedom.optString("kicker", "Freedom")) == null) {
                freedomKicker = "Freedom";
            }
            String freedomValue = "—";
            if (freedom != null && (freedomValue = freedom.optString("value", "—")) == null) {
                freedomValue = "—";
            }
            String freedomUnit = "";
            if (freedom != null && (freedomUnit = freedom.optString("unit", "")) == null) {
                freedomUnit = "";
            }
            String freedomCaption = "";
            if (freedom != null && (freedomCaption = freedom.optString("caption", "")) == null) {
                freedomCaption = "";
            }
            JSONObject stats = today.optJSONObject("stats");
            JSONObject daily = stats != null ? stats.optJSONObject("daily") : null;
            JSONObject month = stats != null ? stats.optJSONObject("month") : null;
            JSONArray goals = today.optJSONArray("goals");
            // Only the first goal is shown. An absent or empty goals array means no goal.
            JSONObject goal = (goals == null || goals.length() <= 0) ? null : goals.optJSONObject(0);
            boolean enough = goal != null ? goal.optBoolean("enough", false) : false;
            String freedomDays = "";
            if (goal == null || (freedomDays = goal.optString("freedomDays", "")) == null) {
                freedomDays = "";
            }
            // A non-empty freedomDays is shown as given. Otherwise the value is ∞ when enough is
            // true and — when it is not, e.g. empty freedomDays with enough true gives ∞.
            String goalValue = goal != null ? freedomDays.length() > 0 ? freedomDays : enough ? "∞" : "—" : "—";
            String goalLine = "";
            // targetLine is preferred; freedomLine is used only when targetLine is empty.
            if (goal != null) {
                String targetLine = goal.optString("targetLine", "");
                goalLine = targetLine.length() > 0 ? targetLine : goal.optString("freedomLine", "");
            }
            String dailyKicker = "DAILY SPEND";
            if (daily != null) {
                String dailyKickerText = daily.optString("kicker", "DAILY SPEND");
                if (dailyKickerText != null) {
                    dailyKicker = dailyKickerText;
                }
            }
            String dailyValue = "—";
            if (daily != null && (dailyValue = daily.optString("value", "—")) == null) {
                dailyValue = "—";
            }
            String dailyUnit = "";
            if (daily != null && (dailyUnit = daily.optString("unit", "")) == null) {
                dailyUnit = "";
            }
            String monthKicker = "MONTHLY SPEND";
            if (month != null && (monthKicker = month.optString("kicker", "MONTHLY SPEND")) == null) {
                monthKicker = "MONTHLY SPEND";
            }
            String monthValue = "—";
            if (month != null && (monthValue = month.optString("value", "—")) == null) {
                monthValue = "—";
            }
            String monthUnit = "";
            if (month != null && (monthUnit = month.optString("unit", "")) == null) {
                monthUnit = "";
            }
            boolean hasGoal = goal != null;
            String goalName = "GOAL";
            if (goal != null && (goalName = goal.optString("name", "GOAL")) == null) {
                goalName = "GOAL";
            }
            String goalCountdown = "";
            if (goal != null && (goalCountdown = goal.optString("countdownLine", "")) == null) {
                goalCountdown = "";
            }
            // The argument order must match the ParsedSnapshot constructor, the same order as the
            // default above: flags, freedom, daily, monthly, goal, then the Pro and stale texts.
            return new ParsedSnapshot(proActive, isStale, freedomKicker, freedomValue, freedomUnit, freedomCaption, dailyKicker, dailyValue, dailyUnit, monthKicker, monthValue, monthUnit, hasGoal, goalName, goalValue, goalLine, goalCountdown, proTitle, proBody, noGoal, stale);
        } catch (Throwable e) {
            return widgetSnapshot;
        }
    }

    /**
     * Non-Pro users get the locked panel with the Pro texts and a tap that opens the pro action.
     * Pro users get the freedom value, the daily and monthly stats, and a tap that opens home. An
     * empty id array returns before any file read; otherwise one snapshot is shared by all ids.
     */
    public static void updateBoardWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (appWidgetIds.length != 0) {
            ParsedSnapshot snapshot = loadSnapshot(context);
            String freedomUnit = snapshot.freedomUnit;
            for (int appWidgetId : appWidgetIds) {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.freegrid_widget_board);
                if (!snapshot.proActive) {
                    remoteViews.setViewVisibility(R.id.widget_board_content, View.GONE);
                    remoteViews.setViewVisibility(R.id.widget_board_locked, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.widget_board_pro_title, snapshot.proTitle);
                    remoteViews.setTextViewText(R.id.widget_board_pro_body, snapshot.proBody);
                    remoteViews.setOnClickPendingIntent(R.id.widget_board_root, pendingActionIntent(context, "pro", (appWidgetId * 10) + 2));
                } else {
                    remoteViews.setViewVisibility(R.id.widget_board_locked, View.GONE);
                    remoteViews.setViewVisibility(R.id.widget_board_content, View.VISIBLE);
                    Locale locale = Locale.ROOT;
                    // Kickers are upper-cased with Locale.ROOT for display, so the JSON may send
                    // them in any case.
                    String freedomKicker = snapshot.freedomKicker.toUpperCase(locale);
                    remoteViews.setTextViewText(R.id.widget_board_freedom_kicker, freedomKicker);
                    String freedomValue = snapshot.freedomValue;
                    // The unit is joined with one space only when present: value 12 with unit
                    // years gives "12 years", and an empty unit leaves "12".
                    if (freedomUnit.length() > 0) {
                        freedomValue = freedomValue + " " + freedomUnit;
                    }
                    remoteViews.setTextViewText(R.id.widget_board_freedom_value, freedomValue);
                    // A stale snapshot keeps showing the old values but swaps the caption for the
                    // stale prompt.
                    remoteViews.setTextViewText(R.id.widget_board_freedom_caption, snapshot.isStale ? snapshot.staleText : snapshot.freedomCaption);
                    String dailyKicker = snapshot.stat1Kicker.toUpperCase(locale);
                    remoteViews.setTextViewText(R.id.widget_board_stat1_kicker, dailyKicker);
                    remoteViews.setTextViewText(R.id.widget_board_stat1_value, snapshot.stat1Value);
                    remoteViews.setTextViewText(R.id.widget_board_stat1_unit, snapshot.stat1Unit);
                    String monthKicker = snapshot.stat2Kicker.toUpperCase(locale);
                    remoteViews.setTextViewText(R.id.widget_board_stat2_kicker, monthKicker);
                    remoteViews.setTextViewText(R.id.widget_board_stat2_value, snapshot.stat2Value);
                    remoteViews.setTextViewText(R.id.widget_board_stat2_unit, snapshot.stat2Unit);
                    remoteViews.setOnClickPendingIntent(R.id.widget_board_root, pendingActionIntent(context, "home", (appWidgetId * 10) + 3));
                }
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        }
    }

    /**
     * Shown to every user whatever their Pro status, using the same value, unit and stale-caption
     * rules as the board's freedom section. Its tap opens home with slot 1.
     */
    public static void updateFreedomWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        String value;
        String caption;
        if (appWidgetIds.length != 0) {
            ParsedSnapshot snapshot = loadSnapshot(context);
            String freedomUnit = snapshot.freedomUnit;
            for (int appWidgetId : appWidgetIds) {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.freegrid_widget_freedom);
                String freedomKicker = snapshot.freedomKicker.toUpperCase(Locale.ROOT);
                remoteViews.setTextViewText(R.id.widget_freedom_kicker, freedomKicker);
                value = snapshot.freedomValue;
                if (freedomUnit.length() > 0) {
                    value = value + " " + freedomUnit;
                }
                remoteViews.setTextViewText(R.id.widget_freedom_value, value);
                if (snapshot.isStale) {
                    caption = snapshot.staleText;
                } else {
                    caption = snapshot.freedomCaption;
                }
                remoteViews.setTextViewText(R.id.widget_freedom_caption, caption);
                remoteViews.setOnClickPendingIntent(R.id.widget_freedom_root, pendingActionIntent(context, "home", (appWidgetId * 10) + 1));
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        }
    }

    /**
     * Has three states: locked for non-Pro users with the Pro title as the value, an empty state
     * for Pro users with no goal, and otherwise the first goal. Each state uses its own request
     * code slot (4, 5 or 6), so each tap intent stays distinct.
     */
    public static void updateGoalWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (appWidgetIds.length != 0) {
            ParsedSnapshot snapshot = loadSnapshot(context);
            for (int appWidgetId : appWidgetIds) {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.freegrid_widget_goal);
                if (!snapshot.proActive) {
                    remoteViews.setTextViewText(R.id.widget_goal_kicker, "PRO · GOAL");
                    remoteViews.setTextViewText(R.id.widget_goal_value, snapshot.proTitle);
                    remoteViews.setTextViewText(R.id.widget_goal_line1, snapshot.proBody);
                    remoteViews.setTextViewText(R.id.widget_goal_line2, "");
                    remoteViews.setOnClickPendingIntent(R.id.widget_goal_root, pendingActionIntent(context, "pro", (appWidgetId * 10) + 4));
                } else if (!snapshot.hasGoal) {
                    remoteViews.setTextViewText(R.id.widget_goal_kicker, "GOAL");
                    remoteViews.setTextViewText(R.id.widget_goal_value, "—");
                    remoteViews.setTextViewText(R.id.widget_goal_line1, snapshot.noGoalText);
                    remoteViews.setTextViewText(R.id.widget_goal_line2, "");
                    remoteViews.setOnClickPendingIntent(R.id.widget_goal_root, pendingActionIntent(context, "home", (appWidgetId * 10) + 5));
                } else {
                    String goalKicker = snapshot.goalName.toUpperCase(Locale.ROOT);
                    remoteViews.setTextViewText(R.id.widget_goal_kicker, goalKicker);
                    remoteViews.setTextViewText(R.id.widget_goal_value, snapshot.goalValue);
                    // When stale, only line1 switches to the stale prompt; the countdown line
                    // keeps its old text.
                    remoteViews.setTextViewText(R.id.widget_goal_line1, snapshot.isStale ? snapshot.staleText : snapshot.goalTargetLine);
                    remoteViews.setTextViewText(R.id.widget_goal_line2, snapshot.goalCountdownLine);
                    remoteViews.setOnClickPendingIntent(R.id.widget_goal_root, pendingActionIntent(context, "home", (appWidgetId * 10) + 6));
                }
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        }
    }
}

/*
 * An immutable snapshot of widget display values: text for the freedom, stat1, stat2 and goal
 * blocks, pro title and body, no-goal and stale texts, and the proActive, isStale and hasGoal
 * flags. It has value semantics: equals and hashCode both cover all 21 fields in the same order,
 * so two snapshots with equal content count as equal and hash alike. copyWithProActive builds a
 * changed copy instead of mutating an instance.
 */
package app.widget;

public final class ParsedSnapshot {
    /**
     * equals and hashCode call methods on every String field, so each must be non-null for them to
     * work; toString prints a null as "null".
     */
    public final String freedomKicker;
    public final String freedomValue;
    public final String freedomUnit;
    public final String freedomCaption;
    public final String stat1Kicker;
    public final String stat1Value;
    public final String stat1Unit;
    public final String stat2Kicker;
    public final String stat2Value;
    public final String stat2Unit;
    public final String goalName;
    public final String goalValue;
    public final String goalTargetLine;
    public final String goalCountdownLine;
    public final String proTitle;
    public final String proBody;
    public final String noGoalText;
    public final String staleText;
    /**
     * The three flags are compared with == and hashed with Boolean.hashCode.
     */
    public final boolean proActive;
    public final boolean isStale;
    public final boolean hasGoal;

    /**
     * The argument order differs from the field order: the two flags come first and hasGoal sits
     * between stat2Unit and goalName. Most arguments are Strings, so a swapped pair still compiles
     * and goes unnoticed.
     */
    public ParsedSnapshot(boolean proActive, boolean isStale, String freedomKicker, String freedomValue, String freedomUnit, String freedomCaption, String stat1Kicker, String stat1Value, String stat1Unit, String stat2Kicker, String stat2Value, String stat2Unit, boolean hasGoal, String goalName, String goalValue, String goalTargetLine, String goalCountdownLine, String proTitle, String proBody, String noGoalText, String staleText) {
        this.proActive = proActive;
        this.isStale = isStale;
        this.freedomKicker = freedomKicker;
        this.freedomValue = freedomValue;
        this.freedomUnit = freedomUnit;
        this.freedomCaption = freedomCaption;
        this.stat1Kicker = stat1Kicker;
        this.stat1Value = stat1Value;
        this.stat1Unit = stat1Unit;
        this.stat2Kicker = stat2Kicker;
        this.stat2Value = stat2Value;
        this.stat2Unit = stat2Unit;
        this.hasGoal = hasGoal;
        this.goalName = goalName;
        this.goalValue = goalValue;
        this.goalTargetLine = goalTargetLine;
        this.goalCountdownLine = goalCountdownLine;
        this.proTitle = proTitle;
        this.proBody = proBody;
        this.noGoalText = noGoalText;
        this.staleText = staleText;
    }

    /**
     * Copies the snapshot but replaces proActive with the given flag and replaces the four given
     * text fields. isStale keeps its old value even though staleText is replaced.
     */
    public static ParsedSnapshot copyWithProActive(ParsedSnapshot parsedSnapshot, boolean proActive, String proTitle, String proBody, String noGoalText, String staleText) {
        // Arguments follow the constructor order; the five replaced values go into the proActive
        // slot and the last four text slots.
        return new ParsedSnapshot(
            proActive,
            parsedSnapshot.isStale,
            parsedSnapshot.freedomKicker,
            parsedSnapshot.freedomValue,
            parsedSnapshot.freedomUnit,
            parsedSnapshot.freedomCaption,
            parsedSnapshot.stat1Kicker,
            parsedSnapshot.stat1Value,
            parsedSnapshot.stat1Unit,
            parsedSnapshot.stat2Kicker,
            parsedSnapshot.stat2Value,
            parsedSnapshot.stat2Unit,
            parsedSnapshot.hasGoal,
            parsedSnapshot.goalName,
            parsedSnapshot.goalValue,
            parsedSnapshot.goalTargetLine,
            parsedSnapshot.goalCountdownLine,
            proTitle,
            proBody,
            noGoalText,
            staleText
        );
    }

    @Override
    public final boolean equals(Object obj) {
        // Same reference returns true at once; otherwise the other object must be a ParsedSnapshot
        // with every field equal.
        if (this != obj) {
            if (obj instanceof ParsedSnapshot) {
                ParsedSnapshot other = (ParsedSnapshot) obj;
                if (this.proActive == other.proActive && this.isStale == other.isStale
                    && this.freedomKicker.equals(other.freedomKicker)
                    && this.freedomValue.equals(other.freedomValue)
                    && this.freedomUnit.equals(other.freedomUnit)
                    && this.freedomCaption.equals(other.freedomCaption)
                    && this.stat1Kicker.equals(other.stat1Kicker)
                    && this.stat1Value.equals(other.stat1Value)
                    && this.stat1Unit.equals(other.stat1Unit)
                    && this.stat2Kicker.equals(other.stat2Kicker)
                    && this.stat2Value.equals(other.stat2Value)
                    && this.stat2Unit.equals(other.stat2Unit)
                    && this.hasGoal == other.hasGoal
                    && this.goalName.equals(other.goalName)
                    && this.goalValue.equals(other.goalValue)
                    && this.goalTargetLine.equals(other.goalTargetLine)
                    && this.goalCountdownLine.equals(other.goalCountdownLine)
                    && this.proTitle.equals(other.proTitle)
                    && this.proBody.equals(other.proBody)
                    && this.noGoalText.equals(other.noGoalText)
                    && this.staleText.equals(other.staleText)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // A polynomial hash with multiplier 31, fed by each field in turn. Int overflow wraps,
        // which is harmless here. Example: proActive true gives 1231 * 31 = 38161; isStale false
        // then gives (1237 + 38161) * 31 = 1221338.
        int result = Boolean.hashCode(this.proActive) * 31;
        result = (Boolean.hashCode(this.isStale) + result) * 31;
        result = (this.freedomKicker.hashCode() + result) * 31;
        result = (this.freedomValue.hashCode() + result) * 31;
        result = (this.freedomUnit.hashCode() + result) * 31;
        result = (this.freedomCaption.hashCode() + result) * 31;
        result = (this.stat1Kicker.hashCode() + result) * 31;
        result = (this.stat1Value.hashCode() + result) * 31;
        result = (this.stat1Unit.hashCode() + result) * 31;
        result = (this.stat2Kicker.hashCode() + result) * 31;
        result = (this.stat2Value.hashCode() + result) * 31;
        result = (this.stat2Unit.hashCode() + result) * 31;
        result = (Boolean.hashCode(this.hasGoal) + result) * 31;
        result = (this.goalName.hashCode() + result) * 31;
        result = (this.goalValue.hashCode() + result) * 31;
        result = (this.goalTargetLine.hashCode() + result) * 31;
        result = (this.goalCountdownLine.hashCode() + result) * 31;
        result = (this.proTitle.hashCode() + result) * 31;
        result = (this.proBody.hashCode() + result) * 31;
        result = (this.noGoalText.hashCode() + result) * 31;
        // The last field is added without a final multiply.
        return this.staleText.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Output looks like ParsedSnapshot(proActive=true, isStale=false, ...), with fields in
        // constructor order.
        return "ParsedSnapshot(proActive="
            + this.proActive
            + ", isStale="
            + this.isStale
            + ", freedomKicker="
            + this.freedomKicker
            + ", freedomValue="
            + this.freedomValue
            + ", freedomUnit="
            + this.freedomUnit
            + ", freedomCaption="
            + this.freedomCaption
            + ", stat1Kicker="
            + this.stat1Kicker
            + ", stat1Value="
            + this.stat1Value
            + ", stat1Unit="
            + this.stat1Unit
            + ", stat2Kicker="
            + this.stat2Kicker
            + ", stat2Value="
            + this.stat2Value
            + ", stat2Unit="
            + this.stat2Unit
            + ", hasGoal="
            + this.hasGoal
            + ", goalName="
            + this.goalName
            + ", goalValue="
            + this.goalValue
            + ", goalTargetLine="
            + this.goalTargetLine
            + ", goalCountdownLine="
            + this.goalCountdownLine
            + ", proTitle="
            + this.proTitle
            + ", proBody="
            + this.proBody
            + ", noGoalText="
            + this.noGoalText
            + ", staleText="
            + this.staleText
            + ")";
    }
}

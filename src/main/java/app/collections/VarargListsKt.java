/*
 * Wraps the arguments as a fixed-size list backed by the array, or the shared empty list when
 * there are none.
 */
package app.collections;

import java.util.Arrays;
import java.util.List;

public abstract class VarargListsKt extends WidgetUtils {
    public static List listOf(Object... array) {
        int length = array.length;
        return length > 0 ? Arrays.asList(array) : EmptyList.INSTANCE;
    }
}

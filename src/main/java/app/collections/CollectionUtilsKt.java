/*
 * Collection helpers: the first item of a list, joining elements into text, and copying a
 * collection into a list or set. joinToString works out its defaults from a bit mask and then
 * fills a new StringBuilder through joinTo. toList and toSet both return a shared empty instance
 * for size 0, a one-element collection for size 1 and a full copy otherwise, so the result may not
 * be mutable.
 */
package app.collections;

import functions.Function1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public abstract class CollectionUtilsKt extends CollectionUtilsBase {
    /**
     * Throws NoSuchElementException on an empty list, so get(0) never fails with an index error.
     */
    public static Object first(ArrayList list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }

    /**
     * Appends the prefix, then each element, with the separator before every element except the
     * first, then the postfix. When continuation is given it converts each element. Without it, a
     * CharSequence or null is appended directly, a Character as its char, and anything else
     * through toString. Example: [1, "a", null] with ", ", "[" and "]" gives "[1, a, null]".
     */
    public static final void joinTo(Iterable iterable, StringBuilder stringBuilder, CharSequence separator, CharSequence prefix, CharSequence postfix, CharSequence truncated, Function1 continuation) {
        try {
            stringBuilder.append(prefix);
            int count = 0;
            for (Object obj : iterable) {
                count++;
                if (count > 1) {
                    stringBuilder.append(separator);
                }
                if (continuation != null) {
                    stringBuilder.append((CharSequence) continuation.invoke(obj));
                } else if (obj == null ? true : obj instanceof CharSequence) {
                    stringBuilder.append((CharSequence) obj);
                } else if (obj instanceof Character) {
                    stringBuilder.append(((Character) obj).charValue());
                } else {
                    stringBuilder.append((CharSequence) obj.toString());
                }
            }
            stringBuilder.append(postfix);
        } catch (Throwable throwable) {
            // A failure passes through unchanged; text already appended stays in the builder and
            // the postfix is not added.
            throw rethrow(throwable);
        }
    }

    /**
     * Mask bit 2 gives an empty prefix, bit 4 an empty postfix and bit 32 a null transform, so
     * mask 6 joins ["a", "b"] with ", " as "a, b". The separator is never masked.
     */
    public static String joinToString(Collection collection, String separator, String prefix, String postfix, Function1 continuation, int mask) {
        String resolvedPrefix = (mask & 2) != 0 ? "" : prefix;
        String resolvedPostfix = (mask & 4) != 0 ? "" : postfix;
        Function1 transform = (mask & 32) != 0 ? null : continuation;
        StringBuilder stringBuilder = new StringBuilder();
        joinTo(collection, stringBuilder, separator, resolvedPrefix, resolvedPostfix, "...", transform);
        return stringBuilder.toString();
    }

    public static List toList(Collection collection) {
        Object single;
        int size = collection.size();
        if (size == 0) {
            return EmptyList.INSTANCE;
        }
        if (size != 1) {
            return new ArrayList(collection);
        }
        if (collection instanceof List) {
            single = ((List) collection).get(0);
        } else {
            single = collection.iterator().next();
        }
        return WidgetUtils.singletonList(single);
    }

    public static Set toSet(Collection collection) {
        Object single;
        int size = collection.size();
        if (size == 0) {
            return EmptySet.INSTANCE;
        }
        if (size != 1) {
            // Insertion order is kept and duplicates collapse, so [a, b, a] becomes {a, b}.
            LinkedHashSet linkedHashSet = new LinkedHashSet(WidgetUtils.expandCapacity(collection.size()));
            Iterator iterator = collection.iterator();
            while (iterator.hasNext()) {
                linkedHashSet.add(iterator.next());
            }
            return linkedHashSet;
        }
        if (collection instanceof List) {
            single = ((List) collection).get(0);
        } else {
            single = collection.iterator().next();
        }
        Set set = Collections.singleton(single);
        return set;
    }

    /**
     * Throws the throwable as it is, checked or not; the return type only lets callers write throw
     * rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}

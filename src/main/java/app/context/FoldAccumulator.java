/*
 * A two-argument function whose behaviour depends on kind. Kind 0 joins context elements into
 * text. Any other kind merges one element into an accumulated context, so folding a whole context
 * with it adds the elements one by one.
 */
package app.context;

import coroutines.ParentJob;

import functions.Function2;

public final class FoldAccumulator implements Function2 {
    public final int kind;

    public FoldAccumulator(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object acc, Object elem) {
        switch (this.kind) {
            case 0: {
                String str = (String) acc;
                CoroutineElement element = (CoroutineElement) elem;
                // The first element is added without a separator, so folding A then B from ""
                // gives "A", then "A, B".
                return str.length() == 0 ? element.toString() : str + ", " + element;
            }
            default: {
                CoroutineContext coroutineContext = (CoroutineContext) acc;
                CoroutineElement element = (CoroutineElement) elem;
                CoroutineContext combined = element;
                // Removing the element's key first lets the new element replace an old one with
                // the same key. If nothing is left, the result is the element alone.
                CoroutineContext minusKey = coroutineContext.minusKey(element.getKey());
                if (minusKey != EmptyCoroutineContext.INSTANCE) {
                    // Keep the interceptor element outermost in the combined context
                    ParentJob parentJob = (ParentJob) minusKey.get(InterceptorKey.KEY);
                    if (parentJob == null) {
                        combined = new CombinedContext(minusKey, element);
                    } else {
                        CoroutineContext remaining = minusKey.minusKey(InterceptorKey.KEY);
                        // When only the interceptor-key element is left, the pair is simply the
                        // new element plus that one.
                        if (remaining == EmptyCoroutineContext.INSTANCE) {
                            combined = new CombinedContext(element, parentJob);
                        } else {
                            combined = new CombinedContext(new CombinedContext(remaining, element), parentJob);
                        }
                    }
                }
                return combined;
            }
        }
    }
}

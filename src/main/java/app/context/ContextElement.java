/*
 * A context element that is also a one-element context. fold applies the operation once to itself,
 * get and minusKey defer to WidgetUtils, and plus folds the other context onto this element using
 * FoldAccumulator kind 1.
 */
package app.context;

import app.collections.WidgetUtils;

import functions.Function2;

public abstract class ContextElement implements CoroutineElement {
    public final CoroutineKey key;

    public ContextElement(CoroutineKey coroutineKey) {
        this.key = coroutineKey;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public CoroutineElement get(CoroutineKey key) {
        return WidgetUtils.getElementForKey(this, key);
    }

    @Override
    public final CoroutineKey getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext minusKey(CoroutineKey key) {
        return WidgetUtils.minusKey(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        // Adding the empty context returns this element unchanged and builds nothing.
        if (context == EmptyCoroutineContext.INSTANCE) {
            return this;
        }
        return (CoroutineContext) context.fold(this, new FoldAccumulator(1));
    }
}

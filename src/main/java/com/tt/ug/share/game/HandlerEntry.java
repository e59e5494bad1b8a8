package com.tt.ug.share.game;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * A {@link JsMethod} method and the object it is called on.
 */
public final class HandlerEntry {
    public final WeakReference<Object> owner;
    final Method method;

    HandlerEntry(Object owner, Method method) {
        this.owner = new WeakReference<>(owner);
        this.method = method;
    }
}

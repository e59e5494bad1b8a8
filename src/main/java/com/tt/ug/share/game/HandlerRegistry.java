package com.tt.ug.share.game;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * The page's functions: the {@link JsMethod} methods of the registered objects, by name. A call
 * fills each parameter from its annotation: {@link JsParam} from the message's params (a String
 * parameter takes any value as text, other types only a value of that type, else null),
 * {@link CallbackId} with the callback id and {@link JsonBody} with the result object.
 */
public final class HandlerRegistry {
    private static final String TAG = "HandlerRegistry";

    public final Set<Class<?>> registeredClasses = new HashSet<>();
    public final Map<String, List<HandlerEntry>> handlers = new HashMap<>();

    public void register(Object owner) {
        for (Method method : owner.getClass().getDeclaredMethods()) {
            JsMethod jsMethod = method.getAnnotation(JsMethod.class);
            if (jsMethod == null) {
                continue;
            }
            List<HandlerEntry> entries = handlers.get(jsMethod.name());
            if (entries == null) {
                entries = new ArrayList<>();
                handlers.put(jsMethod.name(), entries);
            }
            method.setAccessible(true);
            entries.add(new HandlerEntry(owner, method));
        }
        registeredClasses.add(owner.getClass());
    }

    /**
     * Calls every live handler of {@code func}.
     *
     * @return true when a handler returned true: {@code ret} is then the answer to send to the page
     */
    public boolean invoke(String func, JSONObject params, String callbackId, JSONObject ret) {
        List<HandlerEntry> entries = handlers.get(func);
        if (entries == null) {
            return false;
        }
        boolean answered = false;
        for (HandlerEntry entry : new ArrayList<>(entries)) {
            Object owner = entry.owner.get();
            if (owner == null) {
                continue;
            }
            try {
                Object result = entry.method.invoke(owner, arguments(entry.method, params, callbackId, ret));
                answered |= Boolean.TRUE.equals(result);
            } catch (Exception e) {
                Logger.error(TAG, "failed to call " + func + ": " + e);
            }
        }
        return answered;
    }

    private static Object[] arguments(Method method, JSONObject params, String callbackId, JSONObject ret) {
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof CallbackId) {
                    args[i] = callbackId;
                } else if (annotation instanceof JsonBody) {
                    args[i] = ret;
                } else if (annotation instanceof JsParam) {
                    Object value = params == null ? null : params.opt(((JsParam) annotation).name());
                    if (value != null && value != JSONObject.NULL) {
                        args[i] = types[i] == String.class ? value.toString() : types[i].isInstance(value) ? value : null;
                    }
                }
            }
        }
        return args;
    }
}

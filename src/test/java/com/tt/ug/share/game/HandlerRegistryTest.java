/*
 * Registers an object whose methods carry JsMethod and checks how HandlerRegistry.invoke fills
 * each parameter. JsonBody receives the caller's result object, JsParam the named field of params,
 * and CallbackId the call's id. invoke returns the method's boolean result; a void method and a
 * method that throws both give false.
 */
package com.tt.ug.share.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** How the bridge's registry finds the page's functions and fills their parameters. */
@RunWith(RobolectricTestRunner.class)
public class HandlerRegistryTest {

    static class Functions {
        final List<Object> calls = new ArrayList<>();

        @JsMethod(name = "answer")
        public boolean answer(@JsonBody JSONObject ret, @JsParam(name = "n") String n) throws Exception {
            ret.put("n", n);
            return true;
        }

        @JsMethod(name = "later")
        private void later(@CallbackId String id, @JsParam(name = "obj") JSONObject obj, @JsParam(name = "list") JSONArray list) {
            calls.addAll(Arrays.asList(id, obj, list));
        }

        @JsMethod(name = "fail")
        public boolean fail() {
            throw new IllegalStateException("page function failed");
        }
    }

    @Test
    public void fillsEachParameterFromItsAnnotation() throws Exception {
        HandlerRegistry registry = new HandlerRegistry();
        Functions functions = new Functions();
        registry.register(functions);

        JSONObject ret = new JSONObject();
        assertTrue(registry.invoke("answer", new JSONObject("{\"n\":5}"), "c1", ret));
        assertEquals("5", ret.getString("n"));

        // A field of the wrong type, here a string for list, is passed as null instead of failing
        // the call.
        assertFalse(registry.invoke("later", new JSONObject("{\"obj\":{\"a\":1},\"list\":\"not a list\"}"), "c2", new JSONObject()));
        assertEquals("c2", functions.calls.get(0));
        assertEquals(1, ((JSONObject) functions.calls.get(1)).getInt("a"));
        assertNull(functions.calls.get(2));

        functions.calls.clear();
        // With null params every named parameter is null, while the callback id is still passed.
        assertFalse(registry.invoke("later", null, "c3", new JSONObject()));
        assertEquals(Arrays.asList("c3", null, null), functions.calls);
        assertFalse(registry.invoke("fail", null, "c4", new JSONObject()));
    }
}

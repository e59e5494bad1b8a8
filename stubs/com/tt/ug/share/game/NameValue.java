// Stand-in for the host network library (not served by any registry): a request parameter.
package com.tt.ug.share.game;

public final class NameValue {
    public final String name;
    public final String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}

/*
 * A Serializable name and value pair, so it can be serialized inside the items list of its
 * IntelligentFilterData page.
 */
package com.ralbemex.data;

import java.io.Serializable;

/**
 * One choice on a filter page: the name shown and the value saved.
 */
public class IntelligentFilterItemData implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

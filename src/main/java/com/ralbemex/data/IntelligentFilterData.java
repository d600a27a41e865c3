/*
 * One page of the filter form, Serializable so that the page and its choices can be passed on as a
 * single serialized object.
 */
package com.ralbemex.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the filter form: its id, the property its answer is saved under, its title and its items.
 */
public class IntelligentFilterData implements Serializable {
    private int pageId;
    private String propertyName;
    private String title;
    /**
     * Starts as an empty ArrayList, so a page with no items still iterates and serializes.
     * setItems puts in the caller's list, which must itself be serializable.
     */
    private List<IntelligentFilterItemData> items = new ArrayList<>();

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<IntelligentFilterItemData> getItems() {
        return items;
    }

    public void setItems(List<IntelligentFilterItemData> items) {
        this.items = items;
    }
}

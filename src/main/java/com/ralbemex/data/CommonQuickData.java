/*
 * Plain bean for one grid entry in which all four fields are text. QuickItemAdapter parses pic
 * with Integer.parseInt as a drawable id and passes value as the TOOLID_KEY extra, which
 * ToolSingleActivity compares against a fixed id.
 */
package com.ralbemex.data;

/**
 * One quick tool entry: title, subtitle, icon (a drawable id written as text) and tool id.
 */
public class CommonQuickData {
    private String title;
    private String subTitle;
    private String pic;
    private String value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

/*
 * Keeps the band bounds and names as two comma-separated strings and splits them on each call. The
 * two derived arrays are kept out of serialization, so fastjson writes back only the raw strings.
 */
package com.ralbemex.data;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The score bands: ascending bounds and one name per band, both as comma lists.
 */
public class CreditXybLevelData {
    private String level;
    private String levelName;

    public CreditXybLevelData() {
    }

    public CreditXybLevelData(String level, String levelName) {
        this.level = level;
        this.levelName = levelName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    @JSONField(serialize = false)
    public String[] getLevelNames() {
        // "a,b,c" gives three names; a null levelName gives null rather than an empty array.
        return levelName == null ? null : levelName.split(",");
    }

    /** The bounds as numbers; throws NumberFormatException for a bound that is not one. */
    @JSONField(serialize = false)
    public int[] getLevels() {
        // level must be set. Integer.parseInt does not trim, so "350,550" gives {350, 550} but
        // "350, 550" throws on the second part.
        String[] parts = level.split(",");
        int[] levels = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            levels[i] = Integer.parseInt(parts[i]);
        }
        return levels;
    }
}

/*
 * Holds one city's purchase rules as plain bean fields plus the list of question steps for that
 * city. CityCache stores only the city, the two policies and the URL. A city read back from the
 * cache therefore has no steps, and checked is false. The steps are kept apart in PathCache.
 * ChoosePathDataBean alone is Serializable, which lets a single step travel between screens as an
 * intent extra.
 */
package com.ralbemex.credit;

import java.io.Serializable;
import java.util.List;

/**
 * One city of the purchase qualification list, with its question paths.
 */
public class HouseQualifData {
    /**
     * Also the text PathCache.queryByCity matches, whose first step is the row whose path equals
     * this city.
     */
    private String city;
    private String nativePolicy;
    private String notNativePolicy;
    private String newPolicyUrl;
    /**
     * Not written by CityCache.insert, so a city read from the cache has this null.
     */
    private List<ChoosePathDataBean> choosePathData;
    /**
     * Not stored by CityCache either, so it starts false for every cached city.
     */
    private boolean checked;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getNativePolicy() {
        return nativePolicy;
    }

    public void setNativePolicy(String nativePolicy) {
        this.nativePolicy = nativePolicy;
    }

    public String getNotNativePolicy() {
        return notNativePolicy;
    }

    public void setNotNativePolicy(String notNativePolicy) {
        this.notNativePolicy = notNativePolicy;
    }

    public String getNewPolicyUrl() {
        return newPolicyUrl;
    }

    public void setNewPolicyUrl(String newPolicyUrl) {
        this.newPolicyUrl = newPolicyUrl;
    }

    public List<ChoosePathDataBean> getChoosePathData() {
        return choosePathData;
    }

    public void setChoosePathData(List<ChoosePathDataBean> choosePathData) {
        this.choosePathData = choosePathData;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * One step of a city's questions: the answers chosen so far, the next question and its note,
     * or the conclusion once it is over.
     */
    public static class ChoosePathDataBean implements Serializable {
        /**
         * The answers chosen so far; for a city's first step it equals the city text.
         */
        private String choosePath;
        private String conclusion;
        private int housesNumber;
        /**
         * PathCache stores it as 1 or 0 and reads only 1 back as true.
         */
        private boolean over;
        private String nextTitle;
        private String note;

        public String getChoosePath() {
            return choosePath;
        }

        public void setChoosePath(String choosePath) {
            this.choosePath = choosePath;
        }

        public String getConclusion() {
            return conclusion;
        }

        public void setConclusion(String conclusion) {
            this.conclusion = conclusion;
        }

        public int getHousesNumber() {
            return housesNumber;
        }

        public void setHousesNumber(int housesNumber) {
            this.housesNumber = housesNumber;
        }

        public boolean isOver() {
            return over;
        }

        public void setOver(boolean over) {
            this.over = over;
        }

        public String getNextTitle() {
            return nextTitle;
        }

        public void setNextTitle(String nextTitle) {
            this.nextTitle = nextTitle;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}

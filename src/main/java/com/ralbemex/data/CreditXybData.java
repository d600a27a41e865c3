/*
 * A plain bean for the credit summary in which every value is text except the nested band config
 * and three flags. Each flag has a subtitle beside it, and the getGjj and getSb groups also carry
 * a URL. fastjson reads and writes these values through the accessors, so the JSON keys follow the
 * accessor names.
 */
package com.ralbemex.data;

/**
 * The credit summary in the server's "data" object, read and cached with fastjson.
 */
public class CreditXybData {
    /**
     * The score is kept as text, not a number; code that needs a number has to parse it.
     */
    private String creditScores;
    private String privilegeCount;
    /**
     * Band bounds and names as comma lists; CreditXybLevelData splits them on demand.
     */
    private CreditXybLevelData creditLevel;
    private String updateDate;
    private String zxStatus;
    private String zxSubtitle;
    /**
     * Its accessors are isGetXyk and setGetXyk, which bean rules read as the property getXyk;
     * getGjj and getSb follow the same pattern.
     */
    private boolean getXyk;
    private String xykSubtitle;
    private boolean getGjj;
    private String gjjSubtitle;
    private String gjjUrl;
    private boolean getSb;
    private String sbSubtitle;
    private String sbUrl;

    public String getCreditScores() {
        return creditScores;
    }

    public void setCreditScores(String creditScores) {
        this.creditScores = creditScores;
    }

    public String getPrivilegeCount() {
        return privilegeCount;
    }

    public void setPrivilegeCount(String privilegeCount) {
        this.privilegeCount = privilegeCount;
    }

    public CreditXybLevelData getCreditLevel() {
        return creditLevel;
    }

    public void setCreditLevel(CreditXybLevelData creditLevel) {
        this.creditLevel = creditLevel;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getZxStatus() {
        return zxStatus;
    }

    public void setZxStatus(String zxStatus) {
        this.zxStatus = zxStatus;
    }

    public String getZxSubtitle() {
        return zxSubtitle;
    }

    public void setZxSubtitle(String zxSubtitle) {
        this.zxSubtitle = zxSubtitle;
    }

    public boolean isGetXyk() {
        return getXyk;
    }

    public void setGetXyk(boolean getXyk) {
        this.getXyk = getXyk;
    }

    public String getXykSubtitle() {
        return xykSubtitle;
    }

    public void setXykSubtitle(String xykSubtitle) {
        this.xykSubtitle = xykSubtitle;
    }

    public boolean isGetGjj() {
        return getGjj;
    }

    public void setGetGjj(boolean getGjj) {
        this.getGjj = getGjj;
    }

    public String getGjjSubtitle() {
        return gjjSubtitle;
    }

    public void setGjjSubtitle(String gjjSubtitle) {
        this.gjjSubtitle = gjjSubtitle;
    }

    public String getGjjUrl() {
        return gjjUrl;
    }

    public void setGjjUrl(String gjjUrl) {
        this.gjjUrl = gjjUrl;
    }

    public boolean isGetSb() {
        return getSb;
    }

    public void setGetSb(boolean getSb) {
        this.getSb = getSb;
    }

    public String getSbSubtitle() {
        return sbSubtitle;
    }

    public void setSbSubtitle(String sbSubtitle) {
        this.sbSubtitle = sbSubtitle;
    }

    public String getSbUrl() {
        return sbUrl;
    }

    public void setSbUrl(String sbUrl) {
        this.sbUrl = sbUrl;
    }
}

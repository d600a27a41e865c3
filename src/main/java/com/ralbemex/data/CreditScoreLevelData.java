/*
 * A plain bean with no logic that pairs an int band position with three texts for that band.
 * Nothing here checks the position against any band list, so the code that fills it must keep the
 * two in step.
 */
package com.ralbemex.data;

/**
 * Where one score stands: its band, the band's name, its comment and its share slogan.
 */
public class CreditScoreLevelData {
    private int levelPosition;
    private String levelName;
    private String levelComment;
    private String shareComment;

    public int getLevelPosition() {
        return levelPosition;
    }

    public void setLevelPosition(int levelPosition) {
        this.levelPosition = levelPosition;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelComment() {
        return levelComment;
    }

    public void setLevelComment(String levelComment) {
        this.levelComment = levelComment;
    }

    public String getShareComment() {
        return shareComment;
    }

    public void setShareComment(String shareComment) {
        this.shareComment = shareComment;
    }
}

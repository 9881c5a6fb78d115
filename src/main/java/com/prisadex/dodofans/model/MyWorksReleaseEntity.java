/*
 * Serializable bean for one published work. It holds share, click and praise counts, link, cover,
 * name, id, duration, class id and contest code. There is a no-argument constructor and a
 * ten-argument one that sets every field. All access goes through plain getters and setters with
 * no checks.
 */
package com.prisadex.dodofans.model;

import java.io.Serializable;

public class MyWorksReleaseEntity implements Serializable {

    private static final long serialVersionUID = -3205397429224365471L;
    private String cover;
    /**
     * This count, like clickCount and praiseCount, is a String, so numeric use needs parsing and
     * an unset count is null rather than 0.
     */
    private String shareCount;
    private String clickCount;
    private String resource;
    /**
     * A numeric id, unlike the String worksId in the attention entities, and 0 until set.
     */
    private int worksId;
    private String worksName;
    private String praiseCount;
    /**
     * An int duration, matching MyWorksEntity rather than the String form used by
     * MyAttentionEntity.
     */
    private int duation;
    private String worksClassId;
    private String photoNum;

    public MyWorksReleaseEntity() {

    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getClickCount() {
        return clickCount;
    }

    public void setClickCount(String clickCount) {
        this.clickCount = clickCount;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public int getWorksId() {
        return worksId;
    }

    public void setWorksId(int worksId) {
        this.worksId = worksId;
    }

    public String getWorksName() {
        return worksName;
    }

    public void setWorksName(String worksName) {
        this.worksName = worksName;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getDuation() {
        return duation;
    }

    public void setDuation(int duation) {
        this.duation = duation;
    }

    public String getWorksClassId() {
        return worksClassId;
    }

    public void setWorksClassId(String worksClassId) {
        this.worksClassId = worksClassId;
    }

    public String getPhotoNum() {
        return photoNum;
    }

    public void setPhotoNum(String photoNum) {
        this.photoNum = photoNum;
    }


    /**
     * Parameters follow the field declaration order. Only worksId and duation are ints, so
     * swapping two String arguments still compiles.
     */
    public MyWorksReleaseEntity(String cover, String shareCount, String clickCount, String resource, int worksId,
                                String worksName, String praiseCount, int duation, String worksClassId, String photoNum) {
        super();
        this.cover = cover;
        this.shareCount = shareCount;
        this.clickCount = clickCount;
        this.resource = resource;
        this.worksId = worksId;
        this.worksName = worksName;
        this.praiseCount = praiseCount;
        this.duation = duation;
        this.worksClassId = worksClassId;
        this.photoNum = photoNum;
    }


    /**
     * Leaves out worksId, so two releases that match on every other field print identically.
     */
    @Override
    public String toString() {
        return "MyWorksReleaseEntity [cover=" + cover + ", shareCount="
                + shareCount + ", clickCount=" + clickCount + ", resource="
                + resource + ", worksName=" + worksName + ", praiseCount="
                + praiseCount + ", duation=" + duation + ", worksClassId="
                + worksClassId + ", photoNum=" + photoNum + "]";
    }

}

/*
 * Serializable bean for one video entry in a followed-content list. It holds author identity,
 * video id and name, link, cover, duration, description, date, count and contest code, mostly as
 * strings. It offers a no-argument constructor and a thirteen-argument one that fills every string
 * field. memberId is set only through its setter, and toString prints the string fields.
 */
package com.prisadex.dodofans.model;

import java.io.Serializable;

public class MyAttentionEntity implements Serializable {
    /**
     * The same literal is declared in MyAttentionTwoEntity; serial ids are checked per class, so
     * sharing the value links nothing. Keeping it fixed lets compatible field changes still read
     * older serialized data.
     */
    private static final long serialVersionUID = -5975229174344729729L;                //序列化

    /**
     * 用户id
     */
    private String id;
    //视频封面图
    private String cover;
    //昵称
    private String nick;
    //视频id
    private String worksId;
    //作品名称
    private String worksName;
    //视频链接
    private String resource;
    //视频时长
    private String duation;
    //视频作者头像
    private String icon;
    //视频简介
    private String description;
    //投稿日期
    private String visitDate;
    //吐槽数
    private String complaintCount;
    //专题作品id
    private String worksClassId;
    //参赛代号
    private String photoNum;

    /**
     * An int, unlike the String id. Neither the full constructor nor toString covers it, so it
     * stays 0 unless setMemberId is called.
     */
    private int memberId;// 用户memberId


    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    /**
     * Leaves every field unset; populate it through the setters.
     */
    public MyAttentionEntity() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getWorksId() {
        return worksId;
    }

    public void setWorksId(String worksId) {
        this.worksId = worksId;
    }

    public String getWorksName() {
        return worksName;
    }

    public void setWorksName(String worksName) {
        this.worksName = worksName;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    /**
     * Duration is held as an untyped String here, while MyWorksEntity stores a field of the same
     * name as an int; convert when moving values between them.
     */
    public String getDuation() {
        return duation;
    }

    public void setDuation(String duation) {
        this.duation = duation;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    /**
     * The count arrives as text, so it must be parsed before any arithmetic, and an unset value is
     * null rather than 0.
     */
    public String getComplaintCount() {
        return complaintCount;
    }

    public void setComplaintCount(String complaintCount) {
        this.complaintCount = complaintCount;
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
     * Parameters follow the field declaration order. Since all thirteen are Strings, the compiler
     * cannot catch swapped arguments.
     */
    public MyAttentionEntity(String id, String cover, String nick, String worksId, String worksName, String resource,
                             String duation, String icon, String description, String visitDate, String complaintCount,
                             String worksClassId, String photoNum) {
        super();
        this.id = id;
        this.cover = cover;
        this.nick = nick;
        this.worksId = worksId;
        this.worksName = worksName;
        this.resource = resource;
        this.duation = duation;
        this.icon = icon;
        this.description = description;
        this.visitDate = visitDate;
        this.complaintCount = complaintCount;
        this.worksClassId = worksClassId;
        this.photoNum = photoNum;
    }

    /**
     * Omits memberId, so two entries that differ only in memberId print the same.
     */
    @Override
    public String toString() {
        return "MyAttentionEntity [id=" + id + ", cover=" + cover + ", nick="
                + nick + ", worksId=" + worksId + ", worksName=" + worksName
                + ", resource=" + resource + ", duation=" + duation + ", icon="
                + icon + ", description=" + description + ", visitDate="
                + visitDate + ", complaintCount=" + complaintCount
                + ", worksClassId=" + worksClassId + ", photoNum=" + photoNum
                + "]";
    }

}

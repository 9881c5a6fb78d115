/*
 * Serializable bean for a followed-content item in a second shape. It holds cover, nickname, link,
 * work id and name, author icon, description, a date-or-status string, a mode-or-address string
 * and a class id. Besides the no-argument constructor there is a ten-argument one that fills those
 * strings. memberId comes only through its setter and appears in neither the constructor nor
 * toString.
 */
package com.prisadex.dodofans.model;

import java.io.Serializable;

public class MyAttentionTwoEntity implements Serializable{

	/**
	 * Same literal as the id in MyAttentionEntity; serial ids are checked per class, so the shared
	 * value links nothing.
	 */
	private static final long serialVersionUID = -5975229174344729729L;
	//视频封面图 
	private String cover;
	//昵称
	private String nick;
	//视频链接
	private String resource;
	//作品Id
	private String worksId;
	//作品名称
	private String worksName;
	//视频作者头像
	private String icon;
	//视频简介
	private String description;
	//发布时间 / 节目的直播状态（关注里发现的节目直接放空）
	private String publishedDate;
	//发布方式或者直播地址
	private String screenMode;
	//专题作品id
	private String worksClassId;
    /**
     * Stays 0 unless setMemberId is called, because the full constructor does not take it.
     */
    private int memberId;// 用户memberId

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }


    public MyAttentionTwoEntity(){
		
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



	public String getResource() {
		return resource;
	}



	public void setResource(String resource) {
		this.resource = resource;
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



	public String getScreenMode() {
		return screenMode;
	}



	public void setScreenMode(String screenMode) {
		this.screenMode = screenMode;
	}



	/**
	 * Holds either a date or a live status, depending on the source; nothing here records which
	 * one it is.
	 */
	public String getPublishedDate() {
		return publishedDate;
	}



	public void setPublishedDate(String publishedDate) {
		this.publishedDate = publishedDate;
	}



	public String getWorksClassId() {
		return worksClassId;
	}



	public void setWorksClassId(String worksClassId) {
		this.worksClassId = worksClassId;
	}




	/**
	 * The parameter order puts screenMode before publishedDate, the reverse of the field order; as
	 * both are Strings, a swapped call compiles silently.
	 */
	public MyAttentionTwoEntity(String cover, String nick, String resource, String worksId, String worksName,
			String icon, String description, String screenMode, String publishedDate, String worksClassId) {
		super();
		this.cover = cover;
		this.nick = nick;
		this.resource = resource;
		this.worksId = worksId;
		this.worksName = worksName;
		this.icon = icon;
		this.description = description;
		this.screenMode = screenMode;
		this.publishedDate = publishedDate;
		this.worksClassId = worksClassId;
	}



	/**
	 * Prints the ten string fields in constructor order and leaves out memberId.
	 */
	@Override
	public String toString() {
		return "MyAttentionEntity [cover=" + cover + ", nick=" + nick + ", resource=" + resource + ", worksId="
				+ worksId + ", worksName=" + worksName + ", icon=" + icon + ", description=" + description
				+ ", screenMode=" + screenMode + ", publishedDate=" + publishedDate + ", worksClassId=" + worksClassId
				+ "]";
	}
}

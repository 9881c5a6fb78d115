package com.prisadex.dodofans.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class WeMediaOneEntity implements Serializable {

	/**
	 * Keep this value fixed while serialized copies must still load, because changing it stops
	 * them being read back.
	 */
	private static final long serialVersionUID = 8412076852351322203L;
	private String icon;// 发送者头像

	private String voideUrlString;// 音频

	private transient Bitmap voidePic;// 视频

	private String fileurlString;// 图片

	private String textString;// 文件文字

	/**
	 * ifs is set on its own. Nothing here derives it from textString or keeps the two in step.
	 */
	private int ifs;// 文字长度

	private String topText;// 标题

	private String topTime;// 时间

	private int ranKing;// 排名

	public WeMediaOneEntity() {
		super();
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTextString() {
		return textString;
	}

	public void setTextString(String textString) {
		this.textString = textString;
	}

	public int getIfs() {
		return ifs;
	}

	public void setIfs(int ifs) {
		this.ifs = ifs;
	}

	/**
	 * @return the fileurlString
	 */
	public String getFileurlString() {
		return fileurlString;
	}

	/**
	 * @param fileurlString
	 *            the fileurlString to set
	 */
	public void setFileurlString(String fileurlString) {
		this.fileurlString = fileurlString;
	}

	/**
	 * @return the voideUrlString
	 */
	public String getVoideUrlString() {
		return voideUrlString;
	}

	/**
	 * @param voideUrlString
	 *            the voideUrlString to set
	 */
	public void setVoideUrlString(String voideUrlString) {
		this.voideUrlString = voideUrlString;
	}

	/**
	 * @return the voidePic
	 */
	public Bitmap getVoidePic() {
		return voidePic;
	}

	/**
	 * @param voidePic
	 *            the voidePic to set
	 */
	public void setVoidePic(Bitmap voidePic) {
		this.voidePic = voidePic;
	}

	/**
	 * @return the topText
	 */
	public String getTopText() {
		return topText;
	}

	/**
	 * @param topText
	 *            the topText to set
	 */
	public void setTopText(String topText) {
		this.topText = topText;
	}

	/**
	 * @return the topTime
	 */
	public String getTopTime() {
		return topTime;
	}

	/**
	 * @param topTime
	 *            the topTime to set
	 */
	public void setTopTime(String topTime) {
		this.topTime = topTime;
	}

	/**
	 * @return the ranKing
	 */
	public int getRanKing() {
		return ranKing;
	}

	/**
	 * @param ranKing
	 *            the ranKing to set
	 */
	public void setRanKing(int ranKing) {
		this.ranKing = ranKing;
	}

	/**
	 * The parameter order differs from the field order. ranKing and ifs come last, in that order,
	 * and both are int, so swapping them compiles silently.
	 */
	public WeMediaOneEntity(String icon, String voideUrlString,
			Bitmap voidePic, String fileurlString, String textString,
			String topText, String topTime, int ranKing, int ifs) {
		super();
		this.icon = icon;
		this.voideUrlString = voideUrlString;
		this.voidePic = voidePic;
		this.fileurlString = fileurlString;
		this.textString = textString;
		this.topText = topText;
		this.topTime = topTime;
		this.ranKing = ranKing;
		this.ifs = ifs;
	}

	@Override
	public String toString() {
		// voidePic is appended through its toString, so no image data is written into this text.
		return "WeMediaOneEntity [icon=" + icon + ", voideUrlString="
				+ voideUrlString + ", voidePic=" + voidePic
				+ ", fileurlString=" + fileurlString + ", textString="
				+ textString + ", topText=" + topText + ", topTime=" + topTime
				+ ", ranKing=" + ranKing + ", ifs=" + ifs + "]";
	}

}

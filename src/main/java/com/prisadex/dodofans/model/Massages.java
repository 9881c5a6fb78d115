/*
 * Mutable record for one chat message: text, ids, icons and time strings for the two sides, plus
 * two boolean UI flags. Three constructors cover the empty, text-only and fully filled cases, and
 * none of them touches the flags. The eight message fields have no access modifier, so classes in
 * this package can read and write them directly as well as through the getters.
 */
package com.prisadex.dodofans.model;

public class Massages {
    /*发送方名字*/
    String isme;
    /*讯息*/
    String msg;
    /*接受方ICON*/
    String objicon;
    /*接收方id*/
    String objid;
    /*本条讯息ID*/
    String msgid;
    /*自己的icon*/
    String membericon;
    /*日期*/
    String time;
    /*时间戳*/
    String timestamp;
    /**
     * Starts as true and no constructor changes it, so it stays true until setComMeg is called.
     */
    private boolean isComMeg = true;
    /**
     * Per-message selection state, false on creation; it is only stored here and has no link to
     * other messages.
     */
    private boolean xuanzhong = false;// 记录是否被选中

    public Massages() {
    }

    /**
     * Sets only the message text; every other string field stays null.
     */
    public Massages(String msg) {
        super();
        this.msg = msg;
    }

    /**
     * Fills all eight string fields in declaration order; since they are all Strings, swapped
     * arguments still compile.
     */
    public Massages(String isme, String msg, String objicon, String objid, String msgid, String membericon, String time,
                    String timestamp) {
        super();
        this.isme = isme;
        this.msg = msg;
        this.objicon = objicon;
        this.objid = objid;
        this.msgid = msgid;
        this.membericon = membericon;
        this.time = time;
        this.timestamp = timestamp;
    }

    public boolean isComMeg() {
        return isComMeg;
    }

    public void setComMeg(boolean isComMeg) {
        this.isComMeg = isComMeg;
    }

    public boolean isXuanzhong() {
        return xuanzhong;
    }

    public void setXuanzhong(boolean xuanzhong) {
        this.xuanzhong = xuanzhong;
    }


    public String getIsme() {
        return isme;
    }

    public void setIsme(String isme) {
        this.isme = isme;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getObjicon() {
        return objicon;
    }

    public void setObjicon(String objicon) {
        this.objicon = objicon;
    }

    public String getObjid() {
        return objid;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getMembericon() {
        return membericon;
    }

    public void setMembericon(String membericon) {
        this.membericon = membericon;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Lists the eight string fields only; the two boolean flags are left out of the output.
     */
    @Override
    public String toString() {
        return "Massages [isme=" + isme + ", msg=" + msg + ", objicon="
                + objicon + ", objid=" + objid + ", msgid=" + msgid
                + ", membericon=" + membericon + ", time=" + time
                + ", timestamp=" + timestamp + "]";
    }

}

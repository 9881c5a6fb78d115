/*
 * Plain data holder for one user record: an int id and two strings. They can be read through the
 * public fields or through the getters and setters, which read and write the same fields with no
 * checks. toString prints all three for logging.
 */
package com.prisadex.dodofans.sqlite;

public class User {
    public int Uid;
    public String workid_Uname;// 用户的名字
    public String work_time;

    public User(final int uid, final String workid_Uname, final String work_time) {
        super();
        Uid = uid;
        this.workid_Uname = workid_Uname;
        this.work_time = work_time;
    }

    /**
     * The no-argument constructor leaves Uid at 0 and both strings null until the setters run.
     */
    public User() {
        super();
    }

    public int getUid() {
        return Uid;
    }

    public void setUid(final int uid) {
        Uid = uid;
    }

    public String getWorkid_Uname() {
        return workid_Uname;
    }

    public void setWorkid_Uname(final String workid_Uname) {
        this.workid_Uname = workid_Uname;
    }

    public String getWork_time() {
        return work_time;
    }

    public void setWork_time(final String work_time) {
        this.work_time = work_time;
    }

    @Override
    public String toString() {
        return "User [Uid=" + Uid + ", workid_Uname=" + workid_Uname
                + ", work_time=" + work_time + "]";
    }

}

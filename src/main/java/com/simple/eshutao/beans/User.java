/*
 * Holds a user's profile as stored by the Bmob backend, extending BmobUser so the login and
 * current-user calls can return it directly. Fields are boxed, so an unset column stays null. The
 * getters for jingyan, lasttime and develop turn null into 0, 0 and false. jifen is returned as it
 * is, so callers must check it for null, as DuiBaTools does by using 0.
 */
package com.simple.eshutao.beans;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.datatype.BmobRelation;

/**
 * 用户
 */
public class User extends BmobUser {
    // 头像
    private BmobFile avatar;
    // 签名
    private String sign;
    // 学校
    private String school;
    // 专业
    private String zhuanye;
    // 学历
    private String xueli;
    // 积分
    private Integer jifen;
    // 经验
    private Integer jingyan;
    // 发布的书数
    private Integer notes;
    // 上次签到时间（秒）
    private Long lasttime;
    // 是否开发者
    private Boolean develop;
    // 最近浏览的分类
    private String history1;
    /**
     * history1 to history3 are three separate slots. Nothing in this class orders or shifts them.
     */
    private String history2;
    private String history3;
    // 收藏的书 (Note)
    private BmobRelation likes;
    // 关注的用户 (User)
    private BmobRelation likepeople;

    public BmobFile getAvatar() {
        return avatar;
    }

    public void setAvatar(BmobFile avatar) {
        this.avatar = avatar;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getZhuanye() {
        return zhuanye;
    }

    public void setZhuanye(String zhuanye) {
        this.zhuanye = zhuanye;
    }

    public String getXueli() {
        return xueli;
    }

    public void setXueli(String xueli) {
        this.xueli = xueli;
    }

    public Integer getJifen() {
        return jifen;
    }

    public void setJifen(Integer jifen) {
        this.jifen = jifen;
    }

    /**
     * The null check avoids a NullPointerException when unboxing, so a user row without jingyan
     * reads as 0.
     */
    public int getJingyan() {
        return jingyan == null ? 0 : jingyan;
    }

    public void setJingyan(Integer jingyan) {
        this.jingyan = jingyan;
    }

    public void setNotes(Integer notes) {
        this.notes = notes;
    }

    /**
     * The value is in seconds, per the field comment, and reads as 0 when it was never set.
     */
    public long getLasttime() {
        return lasttime == null ? 0 : lasttime;
    }

    public void setLasttime(Long lasttime) {
        this.lasttime = lasttime;
    }

    /**
     * The null guard makes an unset develop flag count as false instead of failing on unboxing.
     */
    public boolean getDevelop() {
        return develop != null && develop;
    }

    public void setDevelop(Boolean develop) {
        this.develop = develop;
    }

    public String getHistory1() {
        return history1;
    }

    public void setHistory1(String history1) {
        this.history1 = history1;
    }

    public String getHistory2() {
        return history2;
    }

    public void setHistory2(String history2) {
        this.history2 = history2;
    }

    public String getHistory3() {
        return history3;
    }

    public void setHistory3(String history3) {
        this.history3 = history3;
    }

    /**
     * notes, likes and likepeople are write-only here, since no getter is declared for them.
     */
    public void setLikes(BmobRelation likes) {
        this.likes = likes;
    }

    public void setLikepeople(BmobRelation likepeople) {
        this.likepeople = likepeople;
    }
}

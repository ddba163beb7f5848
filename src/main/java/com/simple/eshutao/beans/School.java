/*
 * Bmob row for a school entry: its name, an introduction, a list of pictures, and in belong the
 * school string also used in User.school. belong has only a setter, so this class never reads it
 * back.
 */
package com.simple.eshutao.beans;

import java.util.List;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * 学校
 */
public class School extends BmobObject {
    // 名称
    private String name;
    // 介绍
    private String introduce;
    // 所属学校（同 User.school）
    private String belong;
    // 图片
    private List<BmobFile> pic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    /**
     * A list, so a school can have several pictures, or none when the list is null or empty.
     */
    public List<BmobFile> getPic() {
        return pic;
    }

    public void setPic(List<BmobFile> pic) {
        this.pic = pic;
    }
}

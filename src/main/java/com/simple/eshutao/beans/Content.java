/*
 * Bmob row for a home page section: its name in type, the carousel images in pics, and a
 * BmobRelation to the Note rows it contains. Only a setter is given for the relation.
 */
package com.simple.eshutao.beans;

import java.util.List;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.datatype.BmobRelation;

/**
 * 主页栏目，type 为"轮播图"时是轮播图
 */
public class Content extends BmobObject {
    // 栏目名
    private String type;
    // 轮播图图片
    private List<BmobFile> pics;
    // 栏目中的书 (Note)
    private BmobRelation includes;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<BmobFile> getPics() {
        return pics;
    }

    public void setPics(List<BmobFile> pics) {
        this.pics = pics;
    }

    public void setIncludes(BmobRelation includes) {
        this.includes = includes;
    }
}

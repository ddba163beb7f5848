/*
 * Maps a handful of backend error codes to fixed Chinese messages. Any other code returns msg
 * unchanged, so the result is null when msg is null.
 */
package com.simple.eshutao.tools;

/**
 * Readable texts for the backend's error codes.
 */
public class BmobCode {

    public static String getErrorText(int code, String msg) {
        switch (code) {
            case 101:
                return "数据不存在或已被删除";
            case 202:
                return "该手机号码已注册";
            case 206:
                return "请先登录";
            case 207:
                return "验证码错误";
            case 208:
                return "用户不存在";
            case 209:
                return "密码错误";
            case 9015:
                return "文件读取或上传失败";
            default:
                return msg;
        }
    }
}

package com.simple.eshutao.tools;

import android.content.Context;

import com.simple.eshutao.application.MyApplacation;
import com.simple.eshutao.beans.User;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 兑吧积分商城免登录地址
 */
public class DuiBaTools {

    /**
     * The mall's auto-login address for the signed-in user, with the user's jifen as credits.
     * The sign is the MD5 of all parameter values, the secret included, in the order of their
     * names; the secret itself is not sent.
     */
    public static String buildLoginRequest(Context context) {
        User user = UserUtils.getUser(context);
        Map<String, String> params = new TreeMap<>();
        params.put("uid", user.getObjectId());
        params.put("credits", "" + (user.getJifen() == null ? 0 : user.getJifen()));
        params.put("appKey", MyApplacation.DUIBAKey);
        params.put("appSecret", MyApplacation.DUIBASecret);
        params.put("timestamp", "" + System.currentTimeMillis());
        StringBuilder values = new StringBuilder();
        for (String value : params.values()) {
            values.append(value);
        }
        params.remove("appSecret");
        params.put("sign", md5(values.toString()));
        StringBuilder url = new StringBuilder("http://www.duiba.com.cn/autoLogin/autologin?");
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
            }
        } catch (Exception e) {
        }
        return url.substring(0, url.length() - 1);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }
}

// Stand-in for the Bmob backend SDK (served by no registry), written from how the app calls it.
package cn.bmob.v3;

import android.content.Context;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.ResetPasswordByCodeListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.exception.BmobException;

/**
 * A row of _User. The signed-in user's objectId is kept in SharedPreferences; getCurrentUser reads
 * that user's row, so every update of the row shows in it. Passwords are never read back.
 */
public class BmobUser extends BmobObject {
    private String username;
    private String password;
    private String mobilePhoneNumber;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    /** Signs up with the SMS code sent to mobilePhoneNumber, then signs in. */
    public void signOrLogin(Context context, String smsCode, final SaveListener listener) {
        Store s = Store.of(context);
        if (smsCode == null || !smsCode.equals(s.smsCodes.get(mobilePhoneNumber))) {
            fail(listener, Store.BAD_CODE, "sms code wrong");
        } else if (userBy(s, mobilePhoneNumber) != null) {
            // In this stub a phone number that already has a user fails here with PHONE_TAKEN.
            // Bmob's signOrLogin instead signs that existing user in.
            fail(listener, Store.PHONE_TAKEN, "mobile phone number already taken");
        } else {
            s.smsCodes.remove(mobilePhoneNumber);
            s.insert(this);
            s.setCurrentUser(getObjectId());
            Store.post(listener::onSuccess);
        }
    }

    /** Signs in with a phone number or username and the password; done gets the signed-in user. */
    public static <T> void loginByAccount(Context context, String account, String password, final LogInListener<T> listener) {
        Store s = Store.of(context);
        Map<String, Object> row = userBy(s, account);
        final BmobException error = row == null ? new BmobException(Store.NO_USER, "user not found")
                : !Objects.equals(row.get("password"), password) ? new BmobException(Store.BAD_PASSWORD, "password wrong") : null;
        if (error == null) s.setCurrentUser((String) row.get("objectId"));
        final T user = error == null ? s.toBean(BmobQuery.<T>typeOf(listener), row, Collections.<String>emptySet()) : null;
        Store.post(() -> listener.done(user, error));
    }

    public static BmobUser getCurrentUser(Context context) {
        return getCurrentUser(context, BmobUser.class);
    }

    /** The signed-in user, or null when signed out. */
    public static <T> T getCurrentUser(Context context, Class<T> c) {
        Store s = Store.of(context);
        Map<String, Object> row = s.currentUser();
        return row == null ? null : s.toBean(c, row, Collections.<String>emptySet());
    }

    public static void logOut(Context context) {
        Store.of(context).setCurrentUser(null);
    }

    public static void updateCurrentUserPassword(Context context, String oldPassword, String newPassword,
                                                 final UpdateListener listener) {
        Map<String, Object> row = Store.of(context).currentUser();
        int code = row == null ? Store.NOT_SIGNED_IN : !Objects.equals(row.get("password"), oldPassword) ? Store.BAD_PASSWORD : 0;
        if (code == 0) row.put("password", newPassword);
        final int c = code;
        Store.post(() -> {
            if (c == 0) listener.onSuccess();
            else listener.onFailure(c, c == Store.NOT_SIGNED_IN ? "no user signed in" : "old password wrong");
        });
    }

    /** The code identifies the phone it was sent to. */
    public static void resetPasswordBySMSCode(Context context, String smsCode, String newPassword,
                                              final ResetPasswordByCodeListener listener) {
        Store s = Store.of(context);
        String phone = null;
        for (Map.Entry<String, String> e : s.smsCodes.entrySet()) if (e.getValue().equals(smsCode)) phone = e.getKey();
        Map<String, Object> row = phone == null ? null : userBy(s, phone);
        final BmobException error = phone == null ? new BmobException(Store.BAD_CODE, "sms code wrong")
                : row == null ? new BmobException(Store.NO_USER, "user not found") : null;
        if (error == null) {
            s.smsCodes.remove(phone);
            row.put("password", newPassword);
        }
        Store.post(() -> listener.done(error));
    }

    private static Map<String, Object> userBy(Store s, String account) {
        for (Map<String, Object> row : s.table("_User").values()) {
            if (account != null && (account.equals(row.get("mobilePhoneNumber")) || account.equals(row.get("username")))) return row;
        }
        return null;
    }

    private static void fail(final SaveListener listener, final int code, final String msg) {
        Store.post(() -> listener.onFailure(code, msg));
    }
}

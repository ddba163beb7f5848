// Stand-in for the Bmob backend SDK (served by no registry), written from how the app calls it.
package cn.bmob.v3;

import android.content.Context;
import android.util.Log;

import java.util.Random;

import cn.bmob.v3.listener.RequestSMSCodeListener;

public class BmobSMS {
    private static int sent;

    /** Makes a 6-digit code for the phone and "sends" it by logging "phone:code" under tag BmobSMS. */
    public static void requestSMSCode(Context context, String phone, String template, final RequestSMSCodeListener listener) {
        String code = String.format("%06d", new Random().nextInt(1000000));
        Store.of(context).smsCodes.put(phone, code);
        Log.i("BmobSMS", phone + ":" + code);
        final int id = ++sent;
        Store.post(() -> listener.done(id, null));
    }
}

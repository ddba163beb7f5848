// Stand-in for the Bmob backend SDK (served by no registry), written from how the app calls it.
package cn.bmob.v3.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.BmobUpdateListener;
import cn.bmob.v3.listener.FindListener;

/**
 * Looks for an AppVersion row whose version_i is above the app's versionCode: status 0 with that
 * row (and a dialog offering it), else status 1 with null.
 */
public class BmobUpdateAgent {
    private static BmobUpdateListener listener;

    public static void setUpdateListener(BmobUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void forceUpdate(final Context context) {
        final int current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        BmobQuery<UpdateResponse> query = new BmobQuery<>("AppVersion");
        query.order("-version_i");
        query.setLimit(1);
        query.findObjects(context, new FindListener<UpdateResponse>() {
            @Override
            public void onSuccess(List<UpdateResponse> list) {
                final UpdateResponse r = list.isEmpty() || list.get(0).version_i == null
                        || list.get(0).version_i <= current ? null : list.get(0);
                if (listener != null) listener.onUpdateReturned(r == null ? 1 : 0, r);
                if (r != null) {
                    new AlertDialog.Builder(context).setTitle("发现新版本 " + r.version).setMessage(r.update_log)
                            .setPositiveButton("更新", (d, w) -> context.startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse(r.path))))
                            .setNegativeButton("以后再说", null).show();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (listener != null) listener.onUpdateReturned(-1, null);
            }
        });
    }
}

// Stand-in for the Bmob backend SDK (served by no registry), written from how the app calls it.
package cn.bmob.v3;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.Map;

import cn.bmob.push.PushConstants;

/**
 * Sends a message to the installations matching the query. Only this device can be reached: when
 * its row matches, the JSON text goes to this app as a broadcast (action ACTION_MESSAGE, extra "msg").
 */
public class BmobPushManager<T> {
    private final Context context;
    private BmobQuery<T> query = new BmobQuery<>();

    public BmobPushManager(Context context) {
        this.context = context;
    }

    public void setQuery(BmobQuery<T> query) {
        this.query = query;
    }

    public void pushMessage(JSONObject message) {
        Store s = Store.of(context);
        for (Map<String, Object> row : query.rows(s, "_Installation")) {
            if (s.installationId().equals(row.get("installationId"))) {
                context.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE)
                        .putExtra("msg", message.toString()).setPackage(context.getPackageName()));
            }
        }
    }
}

// Stand-in for the Bmob backend SDK (served by no registry), written from how the app calls it.
package cn.bmob.v3;

import android.content.Context;

import java.util.Map;

/**
 * This device's row of _Installation. There is one installation id per application; saving again
 * updates the same row with the fields that are set.
 */
public class BmobInstallation extends BmobObject {
    private String installationId;
    private transient Context context;

    public BmobInstallation(Context context) {
        this.context = context;
        installationId = Store.of(context).installationId();
    }

    public static BmobInstallation getCurrentInstallation(Context context) {
        return new BmobInstallation(context);
    }

    public static <T extends BmobInstallation> BmobQuery<T> getQuery() {
        return new BmobQuery<>("_Installation");
    }

    public String getInstallationId() {
        return installationId;
    }

    public void save() {
        Store s = Store.of(context);
        for (Map<String, Object> row : s.table("_Installation").values()) {
            if (installationId.equals(row.get("installationId"))) setObjectId((String) row.get("objectId"));
        }
        if (getObjectId() == null) s.insert(this);
        else s.update(this);
    }
}

// Stand-in for the Bmob backend SDK (served by no registry), written from how the app calls it.
package cn.bmob.v3;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

/**
 * A row of the table named after the class. Its declared fields are the columns; an update sends
 * only the fields that are non-null.
 */
public class BmobObject implements Serializable {
    private String objectId;
    String createdAt;
    String updatedAt;
    /** Increments waiting for the next update. */
    transient Map<String, Number> increments = new LinkedHashMap<>();

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /** "yyyy-MM-dd HH:mm:ss", set by save. */
    public String getCreatedAt() {
        return createdAt;
    }

    public String getTableName() {
        return Store.tableOf(getClass());
    }

    public void save(Context context, final SaveListener listener) {
        Store.of(context).insert(this);
        Store.post(listener::onSuccess);
    }

    public void update(Context context, final UpdateListener listener) {
        final boolean found = Store.of(context).update(this);
        if (listener != null) Store.post(() -> {
            if (found) listener.onSuccess();
            else listener.onFailure(Store.NOT_FOUND, "object not found");
        });
    }

    public void update(Context context, String objectId, UpdateListener listener) {
        setObjectId(objectId);
        update(context, listener);
    }

    public void update(Context context) {
        update(context, null);
    }

    public void delete(Context context) {
        Store.of(context).table(getTableName()).remove(objectId);
    }

    public void increment(String key) {
        increment(key, 1);
    }

    public void increment(String key, Number amount) {
        increments.put(key, amount);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        increments = new LinkedHashMap<>();
    }
}

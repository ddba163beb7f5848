// Stand-in for the Bmob backend SDK (served by no registry), written from how the app calls it.
package cn.bmob.v3.datatype;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.BmobObject;

/**
 * Members to add to or remove from a relation column; an update applies them to the stored set.
 */
public class BmobRelation implements Serializable {
    private final List<String> added = new ArrayList<>();
    private final List<String> removed = new ArrayList<>();

    public void add(BmobObject object) {
        added.add(object.getObjectId());
    }

    public void remove(BmobObject object) {
        removed.add(object.getObjectId());
    }

    public List<String> getAdded() {
        return added;
    }

    public List<String> getRemoved() {
        return removed;
    }
}

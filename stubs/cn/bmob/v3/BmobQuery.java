// Stand-in for the Bmob backend SDK (served by no registry), written from how the app calls it.
package cn.bmob.v3;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;

/**
 * A query on one table. The table comes from the listener's type argument
 * ({@code new FindListener<Note>(){}}) or from the class passed to count, unless the query names it.
 */
public class BmobQuery<T> {
    private interface Cond {
        boolean test(Store s, Map<String, Object> row);
    }

    private final List<Cond> conds = new ArrayList<>();
    private String table;
    private String[] order = {};
    private Set<String> include = Collections.emptySet();
    private int skip;
    private int limit = Integer.MAX_VALUE;

    public BmobQuery() {
    }

    public BmobQuery(String table) {
        this.table = table;
    }

    /** A bean or BmobPointer value matches a pointer column by objectId. */
    public void addWhereEqualTo(final String key, final Object value) {
        conds.add((s, row) -> compare(row.get(key), value) == 0);
    }

    public void addWhereContains(final String key, final String value) {
        conds.add((s, row) -> row.get(key) instanceof String && ((String) row.get(key)).contains(value));
    }

    public void addWhereContainedIn(final String key, final Collection<?> values) {
        conds.add((s, row) -> values.contains(row.get(key)));
    }

    /** Rows that are members of the relation {@code key} of the owner row. */
    public void addWhereRelatedTo(final String key, final BmobPointer owner) {
        conds.add((s, row) -> {
            Map<String, Object> o = s.table(owner.getClassName()).get(owner.getObjectId());
            return o != null && o.get(key) instanceof Set && ((Set<?>) o.get(key)).contains(row.get("objectId"));
        });
    }

    /** Rows whose pointer {@code key} points at a row of {@code className} matching inner. */
    public void addWhereMatchesQuery(final String key, final String className, final BmobQuery<?> inner) {
        conds.add((s, row) -> {
            Object p = row.get(key);
            Map<String, Object> target = p instanceof BmobPointer ? s.table(className).get(((BmobPointer) p).getObjectId()) : null;
            return target != null && inner.matches(s, target);
        });
    }

    /** Comma list of columns, "-" for descending; replaces an earlier order. */
    public void order(String keys) {
        order = keys.split(",");
    }

    /** Comma list of pointer columns to return as filled objects. */
    public void include(String keys) {
        include = new HashSet<>(Arrays.asList(keys.split(",")));
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void findObjects(Context context, final FindListener<T> listener) {
        if (Store.offline(context)) {
            Store.post(() -> listener.onError(9016, "network unavailable"));
            return;
        }
        Store s = Store.of(context);
        Class<T> c = typeOf(listener);
        final List<T> out = new ArrayList<>();
        List<Map<String, Object>> rows = rows(s, tableFor(c));
        for (Map<String, Object> row : rows.subList(Math.min(skip, rows.size()), (int) Math.min((long) skip + limit, rows.size()))) {
            out.add(s.toBean(c, row, include));
        }
        Store.post(() -> listener.onSuccess(out));
    }

    public void getObject(Context context, String objectId, final GetListener<T> listener) {
        Store s = Store.of(context);
        Class<T> c = typeOf(listener);
        Map<String, Object> row = s.table(tableFor(c)).get(objectId);
        final T bean = row == null ? null : s.toBean(c, row, include);
        Store.post(() -> {
            if (bean != null) listener.onSuccess(bean);
            else listener.onFailure(Store.NOT_FOUND, "object not found");
        });
    }

    public void count(Context context, Class<T> c, final CountListener listener) {
        final int n = rows(Store.of(context), tableFor(c)).size();
        Store.post(() -> listener.onSuccess(n));
    }

    boolean matches(Store s, Map<String, Object> row) {
        for (Cond c : conds) if (!c.test(s, row)) return false;
        return true;
    }

    /** Matching rows in order; ties keep the insertion order, newest first for a descending order. */
    List<Map<String, Object>> rows(Store s, String name) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : s.table(name).values()) if (matches(s, row)) rows.add(row);
        if (order.length > 0 && order[0].startsWith("-")) Collections.reverse(rows);
        Collections.sort(rows, (a, b) -> {
            for (String k : order) {
                boolean desc = k.startsWith("-");
                String key = desc ? k.substring(1) : k;
                int r = compare(a.get(key), b.get(key));
                if (r != 0) return desc ? -r : r;
            }
            return 0;
        });
        return rows;
    }

    private String tableFor(Class<?> c) {
        return table != null ? table : Store.tableOf(c);
    }

    @SuppressWarnings("unchecked")
    static <T> Class<T> typeOf(Object listener) {
        return (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /** Compares by objectId for beans and pointers, numerically for numbers; null comes first. */
    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        a = idOf(a);
        b = idOf(b);
        if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable<Object>) a).compareTo(b);
        return Objects.equals(a, b) ? 0 : 1;
    }

    private static Object idOf(Object v) {
        if (v instanceof BmobObject) return ((BmobObject) v).getObjectId();
        if (v instanceof BmobPointer) return ((BmobPointer) v).getObjectId();
        return v;
    }
}

// Stand-in for the Bmob backend SDK (served by no registry), written from how the app calls it:
// the backend itself, kept in memory, one store per application.
package cn.bmob.v3;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.datatype.BmobRelation;

/**
 * Tables of rows (column name to value) keyed by objectId. A pointer column holds a BmobPointer,
 * a relation column a set of member objectIds. Error codes are the ones tools.BmobCode explains.
 */
final class Store {
    static final int NOT_FOUND = 101, PHONE_TAKEN = 202, NOT_SIGNED_IN = 206, BAD_CODE = 207,
            NO_USER = 208, BAD_PASSWORD = 209, FILE_ERROR = 9015;
    private static final Map<Context, Store> STORES = new WeakHashMap<>();

    /** Weak, so that the application can go away with its store. */
    private final WeakReference<Context> app;
    private final Map<String, Map<String, Map<String, Object>>> tables = new HashMap<>();
    /** Phone number to the last SMS code sent to it. */
    final Map<String, String> smsCodes = new HashMap<>();

    private Store(Context app) {
        this.app = new WeakReference<>(app);
    }

    static synchronized Store of(Context context) {
        Context app = context.getApplicationContext();
        Store s = STORES.get(app);
        if (s == null) STORES.put(app, s = new Store(app));
        return s;
    }

    /** Listeners run on the main thread after the call has returned, as with the SDK. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Without an active network, queries fail (error 9016) as the SDK's do. */
    static boolean offline(Context context) {
        NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return net == null || !net.isConnected();
    }

    static String tableOf(Class<?> c) {
        if (BmobUser.class.isAssignableFrom(c)) return "_User";
        if (BmobInstallation.class.isAssignableFrom(c)) return "_Installation";
        return c.getSimpleName();
    }

    Map<String, Map<String, Object>> table(String name) {
        Map<String, Map<String, Object>> t = tables.get(name);
        if (t == null) tables.put(name, t = new LinkedHashMap<>());
        return t;
    }

    SharedPreferences prefs() {
        return app.get().getSharedPreferences("bmob", Context.MODE_PRIVATE);
    }

    /** This device's installation id, made once per application. */
    String installationId() {
        String id = prefs().getString("installationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString("installationId", id).apply();
        }
        return id;
    }

    /** The signed-in user's row, or null. Only its objectId is cached, so the row is always current. */
    Map<String, Object> currentUser() {
        String id = prefs().getString("user", null);
        return id == null ? null : table("_User").get(id);
    }

    void setCurrentUser(String objectId) {
        prefs().edit().putString("user", objectId).apply();
    }

    void insert(BmobObject o) {
        Map<String, Object> row = new HashMap<>();
        o.setObjectId(UUID.randomUUID().toString().replace("-", "").substring(0, 10));
        o.createdAt = now();
        row.put("objectId", o.getObjectId());
        row.put("createdAt", o.createdAt);
        write(o, row);
        table(o.getTableName()).put(o.getObjectId(), row);
    }

    /** Writes the non-null fields and pending increments of o; false when its row is missing. */
    boolean update(BmobObject o) {
        Map<String, Object> row = o.getObjectId() == null ? null : table(o.getTableName()).get(o.getObjectId());
        if (row == null) return false;
        write(o, row);
        return true;
    }

    @SuppressWarnings("unchecked")
    private void write(BmobObject o, Map<String, Object> row) {
        for (Field f : fields(o.getClass())) {
            Object v = get(f, o);
            String k = f.getName();
            if (v == null || k.equals("objectId") || k.equals("createdAt") || k.equals("updatedAt")) continue;
            if (v instanceof BmobRelation) {
                Set<String> members = row.get(k) instanceof Set ? (Set<String>) row.get(k) : new LinkedHashSet<String>();
                members.addAll(((BmobRelation) v).getAdded());
                members.removeAll(((BmobRelation) v).getRemoved());
                v = members;
            } else if (v instanceof BmobObject) {
                v = new BmobPointer((BmobObject) v);
            } else if (v instanceof List) {
                v = new ArrayList<>((List<?>) v);
            }
            row.put(k, v);
        }
        for (Map.Entry<String, Number> e : o.increments.entrySet()) {
            Object old = row.get(e.getKey());
            Number n = e.getValue(), base = old instanceof Number ? (Number) old : 0, sum;
            if (n instanceof Float || n instanceof Double || old instanceof Float || old instanceof Double) {
                sum = base.doubleValue() + n.doubleValue();
            } else if (old instanceof Long) {
                sum = base.longValue() + n.longValue();
            } else {
                sum = base.intValue() + n.intValue();
            }
            row.put(e.getKey(), sum);
        }
        o.increments.clear();
        o.updatedAt = now();
        row.put("updatedAt", o.updatedAt);
    }

    <T> T toBean(Class<T> c, Map<String, Object> row, Set<String> include) {
        T bean;
        try {
            try {
                bean = c.getDeclaredConstructor().newInstance();
            } catch (NoSuchMethodException e) {
                bean = c.getDeclaredConstructor(Context.class).newInstance(app.get());
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot make a " + c, e);
        }
        fill(bean, row, include);
        return bean;
    }

    /** Copies a row into a bean: pointers become objects (filled when included), never the password. */
    @SuppressWarnings("unchecked")
    void fill(Object bean, Map<String, Object> row, Set<String> include) {
        for (Field f : fields(bean.getClass())) {
            Object v = row.get(f.getName());
            Class<?> t = f.getType();
            if (v == null || f.getName().equals("password") || t == BmobRelation.class) continue;
            if (v instanceof BmobPointer) {
                if (!BmobObject.class.isAssignableFrom(t)) continue;
                BmobPointer p = (BmobPointer) v;
                Map<String, Object> target = table(p.getClassName()).get(p.getObjectId());
                v = toBean(t, include.contains(f.getName()) && target != null
                        ? target : Collections.<String, Object>singletonMap("objectId", p.getObjectId()),
                        Collections.<String>emptySet());
            } else if (v instanceof Number) {
                Number n = (Number) v;
                if (t == Integer.class) v = n.intValue();
                else if (t == Long.class) v = n.longValue();
                else if (t == Float.class) v = n.floatValue();
                else if (t == Double.class) v = n.doubleValue();
            } else if (v instanceof List) {
                v = new ArrayList<>((List<?>) v);
            }
            if (t.isInstance(v)) set(f, bean, v);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Declared fields of the class hierarchy, without static and transient ones. */
    static List<Field> fields(Class<?> c) {
        List<Field> out = new ArrayList<>();
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || f.isSynthetic()) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object o, Object v) {
        try {
            f.set(o, v);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new IllegalStateException(e);
        }
    }
}

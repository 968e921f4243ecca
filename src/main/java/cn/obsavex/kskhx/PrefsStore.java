/*
 * Stores typed values in a named SharedPreferences file, looked up from the application context on
 * every call. put() picks the typed setter from the value's runtime class, removes the key on
 * null, and stores anything else as text. get() returns the stored value only when its class
 * matches the default's class. Lists are kept as Gson JSON strings.
 */
package cn.obsavex.kskhx;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsavex.ksk.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * A persistent key/value store in the app's SharedPreferences; values are read back with the type
 * of the default given.
 */
public class PrefsStore {

    private final String name;

    protected PrefsStore(String name) {
        this.name = name;
    }

    private SharedPreferences prefs() {
        return MyApplication.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T def) {
        SharedPreferences prefs = prefs();
        // A key that was never written, or was removed by put(key, null), yields the default.
        if (!prefs.contains(key)) {
            return def;
        }
        Object value = prefs.getAll().get(key);
        // With a null default the stored value is returned unchecked, whatever its type.
        if (def == null || def.getClass().isInstance(value)) {
            return (T) value;
        }
        // On a type mismatch a String default gets the value as text, so a stored int 5 read with
        // "" gives "5". Any other default is returned unchanged, so a stored "5" read with int 0
        // gives 0.
        return def instanceof String ? (T) String.valueOf(value) : def;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            // Everything else, including Double and beans, is stored as its String.valueOf text
            // and reads back as a String.
            editor.putString(key, String.valueOf(value));
        }
        // apply() updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    public String getString(String key, String def) {
        return get(key, def);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public boolean getBoolean(String key, boolean def) {
        return get(key, def);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public int getInt(String key, int def) {
        return get(key, def);
    }

    public float getFloat(String key, float def) {
        return get(key, def);
    }

    public <T> List<T> getList(String key, Class<T> type) {
        String json = getString(key, "");
        // A missing key or an empty stored string yields a new, empty list.
        if (json.isEmpty()) {
            return new ArrayList<T>();
        }
        // Building List<type> lets Gson create elements of the given class instead of generic
        // maps.
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    public void putList(String key, List<?> list) {
        put(key, new Gson().toJson(list));
    }
}

/*
 * A stand-in for the Bukkit server API: a plug-in's config.yml, read by dotted paths. A path that
 * the file lacks falls back to the jar's config.yml, then to the default the caller gives.
 */
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileConfiguration {

    private final Map<String, Object> values;
    private final Map<String, Object> defaults;

    public FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    private Object get(String path) {
        Object v = find(values, path);
        return v != null ? v : find(defaults, path);
    }

    private static Object find(Object section, String path) {
        for (String key : path.split("\\.")) {
            if (!(section instanceof Map)) return null;
            section = ((Map<?, ?>) section).get(key);
        }
        return section;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        Object v = get(path);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public String getString(String path, String def) {
        Object v = get(path);
        return v == null ? def : String.valueOf(v);
    }

    public double getDouble(String path, double def) {
        Object v = get(path);
        return v instanceof Number ? ((Number) v).doubleValue() : def;
    }

    /** The list's items as strings; empty when the path holds no list. */
    public List<String> getStringList(String path) {
        Object v = get(path);
        List<String> list = new ArrayList<>();
        if (v instanceof List) {
            for (Object o : (List<?>) v) {
                if (o != null) list.add(String.valueOf(o));
            }
        }
        return list;
    }
}

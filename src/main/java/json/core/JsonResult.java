/*
 * JsonResult is the object side of the JSON layer and JsonArray is the array side. Reads convert
 * org.json failures to JsonException. Writes go through put, which turns JsonResult, JsonArray,
 * maps, collections and Java arrays into org.json values before storing them. Objects returned by
 * getObject and getArray wrap the same underlying JSONObject and JSONArray, so changing them
 * changes this object.
 */
package json.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A JSON object: the app's reader and writer of JSON texts, backed by org.json.
 */
public class JsonResult {

    /**
     * Package-private so that JsonArray.get and unwrap can reach it. It is the only state and is
     * never replaced after construction.
     */
    final JSONObject json;

    public JsonResult() {
        json = new JSONObject();
    }

    /**
     * A null text throws NullPointerException inside org.json, which is mapped to JsonException
     * like any parse error.
     */
    public JsonResult(String text) {
        try {
            json = new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            throw new JsonException(e);
        }
    }

    /**
     * Each entry goes through put, so nested maps, lists and wrappers are converted exactly as a
     * single put would convert them.
     */
    public JsonResult(Map<String, ?> map) {
        json = new JSONObject();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Wraps the given object without copying it. Used by getObject and wrap.
     */
    JsonResult(JSONObject json) {
        this.json = json;
    }

    /** True when the key is missing or holds null. */
    public boolean isNull(String key) {
        return json.isNull(key);
    }

    public String getString(String key) {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public int getInt(String key) {
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public long getLong(String key) {
        try {
            return json.getLong(key);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public double getDouble(String key) {
        try {
            return json.getDouble(key);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public boolean getBoolean(String key) {
        try {
            return json.getBoolean(key);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonResult getObject(String key) {
        try {
            return new JsonResult(json.getJSONObject(key));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonArray getArray(String key) {
        try {
            return new JsonArray(json.getJSONArray(key));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    /** Sets key to value (a JsonResult, JsonArray, map, collection, string, number or boolean). */
    public JsonResult put(String key, Object value) {
        // The value is unwrapped first, so a JsonResult is stored as its JSONObject. With
        // org.json, putting a null value removes the key. Returns this so that calls can be
        // chained.
        try {
            json.put(key, unwrap(value));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
        return this;
    }

    public Object remove(String key) {
        // Returns the old value wrapped the same way get does. A missing key gives null.
        return wrap(json.remove(key));
    }

    @Override
    public String toString() {
        return json.toString();
    }

    /**
     * Turns org.json values into this layer's types. JSONObject.NULL maps to null, so callers
     * never see the org.json marker. Strings, numbers and booleans pass through unchanged.
     */
    static Object wrap(Object value) {
        if (value instanceof JSONObject) {
            return new JsonResult((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new JsonArray((JSONArray) value);
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }

    /**
     * The reverse of wrap. For example, a List of 1 and 2 becomes a JSONArray through
     * JSONObject.wrap. Any other value, including null, is passed through to JSONObject.put as it
     * is.
     */
    static Object unwrap(Object value) {
        if (value instanceof JsonResult) {
            return ((JsonResult) value).json;
        }
        if (value instanceof JsonArray) {
            return ((JsonArray) value).array;
        }
        if (value instanceof Map || value instanceof java.util.Collection || (value != null && value.getClass().isArray())) {
            return JSONObject.wrap(value);
        }
        return value;
    }
}

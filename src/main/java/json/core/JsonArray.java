/*
 * JsonArray and JsonResult wrap org.json's JSONArray and JSONObject. Every org.json JSONException,
 * and a NullPointerException from parsing null text, is rethrown as the unchecked JsonException. A
 * nested object or array is handed out as a JsonResult or JsonArray around the same org.json
 * instance. The two classes reach into each other through package-private fields and constructors:
 * JsonResult.wrap converts values that are read, and JsonResult.unwrap converts values that are
 * written.
 */
package json.core;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSON array: elements are read by index; objects and arrays come back as JsonResult and
 * JsonArray.
 */
public class JsonArray {

    /**
     * Package-private so that JsonResult.unwrap can pass this array to org.json when a JsonArray
     * is stored as a value.
     */
    final JSONArray array;

    public JsonArray() {
        array = new JSONArray();
    }

    /**
     * Null text makes org.json throw NullPointerException, so it is caught here as well and turned
     * into a JsonException.
     */
    public JsonArray(String text) {
        try {
            array = new JSONArray(text);
        } catch (JSONException | NullPointerException e) {
            throw new JsonException(e);
        }
    }

    /**
     * Keeps the given array itself, so a change made through this wrapper is seen by the object or
     * array that holds it.
     */
    JsonArray(JSONArray array) {
        this.array = array;
    }

    public int length() {
        return array.length();
    }

    /**
     * Goes through JsonResult.wrap: a nested object becomes a JsonResult, an array becomes a
     * JsonArray and JSON null becomes Java null. An index out of range raises a JsonException.
     */
    public Object get(int index) {
        try {
            return JsonResult.wrap(array.get(index));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonResult getObject(int index) {
        try {
            return new JsonResult(array.getJSONObject(index));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonArray getArray(int index) {
        try {
            return new JsonArray(array.getJSONArray(index));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public String getString(int index) {
        try {
            return array.getString(index);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public int getInt(int index) {
        try {
            return array.getInt(index);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public long getLong(int index) {
        try {
            return array.getLong(index);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    @Override
    public String toString() {
        return array.toString();
    }
}

/*
 * Static helpers that read a JSON member with a fallback, plus a digit check.
 */
package cn.norrovia.utils;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class ULTool {

    // A string member gives its text, another non-null member its JSON text, else defaultVal.
    public static String GetJsonVal(JsonObject json, String key, String defaultVal) {
        JsonValue value = json.get(key);
        if (value == null || value.isNull()) {
            return defaultVal;
        }
        // {"n":3} gives "3", and {"o":{"a":1}} gives the text {"a":1}.
        return value.isString() ? value.asString() : value.toString();
    }

    public static boolean GetJsonValBoolean(JsonObject json, String key, boolean defaultVal) {
        JsonValue value = json.get(key);
        // Only a JSON boolean counts; the string "true" returns defaultVal.
        return value != null && value.isBoolean() ? value.asBoolean() : defaultVal;
    }

    public static boolean isInteger(String text) {
        // The whole text must match: "-12" passes, while "1a" and "" fail.
        return text.matches("-?\\d+");
    }
}

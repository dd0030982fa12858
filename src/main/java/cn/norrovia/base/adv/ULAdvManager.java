/*
 * Static switchboard between the game and the adv objects. The game's show, close and click calls
 * go to the one object under the given advKey, while set-version, dispose and init-state calls
 * visit every object in registration order. Each outgoing event becomes one message: a head of
 * advKey and msg, plus a data array of the given JSON objects in argument order.
 */
package cn.norrovia.base.adv;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.norrovia.base.NorroViaManager;

/**
 * Passes the game's calls to the adv objects by advKey, and hands the game one message for each
 * event: its name and a JSON of the advKey, the text and the JSON objects given.
 */
public class ULAdvManager {

    /**
     * Filled by ULAdvNativeObjectBase's constructor; a second object under an existing advKey
     * replaces the first but keeps its place in the order.
     */
    static final Map<String, ULAdvNativeObjectBase> advObjects = new LinkedHashMap<>();

    public static void showAdv(String advKey, JsonObject tag) {
        // An unregistered advKey gives null here and then a NullPointerException; close and click
        // behave the same way.
        advObjects.get(advKey).showAdv(tag);
    }

    public static void closeNativeAdv(String advKey, JsonValue tag) {
        advObjects.get(advKey).closeNativeAdv(tag);
    }

    public static void clickNativeAdv(String advKey, JsonValue tag) {
        advObjects.get(advKey).clickNativeAdv(tag);
    }

    public static void receiveSetVersion() {
        for (ULAdvNativeObjectBase advObject : advObjects.values()) {
            advObject.receiveSetVersion();
        }
    }

    public static void onDisposeModule() {
        for (ULAdvNativeObjectBase advObject : advObjects.values()) {
            advObject.onDisposeModule();
        }
    }

    // Hands a module's init state to the adv objects whose main class it is.
    public static void receiveInitState(String mainClassName, boolean state) {
        for (ULAdvNativeObjectBase advObject : advObjects.values()) {
            // An object whose getMainClassName returns null is skipped, not matched.
            if (mainClassName.equals(advObject.getMainClassName())) {
                advObject.receiveInitState(state);
            }
        }
    }

    public static void onAdvObjectLifeCycleRequest(String advKey) {
        // A null msg is sent as JSON null, and no objects give an empty array:
        // {"advKey":"k","msg":null,"data":[]}.
        dispatchToGame("onAdvObjectLifeCycleRequest", head(advKey, null));
    }

    public static void onAdvObjectLifeCycleShow(String advKey, String msg, JsonObject skipObject) {
        dispatchToGame("onAdvObjectLifeCycleShow", head(advKey, msg), skipObject);
    }

    public static void onAdvObjectLifeCycleSuccess(String advKey, String msg, JsonObject adInfo, JsonObject showData) {
        dispatchToGame("onAdvObjectLifeCycleSuccess", head(advKey, msg), adInfo, showData);
    }

    public static void onAdvObjectLifeCycleClose(String advKey, JsonObject adInfo, JsonObject showData) {
        dispatchToGame("onAdvObjectLifeCycleClose", head(advKey, null), adInfo, showData);
    }

    public static void onAdvObjectLifeCycleSkip(String advKey, String msg, JsonObject skipObject) {
        dispatchToGame("onAdvObjectLifeCycleSkip", head(advKey, msg), skipObject);
    }

    public static void onAdvObjectLifeCycleClick(String advKey, String msg, JsonObject adInfo, JsonObject tag) {
        dispatchToGame("onAdvObjectLifeCycleClick", head(advKey, msg), adInfo, tag);
    }

    public static void responseOpenNativeAdvResult(JsonObject skipObject, String advType, int code, String msg, JsonObject adInfo) {
        // Here the head holds advType and code instead of advKey, and data puts skipObject before
        // adInfo, the reverse of the success and close events.
        dispatchToGame("responseOpenNativeAdvResult",
                new JsonObject().add("advType", advType).add("code", code).add("msg", msg), skipObject, adInfo);
    }

    static JsonObject head(String advKey, String msg) {
        return new JsonObject().add("advKey", advKey).add("msg", msg);
    }

    /**
     * Adds data to the given head in place; for example head "k","ok" with {"advId":1} and
     * {"title":"T"} gives {"advKey":"k","msg":"ok","data":[{"advId":1},{"title":"T"}]}.
     */
    static void dispatchToGame(String name, JsonObject head, JsonObject... objects) {
        JsonArray data = new JsonArray();
        for (JsonObject object : objects) {
            data.add(object);
        }
        NorroViaManager.sendMessageToGame(name, head.add("data", data));
    }
}

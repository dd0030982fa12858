/*
 * Base class for a module's adv objects. Building one registers it in ULAdvManager.advObjects
 * under advKey, replacing any earlier object with that key, so the game's calls for the key reach
 * its abstract hooks. Subclasses keep their show state through the setters. They send fail and
 * skip events, already tagged with this advKey, through the two helpers.
 */
package cn.norrovia.base.adv;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * An adv object of a module: it registers with ULAdvManager under its advKey, which passes it
 * the game's calls, and keeps the state of its latest show.
 */
public abstract class ULAdvNativeObjectBase {

    private final String advKey;
    private final String arg;
    private final String advType;
    protected boolean isInit;
    protected boolean initState;
    private JsonObject showData;
    private boolean opened;
    private boolean nativeShowState;
    private JsonObject nativeData;
    private int preLoadState;

    public ULAdvNativeObjectBase(String oAdvKey, String oArg, String oAdvType) {
        advKey = oAdvKey;
        arg = oArg;
        advType = oAdvType;
        ULAdvManager.advObjects.put(advKey, this);
    }

    public String getAdvKey() {
        return advKey;
    }

    public String getArg() {
        return arg;
    }

    public String getAdvType() {
        return advType;
    }

    public String getLogTag() {
        // Uses the runtime class, so a subclass Foo with advKey "native" logs as "Foo_native".
        return getClass().getSimpleName() + "_" + advKey;
    }

    public JsonObject getShowData() {
        return showData;
    }

    public void setShowData(JsonObject data) {
        showData = data;
    }

    public void setOpened(boolean state) {
        opened = state;
    }

    public boolean isNativeShowState() {
        return nativeShowState;
    }

    public void setNativeShowState(boolean state) {
        nativeShowState = state;
    }

    public void setNativeData(JsonObject data) {
        nativeData = data;
    }

    public void setPreLoadState(int state) {
        preLoadState = state;
    }

    protected void dispatchFailMsgToMc(String name, String msg) {
        // The event carries this advKey and msg with an empty data array.
        ULAdvManager.dispatchToGame(name, ULAdvManager.head(advKey, msg));
    }

    protected void advSkip(JsonObject tag, String msg) {
        // The request's tag is the only data element, so the game can match the skip to its
        // request.
        ULAdvManager.onAdvObjectLifeCycleSkip(advKey, msg, tag);
    }

    public abstract void onInitModule();

    public abstract void onDisposeModule();

    public abstract JsonObject onResultChannelInfo(JsonObject temp);

    public abstract String onJsonAPI(String tag);

    public abstract String onJsonRpcCall(String json);

    protected abstract void receiveMainActivityCreate();

    protected abstract void receiveSetVersion();

    /**
     * ULAdvManager.receiveInitState reaches this object only when this equals the module's main
     * class name.
     */
    public abstract String getMainClassName();

    public abstract void showAdv(JsonObject tag);

    protected abstract void loadAdv();

    public abstract void closeAdv(JsonValue tag);

    /**
     * Gets the game's JSON as given, which need not be an object.
     */
    protected abstract void closeNativeAdv(JsonValue advTag);

    protected abstract void clickNativeAdv(JsonValue tag);

    protected abstract void initAdv();

    public abstract void receiveInitState(boolean state);
}

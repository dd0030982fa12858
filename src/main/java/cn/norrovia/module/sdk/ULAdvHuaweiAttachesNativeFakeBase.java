/*
 * Runs the same native-ad lifecycle as its sibling base, but on HANativeFakeData responses.
 * initAdv gets the shared manager from ULAdvHuaweiAttaches and binds a provider that builds
 * ULAdvHuaweiAttachesNativeFakeItem objects under getArg(). showAdv maps a successful response to
 * title, desc, url, targetTitle and adSource, reports show, success and close, then answers the
 * caller. Click and close look up the response bound to an advId, and a click also calls onClick
 * on the data object itself. tagMap, filled by showAdv, supplies a tag for clicks that arrive
 * without one.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.text.TextUtils;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvINativeItemCallBack;
import cn.norrovia.base.adv.ULAdvINativeItemProvider;
import cn.norrovia.base.adv.ULAdvINativeObjectItem;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvNativeManager;
import cn.norrovia.base.adv.ULAdvNativeObjectBase;
import cn.norrovia.base.adv.ULAdvNativeResponseDataItem;
import cn.norrovia.base.adv.ULAdvRecord;
import cn.norrovia.module.sdk.hafake.HANativeFakeData;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;

public class ULAdvHuaweiAttachesNativeFakeBase extends ULAdvNativeObjectBase {

    /**
     * Defaults substituted when the data object returns a null or empty title, description or
     * target title.
     */
    private final static String DEFAULT_TITLE = "广告";
    private final static String DEFAULT_DESC = "哇!这个实在太棒啦!";
    private final static String DEFAULT_TARGET_TITLE = "查看广告";

    /**
     * Assigned only in initAdv. Until then only onDisposeModule tolerates the null, and showAdv is
     * kept out by the isInit check.
     */
    private ULAdvNativeManager nativeManager;

    /**
     * Keyed by advId with the tag given to showAdv. Later shows with the same advId replace the
     * entry, and nothing here removes entries.
     */
    private HashMap<String, String> tagMap = new HashMap<>();

    public ULAdvHuaweiAttachesNativeFakeBase(String oAdvKey, String oArg, String oAdvType) {
        super(oAdvKey, oArg, oAdvType);
    }

    @Override
    public void onInitModule() {

    }

    @Override
    public void onDisposeModule() {
        if (nativeManager != null) {
            // Uses getArg(), the key under which initAdv bound the provider.
            ULAdvINativeObjectItem item = nativeManager.getObjectItemByAdvKey(getArg());
            if (item != null) {
                item.onDispose();
            }
        }
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject temp) {
        return null;
    }

    @Override
    public String onJsonAPI(String tag) {
        return null;
    }

    @Override
    public String onJsonRpcCall(String json) {
        return null;
    }

    @Override
    protected void receiveMainActivityCreate() {

    }

    @Override
    protected void receiveSetVersion() {
        initAdv();
    }

    @Override
    public String getMainClassName() {
        return ULAdvHuaweiAttaches.class.getSimpleName();
    }

    @Override
    public void showAdv(final JsonObject tag) {
        // Without init, this reports a failure and skips, with ULAdvHuaweiAttaches.initError as
        // the reason unless it is empty, in which case "adv not init" is used.
        if (!isInit) {
            ULLog.e(getLogTag(), "初始化还未完成,无法展示广告");
            dispatchFailMsgToMc("eventShowHuaweiAttachesAdvCallBack",
                    "初始化还未完成,无法展示广告");
            advSkip(tag, TextUtils.isEmpty(ULAdvHuaweiAttaches.initError) ? "adv not init"
                    : ULAdvHuaweiAttaches.initError);
            return;
        }
        // Example: {"advId":"7"} with no tag records "7" -> "".
        String advId = ULTool.GetJsonVal(tag, "advId", "");
        String customTag = ULTool.GetJsonVal(tag, "tag","");
        tagMap.put(advId, customTag);
        setShowData(tag);
        ULAdvRecord.getInstance().upDateAdvRecord(
                ULAdvRecord.getInstance().getRecordFormat(getLogTag(), "showAdv", getAdvType(), getArg()));
        ULAdvManager.onAdvObjectLifeCycleRequest(getAdvKey());
        Activity activity = NorroViaManager.getGameActivity();
        // The provider bound in initAdv supplies the item, and the result comes back through
        // onLoadSuccess or onLoadFailed.
        nativeManager.getAdvItem(activity, getAdvKey(), getArg(), tag, new ULAdvNativeManager.ULAdvINativeCallBack() {
            @Override
            public void onLoadSuccess(JsonObject skipObject, final String advKey, final String arg, ULAdvNativeResponseDataItem responseItem) {
                ULLog.i(getLogTag(), "onLoadSuccess:" + arg);

                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(getLogTag(), "showAdv", "onLoadSuccess", getAdvType(), arg));
                setOpened(true);
                setNativeShowState(true);
                // The cast requires that items built by the bound provider return
                // HANativeFakeData.
                final HANativeFakeData nativeAd = (HANativeFakeData) responseItem.getResponse();
                JsonObject adInfoJO = new JsonObject();
                adInfoJO.set("title", getTitle(nativeAd));
                adInfoJO.set("desc", getDesc(nativeAd));
                adInfoJO.set("url", getUrl(nativeAd));
                adInfoJO.set("targetTitle", getTargetTitle(nativeAd));
                adInfoJO.set("adSource", getAdSource(nativeAd));
                setNativeData(adInfoJO);
                ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "展示广告成功", skipObject);
                // Success receives skipObject here as its data argument.
                ULAdvManager.onAdvObjectLifeCycleSuccess(getAdvKey(), "展示广告成功", adInfoJO, skipObject);
                //模拟关闭广告
                setOpened(false);
                ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), adInfoJO, skipObject);
                // With isModuleCheck true in skipObject, the ad JSON is sent through
                // dispatchFailMsgToMc instead of responseOpenNativeAdvResult.
                if (ULTool.GetJsonValBoolean(skipObject, "isModuleCheck", false)) {
                    dispatchFailMsgToMc("eventShowHuaweiAttachesAdvCallBack", adInfoJO.toString());
                    return;
                }
                ULAdvManager.responseOpenNativeAdvResult(skipObject, getAdvType(), 1, "加载原生广告数据成功", adInfoJO);
            }

            @Override
            public void onLoadFailed(JsonObject skipObject, final String advKey, final String arg, final String errMsg) {
                ULLog.e(getLogTag(), "onLoadFailed: arg = " + arg + "; errMsg = " + errMsg);
                ULAdvRecord.getInstance().upDateAdvRecord(
                        ULAdvRecord.getInstance().getRecordFormat(getLogTag(), "showAdv", "onLoadFailed", getAdvType(), arg, errMsg));
                // Failure is reported only as a skip, with the manager's error message.
                ULAdvManager.onAdvObjectLifeCycleSkip(getAdvKey(), errMsg, skipObject);
            }
        });
    }

    @Override
    protected void loadAdv() {

    }

    @Override
    public void closeAdv(final JsonValue tag) {

    }

    @Override
    protected void closeNativeAdv(JsonValue advTag){
      setOpened(false);
      // advTag must be a JSON object for asObject.
      String advId = ULTool.GetJsonVal(advTag.asObject(), "advId", "");
      ULAdvNativeResponseDataItem responseItem = nativeManager.pollBindResponse(advId);
      JsonObject adInfoJO = new JsonObject();
      // With no bound response, close is still reported, with an empty title.
      if (responseItem == null){
        adInfoJO.set("title","");
      } else {
        HANativeFakeData nativeAd = (HANativeFakeData) responseItem.getResponse();
        adInfoJO.set("title", getTitle(nativeAd));
      }
      // Reported at most once per show, since this resets the flag that onLoadSuccess set.
      if (isNativeShowState()) {
        setNativeShowState(false);
        ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), adInfoJO, getShowData());
      }
    }

    @Override
    protected void clickNativeAdv(final JsonValue tag) {
      //获取是否使用特定tag值
      JsonObject jsonObject = tag.asObject();
      String advId = ULTool.GetJsonVal(jsonObject, "advId", "");
      String jsonTag = ULTool.GetJsonVal(jsonObject, "tag", "");
      // Only an empty tag combined with an integer advId pulls the tag stored at show time.
      // Example: advId "7" with "7" -> "bag" stored gets tag "bag"; an advId that was never stored
      // gets "".
      if ("".equals(jsonTag) && ULTool.isInteger(advId)) {
        String customTag = tagMap.get(advId);
        jsonObject.add("tag", customTag == null ? "" : customTag);
      }
      ULAdvNativeResponseDataItem item = nativeManager.pollBindResponse(advId);
      // An unknown advId ends the click silently, with no report.
      if (item == null){
        return;
      }
      item.onClick();
      HANativeFakeData nativeAd = (HANativeFakeData) item.getResponse();
      // The click is passed to both the response item and its data object before it is reported.
      nativeAd.onClick();
      JsonObject adInfoJO = new JsonObject();
      adInfoJO.set("title", getTitle(nativeAd));
      ULAdvManager.onAdvObjectLifeCycleClick(getAdvKey(), "点击", adInfoJO, jsonObject);
      // After reporting, every response of the item is unbound and pollUsingItem is called for the
      // advId.
      nativeManager.unBindResponseAll(item);
      nativeManager.pollUsingItem(advId);
    }

    @Override
    protected void initAdv() {
        // Guards: an activity must exist, the init state must be true, and init must not have run.
        // isInit is set first, so re-entry through receiveSetVersion or receiveInitState stops
        // here.
        if (NorroViaManager.getGameActivity() == null) {
            return;
        }
        if (!initState) {
            return;
        }
        if (isInit) {
            return;
        }
        isInit = true;

        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(getLogTag(), "initAdv", getAdvType(), getArg()));
        setPreLoadState(1);
        nativeManager = ULAdvHuaweiAttaches.getNativeManager();

        // Binds at most one provider per getArg() and keeps any provider already registered for
        // that key.
        if (nativeManager.getProviderByAdvKey(getArg()) == null) {
            nativeManager.bindNativeObjectItem(getArg(), new ULAdvINativeItemProvider() {
                @Override
                public ULAdvINativeObjectItem getItem(Activity oActivity, String oAdvType, String oAdvKey, ULAdvINativeItemCallBack oCallBack) {
                    return new ULAdvHuaweiAttachesNativeFakeItem(oActivity, oAdvType, oAdvKey, oCallBack);
                }
            });
        }
    }

    @Override
    public void receiveInitState(boolean state) {
        // A false state is stored but leaves an earlier init in place.
        initState = state;
        if (initState) {
            initAdv();
        }
    }

    // Huawei原生广告回调 - 广告的来源
    private String getAdSource(HANativeFakeData nativeAd) {
      // The source is always reported as an empty string.
      return "";
    }

    protected String getUrl(HANativeFakeData oAdData) {
        if (oAdData == null) {
            return "";
        }
        String tUrl = "";
        String iconUrl = oAdData.getIconUrl();
        String imageUrl = oAdData.getImageUrl();
        // The icon URL wins when it is non-empty, and otherwise the image URL is used. Example:
        // icon "", image "a.png" gives "a.png"; both empty or null give "".
        if (iconUrl != null && !iconUrl.isEmpty()) {
            tUrl = iconUrl;
        } else if (imageUrl != null && !imageUrl.isEmpty()) {
            tUrl = imageUrl;
        }
        return tUrl;
    }

    protected String getTargetTitle(HANativeFakeData oNativeShowData) {
        // This and the following getters require a non-null oNativeShowData.
        String targetTitle = oNativeShowData.getTargetTitle();
        return (targetTitle == null || "".equals(targetTitle) ) ? DEFAULT_TARGET_TITLE : targetTitle;
    }

    protected String getTitle(HANativeFakeData oNativeShowData) {
      String title = oNativeShowData.getTitle();
      return (title == null || "".equals(title)) ? DEFAULT_TITLE : title;
    }

    //文本描述，完整描述，比如：哇!这个实在太棒啦!
    protected String getDesc(HANativeFakeData oNativeShowData) {
      String des = oNativeShowData.getDes();
      return (des == null || "".equals(des)) ? DEFAULT_DESC : des;
    }
}

/*
 * Adapts a native-ad source to the ULAdvNativeObjectBase lifecycle. initAdv is reached through
 * receiveSetVersion or receiveInitState(true); it takes the shared ULAdvNativeManager from
 * ULAdvHuaweiAttaches and binds a provider that builds ULAdvHuaweiAttachesNativeItem objects under
 * getArg(). showAdv asks that manager for an item. On success it turns the TLNativeAd response
 * into a JSON object with title, desc, url, targetTitle and adSource, reports show, success and
 * close to ULAdvManager, and returns the data. Later click and close calls look up the bound
 * response by advId, and tagMap lets a click that has no tag reuse the tag given at show time.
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
import cn.norrovia.utils.ULTool;

import com.bllllllll.sdk.oplllllll.TLImage;
import com.bllllllll.sdk.oplllllll.TLNativeAd;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;
import java.util.List;

public class ULAdvHuaweiAttachesNativeBase extends ULAdvNativeObjectBase {

    /**
     * Fallback texts, used when the ad leaves its title, description or button text null or empty.
     */
    private final static String DEFAULT_TITLE = "广告";
    private final static String DEFAULT_DESC = "哇!这个实在太棒啦!";
    private final static String DEFAULT_TARGET_TITLE = "查看广告";

    /**
     * Null until initAdv assigns it. onDisposeModule checks for null, and showAdv is guarded by
     * isInit, which initAdv sets in the same pass.
     */
    private ULAdvNativeManager nativeManager;

    /**
     * Maps an advId to the tag passed to showAdv. A repeated advId overwrites its entry, and this
     * class never removes entries.
     */
    private HashMap<String, String> tagMap = new HashMap<>();

    public ULAdvHuaweiAttachesNativeBase(String oAdvKey, String oArg, String oAdvType) {
        super(oAdvKey, oArg, oAdvType);
    }

    @Override
    public void onInitModule() {

    }

    @Override
    public void onDisposeModule() {
        // Disposes the item registered under getArg(), the same key that initAdv binds the
        // provider to.
        if (nativeManager != null) {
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
        // Before init, the caller gets a failure message and a skip. The skip reason is
        // ULAdvHuaweiAttaches.initError when it is non-empty, otherwise "adv not init".
        if (!isInit) {
            ULLog.e(getLogTag(), "初始化还未完成,无法展示广告");
            dispatchFailMsgToMc("eventShowHuaweiAttachesAdvCallBack",
                    "初始化还未完成,无法展示广告");
            advSkip(tag, TextUtils.isEmpty(ULAdvHuaweiAttaches.initError) ? "adv not init"
                    : ULAdvHuaweiAttaches.initError);
            return;
        }
        // Example: a tag {"advId":"3","tag":"shop"} stores "3" -> "shop". If both keys are
        // missing, "" -> "" is stored.
        String advId = ULTool.GetJsonVal(tag, "advId", "");
        String customTag = ULTool.GetJsonVal(tag, "tag","");
        tagMap.put(advId, customTag);
        setShowData(tag);
        ULAdvRecord.getInstance().upDateAdvRecord(
                ULAdvRecord.getInstance().getRecordFormat(getLogTag(), "showAdv", getAdvType(), getArg()));
        ULAdvManager.onAdvObjectLifeCycleRequest(getAdvKey());
        Activity activity = NorroViaManager.getGameActivity();
        // The manager resolves the item through the provider bound in initAdv and answers through
        // exactly one of the two callbacks below.
        nativeManager.getAdvItem(activity, getAdvKey(), getArg(), tag, new ULAdvNativeManager.ULAdvINativeCallBack() {
            @Override
            public void onLoadSuccess(JsonObject skipObject, final String advKey, final String arg, ULAdvNativeResponseDataItem responseItem) {
                ULLog.i(getLogTag(), "onLoadSuccess:" + arg);

                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(getLogTag(), "showAdv", "onLoadSuccess", getAdvType(), arg));
                setOpened(true);
                setNativeShowState(true);
                // The cast requires that items built by the bound provider return TLNativeAd
                // responses.
                final TLNativeAd tlNativeAd = (TLNativeAd) responseItem.getResponse();
                JsonObject adInfoJO = new JsonObject();
                adInfoJO.set("title", getTitle(tlNativeAd));
                adInfoJO.set("desc", getDesc(tlNativeAd));
                adInfoJO.set("url", getUrl(tlNativeAd));
                adInfoJO.set("targetTitle", getTargetTitle(tlNativeAd));
                adInfoJO.set("adSource", getAdSource(tlNativeAd));
                setNativeData(adInfoJO);
                // Show, success and close are reported back to back, so the lifecycle finishes
                // inside this callback. The native show state stays true until closeNativeAdv
                // clears it.
                ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "展示广告成功", skipObject);
                ULAdvManager.onAdvObjectLifeCycleSuccess(getAdvKey(), "展示广告成功", adInfoJO, getShowData());
                //模拟关闭广告
                setOpened(false);
                ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), adInfoJO, skipObject);
                // When skipObject has isModuleCheck set to true, the ad JSON goes out through
                // dispatchFailMsgToMc and responseOpenNativeAdvResult is not called.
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
                // A load failure is reported only as a skip, and the opened and show states are
                // left unchanged.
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
      // asObject requires advTag to be a JSON object.
      String advId = ULTool.GetJsonVal(advTag.asObject(), "advId", "");
      ULAdvNativeResponseDataItem responseItem = nativeManager.pollBindResponse(advId);
      JsonObject adInfoJO = new JsonObject();
      // If no response is bound for this advId, the close is still reported, with an empty title.
      if (responseItem == null){
        adInfoJO.set("title","");
      } else {
        TLNativeAd tlNativeAd = (TLNativeAd) responseItem.getResponse();
        adInfoJO.set("title", getTitle(tlNativeAd));
      }
      // Close is reported at most once per show, because this clears the flag that onLoadSuccess
      // set, so a second close for the same show sends nothing.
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
      // A missing tag is filled in only when advId is an integer string. Example: advId "3" with
      // no tag and "3" -> "shop" stored adds tag "shop"; an unknown "3" adds "". The added tag
      // goes along in jsonObject to onAdvObjectLifeCycleClick.
      if ("".equals(jsonTag) && ULTool.isInteger(advId)) {
        String customTag = tagMap.get(advId);
        jsonObject.add("tag", customTag == null ? "" : customTag);
      }
      ULAdvNativeResponseDataItem item = nativeManager.pollBindResponse(advId);
      // With no bound response, the click is dropped without any lifecycle report.
      if (item == null){
        return;
      }
      item.onClick();
      TLNativeAd tlNativeAd = (TLNativeAd) item.getResponse();
      JsonObject adInfoJO = new JsonObject();
      adInfoJO.set("title", getTitle(tlNativeAd));
      ULAdvManager.onAdvObjectLifeCycleClick(getAdvKey(), "点击", adInfoJO, jsonObject);
      // After the click is reported, the item's responses are unbound and pollUsingItem is called
      // for the same advId.
      nativeManager.unBindResponseAll(item);
      nativeManager.pollUsingItem(advId);
    }

    @Override
    protected void initAdv() {
        // Init needs a game activity, a true init state and no earlier init. isInit is set before
        // the work, so repeated calls from receiveSetVersion or receiveInitState return here.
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

        // The provider is bound once per getArg(). If one already exists for that key, it is kept.
        if (nativeManager.getProviderByAdvKey(getArg()) == null) {
            nativeManager.bindNativeObjectItem(getArg(), new ULAdvINativeItemProvider() {
                @Override
                public ULAdvINativeObjectItem getItem(Activity oActivity, String oAdvType, String oAdvKey, ULAdvINativeItemCallBack oCallBack) {
                    return new ULAdvHuaweiAttachesNativeItem(oActivity, oAdvType, oAdvKey, oCallBack);
                }
            });
        }
    }

    @Override
    public void receiveInitState(boolean state) {
        // Storing false does not undo an init that already ran; it only stops later initAdv calls
        // from proceeding.
        initState = state;
        if (initState) {
            initAdv();
        }
    }

    private String getAdSource(TLNativeAd tlNativeAd) {
        String advSource = tlNativeAd.getSource();
        // A null source becomes "".
        return advSource != null ? advSource : "";
    }

    /**
     * Prefers the icon URL when the icon is valid, and otherwise falls back to the first image in
     * the list if that image is valid. Example: invalid icon, list [valid img] gives img's URL; no
     * usable image gives "".
     */
    protected String getUrl(TLNativeAd nativeAd) {
        if (nativeAd == null) {
            return "";
        }
        String imageUrl = "";
        TLImage tlImage = nativeAd.getIcon();
        if (tlImage != null && tlImage.isValid()) {
            imageUrl = tlImage.getImageUrl();
        }
        if (imageUrl == null || "".equals(imageUrl)) {
            List<TLImage> images = nativeAd.getImageList();
            if (images != null && images.size() > 0) {
                TLImage firstImage = images.get(0);
                if (firstImage != null && firstImage.isValid()) {
                    imageUrl = firstImage.getImageUrl();
                }
            }
        }
        return imageUrl != null ? imageUrl : "";
    }

    protected String getTargetTitle(TLNativeAd nativeAd) {
        // This and the next two getters dereference nativeAd directly, so callers must pass a
        // non-null ad.
        String buttonText = nativeAd.getButtonText();
        return (buttonText == null || "".equals(buttonText) ) ? DEFAULT_TARGET_TITLE : buttonText;
    }

    protected String getTitle(TLNativeAd nativeAd) {
        String title = nativeAd.getTitle();
        return (title == null || "".equals(title)) ? DEFAULT_TITLE : title;
    }

    //文本描述，完整描述，比如：哇!这个实在太棒啦!
    protected String getDesc(TLNativeAd nativeAd) {
        String desc = nativeAd.getDescription();
        return (desc == null || "".equals(desc)) ? DEFAULT_DESC : desc;
    }
}

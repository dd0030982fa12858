/*
 * All state is keyed by arg. The first getAdvItem for an arg builds that arg's item through its
 * provider and keeps it. Each call then queues a wrapper around the caller's callback and starts a
 * load, and each result the item reports goes to the oldest waiting wrapper. On success the
 * wrapper files the response under the tag's advId before calling back.
 */
package cn.norrovia.base.adv;

import android.app.Activity;

import com.eclipsesource.json.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import cn.norrovia.utils.ULTool;

/**
 * Keeps the item providers and items by arg, loads through the item, and binds each loaded
 * response to the advId of the request that asked for it.
 */
public class ULAdvNativeManager {

    public interface ULAdvINativeCallBack {
        void onLoadSuccess(JsonObject skipObject, String advKey, String arg, ULAdvNativeResponseDataItem responseItem);

        void onLoadFailed(JsonObject skipObject, String advKey, String arg, String errMsg);
    }

    private final Map<String, ULAdvINativeItemProvider> providers = new HashMap<>();
    private final Map<String, ULAdvINativeObjectItem> objectItems = new HashMap<>();
    // The requests waiting for a load, by arg, in the order their item was asked to load.
    private final Map<String, Queue<ULAdvINativeItemCallBack>> requests = new HashMap<>();
    private final Map<String, ULAdvNativeResponseDataItem> bindResponses = new HashMap<>();
    /**
     * Filled like bindResponses, but pollUsingItem removes on read, so each advId hands its
     * response out once.
     */
    private final Map<String, ULAdvNativeResponseDataItem> usingItems = new HashMap<>();

    public void bindNativeObjectItem(String arg, ULAdvINativeItemProvider provider) {
        providers.put(arg, provider);
    }

    public ULAdvINativeItemProvider getProviderByAdvKey(String arg) {
        return providers.get(arg);
    }

    public ULAdvINativeObjectItem getObjectItemByAdvKey(String arg) {
        return objectItems.get(arg);
    }

    public void getAdvItem(Activity activity, final String advKey, final String arg, final JsonObject tag, final ULAdvINativeCallBack callBack) {
        ULAdvINativeItemProvider provider = providers.get(arg);
        if (provider == null) {
            callBack.onLoadFailed(tag, advKey, arg, "no item provider for " + arg);
            return;
        }
        ULAdvINativeObjectItem item = objectItems.get(arg);
        if (item == null) {
            // Created with the item because the item's callback below polls it.
            requests.put(arg, new LinkedList<ULAdvINativeItemCallBack>());
            // Needs advKey registered in ULAdvManager; the item keeps the advType of the advKey
            // that first loaded this arg.
            item = provider.getItem(activity, ULAdvManager.advObjects.get(advKey).getAdvType(), arg, new ULAdvINativeItemCallBack() {
                @Override
                public void onLoadSuccess(ULAdvNativeResponseDataItem responseItem) {
                    // Each load must report exactly once, so results pair with requests in call
                    // order.
                    requests.get(arg).poll().onLoadSuccess(responseItem);
                }

                @Override
                public void onLoadFailed(String errMsg) {
                    requests.get(arg).poll().onLoadFailed(errMsg);
                }
            });
            objectItems.put(arg, item);
        }
        requests.get(arg).add(new ULAdvINativeItemCallBack() {
            @Override
            public void onLoadSuccess(ULAdvNativeResponseDataItem responseItem) {
                // Read as text: {"advId":1} files under "1", {"advId":"a"} under "a", and a tag
                // without advId under "", which all such tags share.
                String advId = ULTool.GetJsonVal(tag, "advId", "");
                bindResponses.put(advId, responseItem);
                usingItems.put(advId, responseItem);
                // Both maps are filled before the caller hears of success, so its callback can
                // already find the response.
                callBack.onLoadSuccess(tag, advKey, arg, responseItem);
            }

            @Override
            public void onLoadFailed(String errMsg) {
                callBack.onLoadFailed(tag, advKey, arg, errMsg);
            }
        });
        // Started after queueing, so a result that arrives before loadAdv returns still finds its
        // wrapper.
        item.loadAdv();
    }

    // Gives the response bound to advId, or null, and leaves it bound.
    public ULAdvNativeResponseDataItem pollBindResponse(String advId) {
        return bindResponses.get(advId);
    }

    public void unBindResponseAll(ULAdvNativeResponseDataItem responseItem) {
        // Drops every advId bound to this very object, since the class has no equals of its own;
        // usingItems keeps its entries.
        bindResponses.values().removeAll(Collections.singleton(responseItem));
    }

    public ULAdvNativeResponseDataItem pollUsingItem(String advId) {
        return usingItems.remove(advId);
    }
}

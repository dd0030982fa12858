/*
 * One reusable native ad source, built by a provider with the callback that receives every load it
 * makes.
 */
package cn.norrovia.base.adv;

public interface ULAdvINativeObjectItem {
    // Loads one ad and hands it, or the ad SDK's error text, to the item's callback.
    void loadAdv();

    // Tells the ad SDK of a click on a response this item loaded.
    void onClick(Object response);

    void onDispose();
}

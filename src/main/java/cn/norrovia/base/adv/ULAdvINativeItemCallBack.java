/*
 * Receives the outcome of one native ad load: a response item or error text.
 */
package cn.norrovia.base.adv;

public interface ULAdvINativeItemCallBack {
    void onLoadSuccess(ULAdvNativeResponseDataItem responseItem);

    void onLoadFailed(String errMsg);
}

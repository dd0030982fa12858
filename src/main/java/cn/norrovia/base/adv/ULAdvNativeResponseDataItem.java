/*
 * Pairs one loaded response with the item that loaded it, so onClick reports the click back
 * through that same item.
 */
package cn.norrovia.base.adv;

public class ULAdvNativeResponseDataItem {

    private final ULAdvINativeObjectItem item;
    private final Object response;

    public ULAdvNativeResponseDataItem(ULAdvINativeObjectItem item, Object response) {
        this.item = item;
        this.response = response;
    }

    public Object getResponse() {
        return response;
    }

    public void onClick() {
        item.onClick(response);
    }
}

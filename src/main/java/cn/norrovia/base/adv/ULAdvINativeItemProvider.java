/*
 * Builds the load item for an arg; ULAdvNativeManager asks only the first time that arg loads.
 */
package cn.norrovia.base.adv;

import android.app.Activity;

public interface ULAdvINativeItemProvider {
    ULAdvINativeObjectItem getItem(Activity oActivity, String oAdvType, String oAdvKey, ULAdvINativeItemCallBack oCallBack);
}

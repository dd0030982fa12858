/*
 * Single shared instance that joins record fields with "|" and writes the line to the info log
 * under tag ULAdvRecord.
 */
package cn.norrovia.base.adv;

import android.text.TextUtils;

import cn.norrovia.base.ULLog;

public class ULAdvRecord {

    private static final ULAdvRecord instance = new ULAdvRecord();

    public static ULAdvRecord getInstance() {
        return instance;
    }

    /**
     * ("a", "b", "c") gives "a|b|c".
     */
    public String getRecordFormat(String... parts) {
        return TextUtils.join("|", parts);
    }

    public void upDateAdvRecord(String record) {
        ULLog.i("ULAdvRecord", record);
    }
}

// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask, which no registry serves (billing stand-in):
// no payment is ever made, every order comes back unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes the signed order string from the server but cannot hand it to Alipay, so payV2 answers at
 * once as if the user had left the payment: resultStatus "6001" (cancelled), a memo, an empty
 * result. It never reports "9000" (paid).
 */
public class PayTask {

    /** The real SDK shows its pages over this activity; nothing is shown here. */
    public PayTask(Activity activity) {
    }

    /** Returns at once (callers run it on a worker thread, as the real call blocks); showLoading has no effect. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        result.put("result", "");
        return result;
    }
}

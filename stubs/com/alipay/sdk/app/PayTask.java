/*
 * Stand-in for Alipay's PayTask: the Alipay SDK is a billing service that no registry here serves.
 * It takes no money and answers every payment as unpaid (resultStatus 6001, cancelled), unless a
 * test's own call to setResultStatus has set another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the resultStatus that later payments answer (e.g. "9000" paid).
     */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /**
     * @return the result in the SDK's form: resultStatus={..};memo={..};result={..}
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = resultStatus;
        return "resultStatus={" + status + "};memo={" + ("9000".equals(status) ? "" : "用户取消") + "};result={" + orderInfo + "}";
    }
}

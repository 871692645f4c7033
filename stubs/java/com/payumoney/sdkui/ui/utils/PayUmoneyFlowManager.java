package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;

/**
 * Stand-in for the payment SDK's entry point (billing is not rebuilt): starts PayUmoneyActivity
 * for a result, which comes back to the caller's onActivityResult under REQUEST_CODE_PAYMENT.
 */
public class PayUmoneyFlowManager {
    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";
    public static final String INTENT_EXTRA_PAYMENT_PARAM = "INTENT_EXTRA_PAYMENT_PARAM";

    /**
     * Ignores style and overrideResultScreen, which the SDK uses for its theme and its result
     * screen.
     */
    public static void startPayUMoneyFlow(PayUmoneySdkInitializer.PaymentParam paymentParam, Activity activity, int style, boolean overrideResultScreen) {
        activity.startActivityForResult(new Intent(activity, PayUmoneyActivity.class)
                .putExtra(INTENT_EXTRA_PAYMENT_PARAM, paymentParam), REQUEST_CODE_PAYMENT);
    }
}

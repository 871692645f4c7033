package com.payumoney.sdkui.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import java.util.HashMap;

/**
 * Stand-in for the payment SDK's checkout screen (billing is not rebuilt). It takes no money and
 * answers unpaid: FAILED, unless a test has called answerPaidForTest(true).
 */
public class PayUmoneyActivity extends Activity {
    private static boolean answerPaid;

    /**
     * For tests only; the app never calls it.
     */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayUmoneySdkInitializer.PaymentParam paymentParam = (PayUmoneySdkInitializer.PaymentParam)
                getIntent().getSerializableExtra(PayUmoneyFlowManager.INTENT_EXTRA_PAYMENT_PARAM);
        HashMap<String, String> params = paymentParam.getParams();
        TransactionResponse.TransactionStatus status = answerPaid
                ? TransactionResponse.TransactionStatus.SUCCESSFUL : TransactionResponse.TransactionStatus.FAILED;
        String response = "{\"status\":\"" + status.name().toLowerCase() + "\",\"txnid\":\"" + params.get("txnid")
                + "\",\"amount\":\"" + params.get("amount") + "\"}";
        setResult(RESULT_OK, new Intent().putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE,
                new TransactionResponse(status, response, response)));
        finish();
    }
}

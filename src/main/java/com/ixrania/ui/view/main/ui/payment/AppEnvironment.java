/*
 * A single PRODUCTION constant hands out the merchant key, id and salt and the success and failure
 * URLs, all read from Constants, with debug always off.
 */
package com.ixrania.ui.view.main.ui.payment;

import com.ixrania.utils.Constants;

/**
 * Merchant settings PaymentHandler hands to the payment flow.
 */
public enum AppEnvironment {
    PRODUCTION;

    public String merchant_Key() {
        return Constants.MERCHANT_KEY;
    }

    public String merchant_ID() {
        return Constants.MERCHANT_ID;
    }

    public String salt() {
        return Constants.MERCHANT_SALT;
    }

    public String surl() {
        return Constants.PAYMENT_S_URL;
    }

    public String furl() {
        return Constants.PAYMENT_F_URL;
    }

    public boolean debug() {
        return false;
    }
}

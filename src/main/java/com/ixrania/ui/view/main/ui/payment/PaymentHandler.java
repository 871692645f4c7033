/*
 * Collects the details of one payment through setters, then launches the PayUmoney checkout with
 * them. launchPayUMoneyFlow sets the checkout title from the payment type and fills a PaymentParam
 * builder from the stored fields plus the AppEnvironment's URLs, key and merchant id. It then
 * passes the built parameters to calculateServerSideHashAndInitiatePayment, which signs them with
 * a SHA-512 hash from hashCal over a pipe-joined field string plus the environment salt. Fields
 * left unset reach the builder as null or 0.0, and the stored context must be an Activity.
 */
package com.ixrania.ui.view.main.ui.payment;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.payumoney.core.PayUmoneyConfig;
import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.ixrania.R;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class PaymentHandler implements Serializable {
    /**
     * Payment type values; launchPayUMoneyFlow uses them only to pick the checkout title.
     */
    public static final int ALL = 0;
    public static final int NET_BANKING = 1;
    public static final int CARD = 2;
    private String hashKey = "";
    PayUmoneySdkInitializer.PaymentParam paymentParam;
    private String transactionId;
    private String productName;
    private double amount;
    private String departmentId;
    private String departmentName;
    private String name;
    private String phone;
    private String email;
    private int paymentType;
    /**
     * Set to PRODUCTION in the constructor and not changed anywhere in this class, so its URLs,
     * key, merchant id, debug flag and salt are always the ones used.
     */
    private AppEnvironment appEnvironment;
    /**
     * Not serialized, so a deserialized handler has a null context and cannot show its toast or
     * launch the flow.
     */
    private transient Context context;
    /**
     * Each flag turns true when its setter is called and is never reset.
     */
    private boolean isTransactionIdSet;
    private boolean isProductNameSet;
    private boolean isAmountSet;
    private boolean isDepartmentIdSet;
    private boolean isDepartmentNameSet;
    private boolean isNameSet;
    private boolean isPhoneSet;
    private boolean isEmailSet;
    private boolean isPaymentTypeSet;

    public PaymentHandler(Context context) {
        this.context = context;
        this.appEnvironment = AppEnvironment.PRODUCTION;
        // The payment type defaults to ALL, though its flag stays false until setPaymentType is
        // called.
        this.paymentType = PaymentHandler.ALL;

        this.isPaymentTypeSet = false;
        this.isTransactionIdSet = false;
        this.isProductNameSet = false;
        this.isEmailSet = false;
        this.isNameSet = false;
        this.isPhoneSet = false;
        this.isDepartmentIdSet = false;
        this.isDepartmentNameSet = false;
        this.isAmountSet = false;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
        this.isTransactionIdSet = true;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
        this.isProductNameSet = true;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
        this.isAmountSet = true;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
        this.isDepartmentIdSet = true;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
        this.isDepartmentNameSet = true;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        this.isNameSet = true;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        this.isPhoneSet = true;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        this.isEmailSet = true;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
        this.isPaymentTypeSet = true;
    }

    void verifyReadyToGo() {
        if (!isTransactionIdSet) {

        } else if (!isProductNameSet) {

        } else if (!isAmountSet) {

        } else if (!isNameSet) {

        } else if (!isPhoneSet) {

        } else if (!isEmailSet) {

        } else if (!isPaymentTypeSet) {

        }
    }

    /**
     * Returns the digest of the string's bytes in the platform default charset as lowercase hex.
     * If the algorithm name is unknown, it returns an empty string.
     */
    public static String hashCal(String type, String hashString) {
        StringBuilder hash = new StringBuilder();
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(type);
            messageDigest.update(hashString.getBytes());
            byte[] mdbytes = messageDigest.digest();
            for (byte hashByte : mdbytes) {
                // Adding 0x100 to the unsigned byte forces three hex digits, and substring drops
                // the leading 1, leaving two zero-padded digits. For example, 0x0A gives 266, then
                // "10a", then "0a"; -1 becomes 255, then 511, "1ff", then "ff".
                hash.append(Integer.toString((hashByte & 0xff) + 0x100, 16).substring(1));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash.toString();
    }

    public void launchPayUMoneyFlow() {
        String tittle = "Pay by card / net banking";
        // A paymentType outside the three constants keeps the default card and net banking title.
        switch (this.paymentType) {
            case PaymentHandler.ALL:
                tittle = "Pay by card / net banking";
                break;
            case PaymentHandler.CARD:
                tittle = "Pay by card";
                break;
            case PaymentHandler.NET_BANKING:
                tittle = "Pay by net banking";
                break;
        }
        // The title and the done-button text are set on the shared PayUmoney config before the
        // flow starts, so they apply to the checkout launched below.
        PayUmoneyConfig payUmoneyConfig = PayUmoneyConfig.getInstance();

        //Use this to set your custom text on result screen button
        payUmoneyConfig.setDoneButtonText("Proceed");

        //Use this to set your custom title for the activity
        payUmoneyConfig.setPayUmoneyActivityTitle(tittle);

        PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();

        double amount = this.amount;

        String txnId = transactionId;
        String phone = this.phone;
        String productName = this.productName;
        String firstName = this.name;
        String email = this.email;

        AppEnvironment environment;
        environment = appEnvironment;

        // The double amount is turned into text with String.valueOf, so 499 becomes "499.0".
        builder.setAmount(String.valueOf(amount))
                .setTxnId(txnId)
                .setPhone(phone)
                .setProductName(productName)
                .setFirstName(firstName)
                .setEmail(email)
                .setsUrl(environment.surl())
                .setfUrl(environment.furl())
                .setUdf1("")
                .setUdf2("")
                .setUdf3("")
                .setUdf4("")
                .setUdf5("")
                .setUdf6("")
                .setUdf7("")
                .setUdf8("")
                .setUdf9("")
                .setUdf10("")
                .setIsDebug(environment.debug())
                .setKey(environment.merchant_Key())
                .setMerchantId(environment.merchant_ID());


        try {
            // The hash is set before the flow starts. Any exception in building, hashing or
            // launching is caught and shown as a long toast with its message, including a context
            // that fails the Activity cast.
            PayUmoneySdkInitializer.PaymentParam paymentParam = calculateServerSideHashAndInitiatePayment(builder.build());

            PayUmoneyFlowManager.startPayUMoneyFlow(paymentParam, (Activity) context, R.style.PayUAppTheme, true);
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    private PayUmoneySdkInitializer.PaymentParam calculateServerSideHashAndInitiatePayment(final PayUmoneySdkInitializer.PaymentParam paymentParam) {
        StringBuilder stringBuilder = new StringBuilder();
        HashMap<String, String> params = paymentParam.getParams();
        // The fields are joined in a fixed order with a pipe after each one; a key absent from the
        // map is appended as the text null.
        stringBuilder.append(params.get("key") + "|");
        stringBuilder.append(params.get("txnid") + "|");
        stringBuilder.append(params.get("amount") + "|");
        stringBuilder.append(params.get("productInfo") + "|");
        stringBuilder.append(params.get("firstName") + "|");
        stringBuilder.append(params.get("email") + "|");
        stringBuilder.append(params.get("udf1") + "|");
        stringBuilder.append(params.get("udf2") + "|");
        stringBuilder.append(params.get("udf3") + "|");
        stringBuilder.append(params.get("udf4") + "|");
        // Six more pipes follow udf5, and the salt comes directly after the last one. If udf1 to
        // udf5 are empty strings, the text after email is eleven pipes and then the salt.
        stringBuilder.append(params.get("udf5") + "||||||");

        String hash = hashCal("SHA-512", stringBuilder.toString() + appEnvironment.salt());
        // The hash is stored on the same parameter object that was passed in, which is then
        // returned.
        paymentParam.setMerchantHash(hash);

        return paymentParam;
    }
}

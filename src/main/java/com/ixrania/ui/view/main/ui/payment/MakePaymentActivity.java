/*
 * Starts a PayUmoney payment for one department paper as soon as the screen is set up, then reacts
 * to its result. initProcess reads the buyer and item details from the launching intent, shows the
 * item name and price, builds a transaction id and calls startPay. startPay fills the shared
 * builder and launches the SDK flow. onActivityResult then shows a success dialog carrying the
 * department id, or an error snackbar.
 */
package com.ixrania.ui.view.main.ui.payment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.ixrania.R;
import com.ixrania.base.BaseActivity;
import com.ixrania.dialog_fragments.PaymentSuccessfulDialogFragment;
import com.ixrania.utils.CommonClass;
import com.ixrania.utils.Constants;

public class MakePaymentActivity extends BaseActivity {

    /**
     * Builder kept as a field and filled by startPay; paymentParam holds its built result.
     */
    PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();
    private String txnid;
    private String phone;
    private String email;
    private String firstName;
    private String paperPrice;
    private String paperName;
    private String code;
    private String civilDepartmentId;
    private String mechanicalDepartmentId;
    private String compDepartmentId;

    @BindView(R.id.tvItem) TextView tvItem;
    @BindView(R.id.tvItemCost) TextView tvItemCost;
    @BindView(R.id.bt_confirm) Button btConfirm;

    PayUmoneySdkInitializer.PaymentParam paymentParam = null;

    /**
     * Returns a bare intent. The caller must add the department name, price, code and id, phone,
     * email and first name extras that initProcess reads, or those values arrive as null.
     */
    public static Intent start(Context context){
        return new Intent(context, MakePaymentActivity.class);
    }


    @Override
    public boolean hideStatusBar() {
        return false;
    }

    @Override
    public boolean setFullScreen() {
        return false;
    }

    @Override
    public int setLayout() {
        return R.layout.activity_make_payment;
    }

    @Override
    protected boolean setToolbar() {
        return false;
    }

    @Override
    protected void initFragments() {

    }

    @Override
    protected void initProcess() {
        paperName = getIntent().getStringExtra(Constants.DEPARTMENT_NAME);
        paperPrice = getIntent().getStringExtra(Constants.DEPARTMENT_PRICE);
        phone = getIntent().getStringExtra(Constants.PHONE);
        email = getIntent().getStringExtra(Constants.EMAIL);
        firstName = getIntent().getStringExtra(Constants.FIRST_NAME);
        code = getIntent().getStringExtra(Constants.DEPARTMENT_CODE);
        mechanicalDepartmentId = getIntent().getStringExtra(Constants.DEPARTMENT_ID);
        // The id joins a fixed prefix, the department code and the current millisecond count, so
        // code "ME" at time 123 gives "TXNIDME123". A null code is appended as the text null.
        txnid = "TXNID"+code+System.currentTimeMillis();
        tvItem.setText(paperName);
        tvItemCost.setText(paperPrice);

        // The payment flow is launched here straight away, without waiting for the confirm button.
        startPay();

        btConfirm.setOnClickListener(view -> {
        });

    }

    private void startPay() {
        // The price extra is passed as the amount string exactly as received, with no parsing or
        // formatting.
        builder.setAmount(paperPrice)
                .setTxnId(txnid)
                .setPhone(phone)
                .setProductName(paperName)
                .setFirstName(firstName)
                .setEmail(email)
                .setsUrl("https://www.payumoney.com/mobileapp/payumoney/success.php")
                .setfUrl("https://www.payumoney.com/mobileapp/payumoney/failure.php")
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
                .setIsDebug(true)
                .setKey("YOUR_MERCHANT_KEY")
                .setMerchantId("YOUR_MERCHANT_ID");

        // Building or launching can throw. The exception message is then shown in an error
        // snackbar and the activity is not finished.
        try {
            paymentParam = builder.build();
            PayUmoneyFlowManager.startPayUMoneyFlow(paymentParam, this, R.style.AppTheme_default, false);
        } catch (Exception e) {
            CommonClass.showErrorSnackBar(this, e.getMessage(), true);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("StartPaymentActivity","request code "+ requestCode + " resultcode " + resultCode);
        // Only the payment request code with an OK result and a data intent is handled; any other
        // result is only logged above.
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {
            TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);
            // A response without PayU data is ignored. Otherwise a successful status opens the
            // dialog with the type "mechanical" and the id read from the intent, and any other
            // status shows "Failed".
            if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {
                if (transactionResponse.getTransactionStatus().equals(TransactionResponse.TransactionStatus.SUCCESSFUL)) {
                    //Success Transaction
                    PaymentSuccessfulDialogFragment paymentSuccessfulDialogFragment = PaymentSuccessfulDialogFragment.newInstance("mechanical",mechanicalDepartmentId);
                    paymentSuccessfulDialogFragment.show(getSupportFragmentManager(),null);
                } else {
                    //Failure Transaction
                    CommonClass.showErrorSnackBar(this,"Failed",true);
                }

                // Response from Payumoney
                String payuResponse = transactionResponse.getPayuResponse();

                // Response from SURl and FURL
                String merchantResponse = transactionResponse.getTransactionDetails();

            }
        }
    }

    private void getHashKey() {

    }

}

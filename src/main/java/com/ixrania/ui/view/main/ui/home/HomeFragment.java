/*
 * Shows the home screen's three department cards with name, price and buy state, and turns each
 * card's buttons into opening the department, opening its sample, or paying for it. Department
 * data comes from the activity-wide HomeViewModel when the network is up. The same data is cached
 * as a JSON string in preferences, so without network the cards are filled from the last cached
 * list. The list is read by position: entry 0 fills computer, 1 civil and 2 mechanical, and
 * onClick works from those fields. A purchase builds a PaymentHandler that is kept across
 * recreation through saved state. When the host activity reports success through onPaymentSuccess,
 * the order is placed and the list reloaded so the card shows as bought.
 */
package com.ixrania.ui.view.main.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixrania.R;
import com.ixrania.common_interfaces.OnAlertClickListener;
import com.ixrania.common_interfaces.OnFragmentInteractionListener;
import com.ixrania.dialog_fragments.PaymentSuccessfulDialogFragment;
import com.ixrania.dialog_fragments.SyllabusDialogFragment;
import com.ixrania.preference.GlobalPreferManager;
import com.ixrania.ui.model.data.DepartmentData;
import com.ixrania.ui.model.response.ResponseObj;
import com.ixrania.ui.view.main.HomeActivity;
import com.ixrania.ui.view.main.ui.index.CivilActivity;
import com.ixrania.ui.view.main.ui.index.ComputerActivity;
import com.ixrania.ui.view.main.ui.index.MechanicalActivity;
import com.ixrania.ui.view.main.ui.payment.PaymentHandler;
import com.ixrania.ui.view.splash.SplashActivity;
import com.ixrania.ui.viewModel.HomeViewModel;
import com.ixrania.utils.CommonClass;
import com.ixrania.utils.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as the click listener for every button, as the alert callback for the dialogs it shows, and
 * as the host activity's payment flow listener, which is registered in onAttach.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, OnAlertClickListener, HomeActivity.PaymentFlowListener {
    private static final String ARG_TYPE = "type";
    private static final int ALL = 0;
    @BindView(R.id.tv_civil_department)
    TextView tvCivilDepartment;
    @BindView(R.id.tv_civil_price)
    TextView tvCivilPrice;
    @BindView(R.id.tv_mechanical_department)
    TextView tvMechanicalDepartment;
    @BindView(R.id.tv_mech_price)
    TextView tvMechanicalPrice;
    @BindView(R.id.tv_comp_department)
    TextView tvCompDepartment;
    @BindView(R.id.tv_comp_price)
    TextView tvCompPrice;
    @BindView(R.id.btn_buy_now_mechanical)
    Button btn_buy_now_mechanical;
    @BindView(R.id.btn_buy_now_civil)
    Button btn_buy_now_civil;
    @BindView(R.id.btn_buy_now_computer)
    Button btn_buy_now_computer;
    @BindView(R.id.btnSyllabus)
    Button btnSyllabus;

    @BindView(R.id.btn_sample_mech)
    Button btn_sample_mechanical;
    @BindView(R.id.btn_sample_civil)
    Button btn_sample_civil;
    @BindView(R.id.btn_sample_computer)
    Button btn_sample_computer;
    private HomeViewModel homeViewModel;
    private String departmentType;
    private OnFragmentInteractionListener listener;
    private View root;
    private Observer<Boolean> observerLoader;
    private Observer<JsonObject> departmentResponseObserver;
    /**
     * Buy flags, ids, codes, names and prices for each department are set only by saveValues.
     * Until a load succeeds they stay null or false.
     */
    private boolean civilDepartmentBuyStatus;
    private boolean compDepartmentBuyStatus;
    private boolean mechanicalDepartmentBuyStatus;
    private String civilDepartmentId, compDepartmentId, mechanicalDepartmentId;
    private String civilDepartmentCode, compDepartmentCode, mechanicalDepartmentCode;
    private String civilDepartmentName, compDepartmentName, mechanicalDepartmentName;
    private String civilDepartmentPrice, compDepartmentPrice, mechanicalDepartmentPrice;
    /**
     * The pending purchase chosen in onClick. onPaymentSuccess overwrites these from the handler,
     * whose values survive recreation while these fields do not.
     */
    private String purchasedDepartment, purchasedDepartmentId, purchasedPrice, transactionId;
    private Observer<ResponseObj> placedOrderObserver;
    private Observer<Boolean> observerError;
    /**
     * User details read from preferences in onCreateView and passed to the payment handler. Role
     * is 0 when nothing is stored.
     */
    private String FirstName;
    private String Email;
    private String Phone;
    private int Role;
    /**
     * Starts at -1 and no method here assigns it, so redirectToPaymentPage sets the payment type
     * only if other code sets it to 0.
     */
    int selectedPaymentMethod=-1;
    /**
     * The current payment. It is saved in onSaveInstanceState and restored in onCreate.
     */
    PaymentHandler handler;


    public HomeFragment() {

    }

    /**
     * The type goes into the arguments bundle because the system recreates fragments through the
     * empty constructor and restores only their arguments.
     */
    public static HomeFragment newInstance(String type) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            departmentType = getArguments().getString(ARG_TYPE);
        }
        // A payment launched before the screen was recreated is answered to this instance.
        if (savedInstanceState != null) {
            handler = (PaymentHandler) savedInstanceState.getSerializable("handler");
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // PaymentHandler must be Serializable for this to work. A handler that was never created
        // is stored as null and restored as null.
        outState.putSerializable("handler", handler);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The ViewModel is scoped to the activity, so it and its LiveData are shared with the
        // activity and outlive this fragment's view.
        homeViewModel =
                ViewModelProviders.of((AppCompatActivity) getContext()).get(HomeViewModel.class);
        //fetch role,name,phone,email to perform payment
        Role = GlobalPreferManager.getInt("role", 0);
        Phone = GlobalPreferManager.getString("mobile_number", "");
        FirstName = GlobalPreferManager.getString("first_name", "");
        Email = GlobalPreferManager.getString("email", "");

        root = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding has to come before the listener calls below, because the @BindView fields are
        // null until then.
        ButterKnife.bind(this, root);
        btn_buy_now_mechanical.setOnClickListener(this);
        btn_buy_now_civil.setOnClickListener(this);
        btn_buy_now_computer.setOnClickListener(this);
        btnSyllabus.setOnClickListener(this);
        btn_sample_mechanical.setOnClickListener(this);
        btn_sample_civil.setOnClickListener(this);
        btn_sample_computer.setOnClickListener(this);

        // Forwards the loading state to the host's progress indicator through listener, which
        // onAttach sets.
        observerLoader = aBoolean -> {
            if (aBoolean) {
                listener.showProgressIndicator(true);
            } else {
                listener.showProgressIndicator(false);
            }
        };
        // Caches the raw department array under department_array for the offline path below, then
        // parses it and fills the fields and views.
        departmentResponseObserver = jsonObject -> {
            GlobalPreferManager.setString("department_array", jsonObject.get(Constants.DATA).getAsJsonArray().toString());
            ArrayList<DepartmentData> departmentData = new Gson().fromJson(jsonObject.get(Constants.DATA).getAsJsonArray().toString(), new TypeToken<ArrayList<DepartmentData>>() {
            }.getType());
            saveValues(departmentData);
        };
        // Handles the result of place_order. On success it shows the success dialog for the
        // department whose name contains the matched word, using that department's id from the
        // fields; on failure it shows the server message.
        placedOrderObserver = responseObj -> {
            if (responseObj != null) {
                if (responseObj.getStatus()) {
                    if (purchasedDepartment.contains("mechanical")) {
                        PaymentSuccessfulDialogFragment.newInstance("mechanical", mechanicalDepartmentId).show(getFragmentManager(), null);

                    } else if (purchasedDepartment.contains("civil")) {
                        PaymentSuccessfulDialogFragment.newInstance("civil", civilDepartmentId).show(getFragmentManager(), null);

                    } else if (purchasedDepartment.contains("computer")) {
                        PaymentSuccessfulDialogFragment.newInstance("computer", compDepartmentId).show(getFragmentManager(), null);
                    }
                    // Reloads the list so the buy flags come from the server, e.g. the civil
                    // button text changes from buy now to go.
                    getMyDepartments();
                } else {
                    CommonClass.showErrorSnackBar((AppCompatActivity) getActivity(), responseObj.getMessage(), true);
                }
            }

        };
        // Whenever the ViewModel flags an error, shows the message stored in preferences under
        // error.
        observerError = aBoolean -> {
            if (aBoolean) {
                String error = GlobalPreferManager.getString("error", "");
                CommonClass.showErrorSnackBar((AppCompatActivity) getActivity(), error, true);
            }
        };
        // The data source is chosen by a live network check, not by the offline preference. Online
        // loads from the server; without network the cards are filled from the cache and the
        // sample and syllabus buttons are hidden.
        if (CommonClass.isNetworkAvailable(getActivity())) {
            btn_sample_civil.setVisibility(View.VISIBLE);
            btn_sample_mechanical.setVisibility(View.VISIBLE);
            btn_sample_computer.setVisibility(View.VISIBLE);
            btnSyllabus.setVisibility(View.VISIBLE);
            getMyDepartments();
        } else {
            btn_sample_civil.setVisibility(View.GONE);
            btn_sample_mechanical.setVisibility(View.GONE);
            btn_sample_computer.setVisibility(View.GONE);
            btnSyllabus.setVisibility(View.GONE);
            try {
                // If the cache holds no valid array, the JSONException is caught and only logged.
                // The cards then keep their layout text and the department fields stay null.
                JSONArray jsonArray = new JSONArray(GlobalPreferManager.getString("department_array", ""));
                ArrayList<DepartmentData> departmentData = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<DepartmentData>>() {
                }.getType());
                saveValues(departmentData);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        // Loader and error observers follow the view's lifecycle, so they stop delivering once
        // the view is destroyed.
        homeViewModel.getIsLoading().observe(getViewLifecycleOwner(), observerLoader);
        homeViewModel.getIsError().observe(getViewLifecycleOwner(), observerError);

        return root;
    }

    @Override
    public void onResume() {
        // Sample buttons disabled by an offline sample tap are enabled again here when the user
        // comes back to this screen.
        super.onResume();
        //onResume we take actions which should be performed every time when a fragment is in view with user.
        btn_sample_mechanical.setEnabled(true);
        btn_sample_civil.setEnabled(true);
        btn_sample_computer.setEnabled(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener and must also be a HomeActivity,
        // because it is cast to register this fragment for payment results.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
            ((HomeActivity) context).setPaymentFlowListener(this);
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference lets the detached activity be released.
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Each buy and sample case checks the offline preference first. In offline mode no network
        // is needed: bought departments and samples open directly, and an unbought department
        // shows the no-purchase alert. Otherwise the network is checked, and without it the
        // go-offline alert is shown.
        switch (v.getId()) {
            case R.id.btn_buy_now_civil:
                if (GlobalPreferManager.getBoolean("offline", false)) {
                    if (civilDepartmentBuyStatus) {
                        // Opening a bought department passes sample as true together with its id.
                        // The sample buttons below pass false.
                        startActivity(CivilActivity.start(getActivity())
                                .putExtra("sample", true)
                                .putExtra(Constants.DEPARTMENT_ID, civilDepartmentId));
                    } else {
                        showDialogNoPurchasePopUp("", getString(R.string.ok));
                    }

                } else {
                    if (CommonClass.isNetworkAvailable(getActivity())) {
                      //internet connection is available; branch on the user's role

                            if(Role==0)
                            {
                                // Role 0 and other roles take the same steps: record civil as the
                                // pending purchase, then open it if bought, or start payment with
                                // its code and price.
                                purchasedDepartment = "civil";
                                purchasedDepartmentId = civilDepartmentId;
                                purchasedPrice = civilDepartmentPrice;
                                if (civilDepartmentBuyStatus) {
                                    startActivity(CivilActivity.start(getActivity())
                                            .putExtra("sample", true)
                                            .putExtra(Constants.DEPARTMENT_ID, civilDepartmentId));
                                } else {

                                            // A null price means the list never loaded. In that
                                            // case redirectToPaymentPage loads it instead of
                                            // paying.
                                            redirectToPaymentPage(civilDepartmentCode, purchasedPrice);

                                }

                            }
                            else
                            {
                                purchasedDepartment = "civil";
                                purchasedDepartmentId = civilDepartmentId;
                                purchasedPrice = civilDepartmentPrice;
                                if (civilDepartmentBuyStatus) {
                                    startActivity(CivilActivity.start(getActivity())
                                            .putExtra("sample", true)
                                            .putExtra(Constants.DEPARTMENT_ID, civilDepartmentId));
                                } else {

                                            redirectToPaymentPage(civilDepartmentCode, purchasedPrice);


                                }


                            }


                    } else {
                        showDialogPopUp("", getString(R.string.go_to_offline));
                    }

                }

                break;
            case R.id.btn_buy_now_mechanical:
                if (GlobalPreferManager.getBoolean("offline", false)) {
                    if (mechanicalDepartmentBuyStatus) {
                        startActivity(MechanicalActivity.start(getActivity())
                                .putExtra("sample", true)
                                .putExtra(Constants.DEPARTMENT_ID, mechanicalDepartmentId));
                    } else {
                        showDialogNoPurchasePopUp("", getString(R.string.ok));
                    }


                } else {
                    if (CommonClass.isNetworkAvailable(getActivity())) {
                        //internet connection is available; branch on the user's role

                                if(Role==0)
                                {
                                    // Same steps as the civil case, applied to the mechanical
                                    // department.
                                    purchasedDepartment = "mechanical";
                                    purchasedDepartmentId = mechanicalDepartmentId;
                                    purchasedPrice = mechanicalDepartmentPrice;
                                    if (mechanicalDepartmentBuyStatus) {
                                        startActivity(MechanicalActivity.start(getActivity())
                                                .putExtra("sample", true)
                                                .putExtra(Constants.DEPARTMENT_ID, mechanicalDepartmentId));
                                    } else {

                                                redirectToPaymentPage(mechanicalDepartmentCode, purchasedPrice);
                                    }

                                }
                                else
                                {
                                    purchasedDepartment = "mechanical";
                                    purchasedDepartmentId = mechanicalDepartmentId;
                                    purchasedPrice = mechanicalDepartmentPrice;
                                    if (mechanicalDepartmentBuyStatus) {
                                        startActivity(MechanicalActivity.start(getActivity())
                                                .putExtra("sample", true)
                                                .putExtra(Constants.DEPARTMENT_ID, mechanicalDepartmentId));
                                    } else {

                                                redirectToPaymentPage(mechanicalDepartmentCode, purchasedPrice);
                                    }

                                }


                    } else {
                        showDialogPopUp("", getString(R.string.go_to_offline));
                    }

                }


                break;
            case R.id.btn_buy_now_computer:
                if (GlobalPreferManager.getBoolean("offline", false)) {
                    if (compDepartmentBuyStatus) {
                        startActivity(ComputerActivity.start(getActivity())
                                .putExtra("sample", true)
                                .putExtra(Constants.DEPARTMENT_ID, compDepartmentId));
                    } else {
                        showDialogNoPurchasePopUp("", getString(R.string.ok));
                    }


                } else {
                    if (CommonClass.isNetworkAvailable(getActivity())) {
                        //internet connection is available; branch on the user's role

                                if(Role==0)
                                {
                                    // Same steps as the civil case, applied to the computer
                                    // department.
                                    purchasedDepartment = "computer";
                                    purchasedDepartmentId = compDepartmentId;
                                    purchasedPrice = compDepartmentPrice;
                                    if (compDepartmentBuyStatus) {
                                        startActivity(ComputerActivity.start(getActivity())
                                                .putExtra("sample", true)
                                                .putExtra(Constants.DEPARTMENT_ID, compDepartmentId));
                                    } else {

                                                redirectToPaymentPage(compDepartmentCode, purchasedPrice);


                                    }

                                }
                                else
                                {
                                    purchasedDepartment = "computer";
                                    purchasedDepartmentId = compDepartmentId;
                                    purchasedPrice = compDepartmentPrice;
                                    if (compDepartmentBuyStatus) {
                                        startActivity(ComputerActivity.start(getActivity())
                                                .putExtra("sample", true)
                                                .putExtra(Constants.DEPARTMENT_ID, compDepartmentId));
                                    } else {

                                                redirectToPaymentPage(compDepartmentCode, purchasedPrice);

                                    }

                                }

                    } else {
                        showDialogPopUp("", getString(R.string.go_to_offline));
                    }

                }

                break;
            case R.id.btnSyllabus:
                if (GlobalPreferManager.getBoolean("offline", false)) {
                    // In offline mode the syllabus opens without a network check.
                    SyllabusDialogFragment.newInstance().show(getFragmentManager(), null);

                } else {
                    if (CommonClass.isNetworkAvailable(getActivity())) {
                        SyllabusDialogFragment.newInstance().show(getFragmentManager(), null);

                    } else {
                        showDialogPopUp("", getString(R.string.go_to_offline));
                    }

                }

                break;
            case R.id.btn_sample_mech:
                if (GlobalPreferManager.getBoolean("offline", false)) {
                    // The button stays disabled, so further taps do nothing until onResume runs on
                    // return.
                    btn_sample_mechanical.setEnabled(false);
                    startActivity(MechanicalActivity.start(getContext())
                            .putExtra("sample", false)
                            .putExtra(Constants.DEPARTMENT_ID, mechanicalDepartmentId));

                } else {
                    if (CommonClass.isNetworkAvailable(getActivity())) {
                        startActivity(MechanicalActivity.start(getContext())
                                .putExtra("sample", false)
                                .putExtra(Constants.DEPARTMENT_ID, mechanicalDepartmentId));
                    } else {
                        showDialogPopUp("", getString(R.string.go_to_offline));
                    }

                }

                break;
            case R.id.btn_sample_civil:
                if (GlobalPreferManager.getBoolean("offline", false)) {
                    btn_sample_civil.setEnabled(false);

                    startActivity(CivilActivity.start(getContext())
                            .putExtra("sample", false)
                            .putExtra(Constants.DEPARTMENT_ID, civilDepartmentId));

                } else {
                    if (CommonClass.isNetworkAvailable(getActivity())) {
                        startActivity(CivilActivity.start(getContext())
                                .putExtra("sample", false)
                                .putExtra(Constants.DEPARTMENT_ID, civilDepartmentId));

                    } else {
                        showDialogPopUp("", getString(R.string.go_to_offline));
                    }

                }

                break;
            case R.id.btn_sample_computer:
                if (GlobalPreferManager.getBoolean("offline", false)) {
                    btn_sample_computer.setEnabled(false);

                    startActivity(ComputerActivity.start(getContext())
                            .putExtra("sample", false)
                            .putExtra(Constants.DEPARTMENT_ID, compDepartmentId));

                } else {
                    if (CommonClass.isNetworkAvailable(getActivity())) {
                        startActivity(ComputerActivity.start(getContext())
                                .putExtra("sample", false)
                                .putExtra(Constants.DEPARTMENT_ID, compDepartmentId));

                    } else {
                        showDialogPopUp("", getString(R.string.go_to_offline));
                    }

                }


                break;
        }

    }

    /**
     * Shows the no-internet alert and passes this fragment as its listener, whose OnAlertClick
     * restarts the app at the splash screen.
     */
    private void showDialogPopUp(String title, String message) {
        CommonClass.showAlertDialog(getActivity(), this, Constants.ALERT, Constants.NO_INTERNET, "", getString(R.string.go_to_offline), Constants.FRAGMENT);
    }

    /**
     * Shows the no-purchase alert with this fragment as its listener, so the same OnAlertClick
     * applies.
     */
    private void showDialogNoPurchasePopUp(String title, String message) {
        CommonClass.showAlertNoPurchaseDialog(getActivity(), this, Constants.ALERT, Constants.NO_PURCHASE, "", getString(R.string.ok), Constants.FRAGMENT);
    }

    /**
     * Writes the stored names and prices into the cards. Each price is formatted through the
     * preice_of_subject string, e.g. a price of 499 fills that string's placeholder with 499.
     */
    private void setValues() {
        tvMechanicalDepartment.setText(mechanicalDepartmentName);
        tvMechanicalPrice.setText(getString(R.string.preice_of_subject, mechanicalDepartmentPrice));
        tvCivilDepartment.setText(civilDepartmentName);
        tvCivilPrice.setText(getString(R.string.preice_of_subject, civilDepartmentPrice));
        tvCompDepartment.setText(compDepartmentName);
        tvCompPrice.setText(getString(R.string.preice_of_subject, compDepartmentPrice));
    }

    /**
     * Each call adds an observer to the LiveData returned by loadDepartment(), tied to this
     * fragment's view lifecycle.
     */
    private void getMyDepartments() {
        homeViewModel.loadDepartment().observe(getViewLifecycleOwner(), departmentResponseObserver);
    }

    /**
     * Reads the list by position, so it needs at least three entries in the order computer, civil,
     * mechanical; fewer entries throw IndexOutOfBoundsException. The buy flag picks the button
     * label: go when bought, buy now otherwise.
     */
    private void saveValues(ArrayList<DepartmentData> departmentData) {


        compDepartmentName = departmentData.get(0).getName();
        compDepartmentCode = departmentData.get(0).getCode();
        // Ids are kept as text, the form used both for intent extras and for place_order.
        compDepartmentId = String.valueOf(departmentData.get(0).getId());
        compDepartmentPrice = departmentData.get(0).getPrice();
        compDepartmentBuyStatus = departmentData.get(0).isBuyedStatus();
        if (compDepartmentBuyStatus) {
            btn_buy_now_computer.setText(R.string.go);
        } else {
            btn_buy_now_computer.setText(R.string.home_buy_now);
        }

        civilDepartmentName = departmentData.get(1).getName();
        civilDepartmentCode = departmentData.get(1).getCode();
        civilDepartmentId = String.valueOf(departmentData.get(1).getId());
        civilDepartmentPrice = departmentData.get(1).getPrice();
        civilDepartmentBuyStatus = departmentData.get(1).isBuyedStatus();
        if (civilDepartmentBuyStatus) {
            btn_buy_now_civil.setText(R.string.go);
        } else {
            btn_buy_now_civil.setText(R.string.home_buy_now);
        }

        mechanicalDepartmentName = departmentData.get(2).getName();
        mechanicalDepartmentCode = departmentData.get(2).getCode();
        mechanicalDepartmentId = String.valueOf(departmentData.get(2).getId());
        mechanicalDepartmentPrice = departmentData.get(2).getPrice();
        mechanicalDepartmentBuyStatus = departmentData.get(2).isBuyedStatus();
        if (mechanicalDepartmentBuyStatus) {
            btn_buy_now_mechanical.setText(R.string.go);
        } else {
            btn_buy_now_mechanical.setText(R.string.home_buy_now);
        }
        // The text views are filled only after all three entries have been read.
        setValues();


    }



    @Override
    public void OnAlertClick() {
        // Clears the task and starts again from the splash screen, so the whole app restarts
        // instead of coming back here.
        Intent intent = new Intent(getActivity(), SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Starts a payment for the pending department. Callers set purchasedDepartment and
     * purchasedDepartmentId first, because both are copied into the handler.
     */
    void redirectToPaymentPage(String departmentCode,String _purchasedPrice){
        // No price yet: the department list has not been loaded (e.g. the screen opened without
        // network). It is loaded now, and the buttons buy once it is shown.
        if (_purchasedPrice == null) {
            getMyDepartments();
            return;
        }
        handler = new PaymentHandler(getContext());
        // The id combines department code and current milliseconds, e.g. code CE at 12345 ms gives
        // txn_id_CE_12345.
        handler.setTransactionId("" + "txn_id_" + departmentCode + "_" + System.currentTimeMillis());
        handler.setProductName(getString(R.string.app_name));
        // Price strings must be numeric: "499" becomes 499.0, while non-numeric text throws
        // NumberFormatException before the payment flow starts.
        handler.setAmount(Double.parseDouble(_purchasedPrice));
        // Optional details are set only when non-empty. The email is read again from preferences,
        // not taken from the Email field.
        if (!FirstName.equals(""))
            handler.setName(FirstName);
        if (!purchasedDepartmentId.equals(""))
            handler.setDepartmentId(purchasedDepartmentId);
        if (!purchasedDepartment.equals(""))
            handler.setDepartmentName(purchasedDepartment);
        if (!GlobalPreferManager.getString("email", "").equals(""))
            handler.setEmail(GlobalPreferManager.getString("email", ""));
        if (!Phone.equals(""))
            handler.setPhone(Phone);
        // The payment type is set only when the method is 0; otherwise the handler keeps its own
        // setting.
        if(selectedPaymentMethod==0)
            handler.setPaymentType(0);
        // The handler is already stored in the field by now, so onSaveInstanceState can keep it
        // while the payment screen is in front.
        handler.launchPayUMoneyFlow();
    }

    @Override
    public void onPaymentSuccess() {
        // Reads the purchase from the handler rather than the fields, because only the handler is
        // restored if the fragment was recreated during payment.
        purchasedDepartment = handler.getDepartmentName();
        purchasedDepartmentId=handler.getDepartmentId();
        // The amount comes back as a double's text, e.g. 499.0 for a price of 499, and that is
        // what place_order receives.
        purchasedPrice=String.valueOf(handler.getAmount());
        transactionId=handler.getTransactionId();
        // Each success adds another observer to the returned LiveData, tied to the view lifecycle.
        homeViewModel.place_order(purchasedDepartmentId, purchasedPrice, transactionId).observe(getViewLifecycleOwner(), placedOrderObserver);

    }
}

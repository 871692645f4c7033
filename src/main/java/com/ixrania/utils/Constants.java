/*
 * Shared constants: preference, bundle and argument keys, user-facing messages and validation
 * errors, dialog target types, purchase and department type names, download state codes and
 * endpoint roots. Most fields are public static but not final, so any code can reassign them at
 * runtime and every reader then sees the new value. Only the URLs, the merchant values, the OTP
 * tag, the type names and ALERT are final. Some keys share a value: EMAIL and EXTRA_EMAIL, and
 * TERMS and ARGS_TERMS.
 */
package com.ixrania.utils;

public class Constants {
    public static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
    public static final String MERCHANT_KEY = "YOUR_MERCHANT_KEY";
    public static final String MERCHANT_SALT = "YOUR_MERCHANT_SALT";
    public static final String PAYMENT_S_URL = "https://www.payumoney.com/mobileapp/payumoney/success.php";
    public static final String PAYMENT_F_URL = "https://www.payumoney.com/mobileapp/payumoney/failure.php";

    /**
     * Ends with an open query parameter, so a document address is appended directly after it.
     */
    public static final String GOOGLE_DOCS_URL = "https://docs.google.com/gview?embedded=true&url=";


    /**
     * Both roots end with a slash, so paths joined after them start without one.
     */
    public static final String BASE_URL = "http://admin.backend.example/api/";
    public static final String PDF_BASE_URL = "http://admin.backend.example/";
    public static final String TAG_OTP_VERIFICATION = "tag_otp_verification";


    // extra constants
    public static String EXTRA_FROM = "from";
    public static String EXTRA_DEPARTMENT_NAME = "department";
    public static String DEPARTMENT_ID = "id";
    public static String DEPARTMENT_PRICE = "price";
    public static String DEPARTMENT_CODE = "code";
    public static String DEPARTMENT_NAME = "name";
    /**
     * FIRST_NAME and EMAIL are also preference keys in CommonClass.setCustomerProfile; changing
     * their values leaves earlier stored entries unread.
     */
    public static String FIRST_NAME = "first_name";
    public static String EXTRA_EMAIL = "email";
    public static String TERMS = "terms";
    public static String PRIVACY = "privacy";
    public static String EMAIL = "email";
    public static String PHONE = "phone";


    // encryption constants
    public static String CIPHER_ALGORITHM = "cipher";
    public static String KEY_SPEC_ALGORITHM = "key_spec";
    public static String PROVIDER = "provider";
    public static String SECRET_KEY = "secret_key";
    public static Integer OUTPUT_KEY_LENGTH = 100;



    // common variables
    public static String DATA = "data";
    /**
     * User-facing messages are hard-coded here rather than taken from resources, so they are not
     * localized.
     */
    public static String NO_PURCHASE = "Nothing purchased yet";
    public static String WANT_TO_LOGOUT = "Are you sure you want to logout ?";
    public static String TEMP_FILE_NAME = "temp_file_name";
    public static String DIR_NAME = "dir_name";
    public static String FILE_EXT = "file_ext";
    public static String FILE_NAME = "file_name";
    public static String OK = "Ok";
    public static String TAP_TO_EXIT = "Tap again to exit";
    public static String CHECK_INTERNET = "Please check network connection";
    public static String NO_INTERNET = "No Internet Connection Available";
    public static String CONTAINS_SAMPLE = "/sample_paper";
    public static String PENDING = "pending";
    public static String AUTHOR = "author";
    public static String ARGS_TERMS = "terms";
    public static String YOU_ARE_ONLINE = "Go to online mode";
    public static String YOU_ARE_OFFLINE = "You are on offline mode";
    public static String PLEASE_WAIT = "Please wait for downloading to complete";
    public static String EMAIL_VERIFIED = "Email verified";



    // download states
    public static int DOWNLOAD_FAILED = 0;
    /**
     * Together with DOWNLOAD_FAILED, the download states are the distinct ints 0, 1 and 2.
     */
    public static int DOWNLOAD_PROGRESS = 1;
    public static int DOWNLOAD_COMPLETED = 2;
    public static String STATUS = "status";


    public static String TAG_LOG_IN = "tag_log_in";
    public static String TAG_REGISTRATION = "tag_registration";
    public static String TAG_FORGET_PASSWORD_RESET = "tag_forget_password_reset";
    public static String TAG_FORGOT_PASSWORD_EMAIL = "tag_forgot_password_email";
    public static String TAG_WELCOME = "tag_welcome";
    public static String TAG_HELP = "tag_help";
    /**
     * Holds a simple class name, the same form CommonClass.getLocalClassName returns.
     */
    public static String ACTIVITY_START_UP = "StartUpActivity";
    public static String LOGOUT = "LOGOUT";


    // ***********ERROR CONSTANTS***********
    // Login constants
    public static String EMAIL_REQUIRED = "Email id is required";
    public static String PASSWORD_REQUIRED = "Password is required";
    public static String VALID_EMAIL = "Enter a valid email";
    public static String CODE_REQUIRED = "Enter Code Please";

    //************** REGISTRATION CONSTANTS ********************
    public static String SELECT_CATEGORY = "Please select Category";
    public static String CATEGORY_OTHER_REQUIRED = "Category other is required";
    public static String FIRST_NAME_REQUIRED = "First name is required";
    public static String LAST_NAME_REQUIRED = "Last name is required";
    public static String PHONE_NUMBER_REQUIRED = "Phone number is required";
    public static String COLLEGE_REQUIRED = "College is required";
    public static String DEPARTMENT_REQUIRED = "Department is required";
    public static String TERMS_CONDITIONS = "Please agree to terms and conditions";

    //************** RESET PASSWORD ***********************
    public static String NEW_PASSWORD = "Enter your new password";
    public static String CONFIRM_PASSWORD = "Confirm your password";
    public static String PASSWORD_MISMATCH = "New password and confirm password should be same";

    /**
     * These are the targetType values for the CommonClass dialog helpers, compared ignoring case.
     * Only FRAGMENT changes routing; ACTIVITY, or any other value, uses the activity's manager.
     */
    public static String FRAGMENT = "fragment";
    public static String ACTIVITY = "activity";

    // ***********Purchasing file types constants*************
    public static final String TYPE = "type";
    /**
     * Unlike most values here these are final, so they cannot be reassigned at runtime.
     */
    public final static String TYPE_SYLLABUS = "syllabus";
    public final static String TYPE_SAMPLE = "sample";
    public final static String TYPE_BUY = "buy_now";

    public static final String TYPE_COMPUTER = "computer";
    public static final String TYPE_CIVIL = "civil";
    public static final String TYPE_MECHANICAL = "mechanical";


    // ***********Category*************
    public static String STUDENT = "Student";
    /**
     * OTHERS_CATEGORY and OTHERS differ only in case, so comparisons must pick one or ignore case.
     */
    public static String OTHERS_CATEGORY = "OTHERS";
    public static String STAFF = "Staff";
    public static String OTHERS = "Others";


    public static final String ALERT = "Alert";

}

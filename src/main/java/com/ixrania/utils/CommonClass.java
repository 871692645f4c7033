/*
 * Static helpers for UI and device chores: toasts and snackbars, dialog fragments, clipboard and
 * connectivity checks, a store version comparison, price trimming, and copying a user profile into
 * preferences. Most snackbar helpers build a TSnackbar, set its colors, show it and return it. The
 * View-based ones also store it in the shared static field tSnackbar, and their action buttons
 * later dismiss whatever that field holds. The dialog helpers share one pattern: do nothing for a
 * null activity, build a dialog fragment, then choose the fragment manager from the target type.
 * No helper needs another to have been called first.
 */
package com.ixrania.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.androidadvance.topsnackbar.TSnackbar;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.ixrania.R;
import com.ixrania.dialog_fragments.AlertDialogFragment;
import com.ixrania.dialog_fragments.AlertNoPurchaseDialogFragment;
import com.ixrania.dialog_fragments.DepartmentDialogFrament;
import com.ixrania.dialog_fragments.ResetPasswordDialogFragment;
import com.ixrania.preference.GlobalPreferManager;
import com.ixrania.ui.model.data.DepartmentData;
import com.ixrania.ui.model.data.UserData;
import com.ixrania.ui.view.splash.SplashActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class CommonClass {
    /**
     * Holds the last snackbar made by the View-based helpers below. Each call overwrites it, so an
     * action tap dismisses whichever snackbar was stored most recently, which may not be the one
     * that was tapped.
     */
    public static TSnackbar tSnackbar;

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void SnackbarSuccess(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();

        // The cast assumes the snackbar view sits in a FrameLayout parent, so its params are
        // FrameLayout.LayoutParams. Gravity BOTTOM pins it to the lower edge.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        sbView.setLayoutParams(params);
        sbView.setBackgroundColor(Color.GREEN);
        // snackbar_text is the message view inside the snackbar layout; recoloring it keeps the
        // text readable on the green background.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Returns the simple name of the context's runtime class, without its package, or null when
     * the context is null.
     */
    public static String getLocalClassName(Context mContext) {
        if (mContext != null) {
            return mContext.getClass().getSimpleName();
        }
        return null;
    }

    public static void showAlertDialog(FragmentActivity activity, Fragment fragment, String title, String message, String okLabel, String cancelLabel, String targetType) {
        if (activity == null)
            return;
        DialogFragment fragmentDialog = AlertDialogFragment.newInstance(title, message, okLabel, cancelLabel, targetType);
        // A target type matching Constants.FRAGMENT, ignoring case, makes the dialog report to the
        // given fragment with request code 1000 and shows it on that fragment's manager. Any other
        // value shows it on the activity's support manager with no target. targetType must be
        // non-null, and fragment must be non-null in the fragment case.
        if (targetType.equalsIgnoreCase(Constants.FRAGMENT)) {
            fragmentDialog.setTargetFragment(fragment, 1000);
            fragmentDialog.show(fragment.getFragmentManager(), activity.getString(R.string.dialog_alert));
        } else {
            fragmentDialog.show(activity.getSupportFragmentManager(), activity.getString(R.string.dialog_alert));
        }
    }

    public static void showAlertNoPurchaseDialog(FragmentActivity activity, Fragment fragment, String title, String message, String okLabel, String cancelLabel, String targetType) {
        if (activity == null)
            return;
        DialogFragment fragmentDialog = AlertNoPurchaseDialogFragment.newInstance(title, message, okLabel, cancelLabel, targetType);
        // Same routing as showAlertDialog, only with the no-purchase dialog class.
        if (targetType.equalsIgnoreCase(Constants.FRAGMENT)) {
            fragmentDialog.setTargetFragment(fragment, 1000);
            fragmentDialog.show(fragment.getFragmentManager(), activity.getString(R.string.dialog_alert));
        } else {
            fragmentDialog.show(activity.getSupportFragmentManager(), activity.getString(R.string.dialog_alert));
        }
    }

    public static void showResetSuccessAlertDialog(FragmentActivity activity, Fragment fragment, String message) {
        if (activity == null)
            return;
        DialogFragment fragmentDialog = ResetPasswordDialogFragment.newInstance(message);
        // Unlike the alert helpers, the target fragment is always set here, while the dialog is
        // always shown on the activity's support manager.
        fragmentDialog.setTargetFragment(fragment, 1000);
        fragmentDialog.show(activity.getSupportFragmentManager(), activity.getString(R.string.dialog_reset));
    }

    public static void showDepartmentDialog(FragmentActivity activity, Fragment fragment, ArrayList<DepartmentData> list, String targetType) {
        if (activity == null)
            return;
        DialogFragment fragmentDialog = DepartmentDialogFrament.newInstance(list, targetType);
        // Request code 1000 goes back to the given fragment; the overload below shows the same
        // dialog with no target at all.
        fragmentDialog.setTargetFragment(fragment, 1000);
        fragmentDialog.show(activity.getSupportFragmentManager(), activity.getString(R.string.dialog_alert));
    }

    public static void showDepartmentDialog(FragmentActivity activity, ArrayList<DepartmentData> list, String targetType) {
        if (activity == null)
            return;
        DialogFragment fragmentDialog = DepartmentDialogFrament.newInstance(list, targetType);
        fragmentDialog.show(activity.getSupportFragmentManager(), activity.getString(R.string.dialog_alert));
    }

    /**
     * Returns true only when the store version string is higher than the installed versionName. A
     * null or empty store version, or missing package info, leaves the answer false.
     */
    public static boolean isNewBuildAvailable(Context context) {
        // A one-element array lets the lambda write the result, since captured locals must be
        // effectively final.
        final boolean[] newBuild = {false};
        // The store lookup and the comparison run in the calling thread, so the answer is known
        // before this returns: call it off the main thread.
        GooglePlayAppVersion task = new GooglePlayAppVersion(context.getPackageName(), version -> {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = null;
            try {
                pi = pm.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (version != null && !version.isEmpty() && pi != null) {
                // Dotted versions compare part by part, a missing part counting as 0.
                String[] installed = pi.versionName.split("\\."), latest = version.split("\\.");
                int compare = 0;
                // Example: installed 1.2 against store 1.2.1 compares 1 with 1, then 2 with 2,
                // both equal. The missing third installed part counts as 0 against 1, giving -1,
                // so newBuild becomes true. The loop stops at the first unequal part, and each
                // part is read with Integer.parseInt.
                for (int i = 0; compare == 0 && i < Math.max(installed.length, latest.length); i++)
                    compare = Integer.compare(i < installed.length ? Integer.parseInt(installed[i]) : 0, i < latest.length ? Integer.parseInt(latest[i]) : 0);
                newBuild[0] = compare < 0;
            }
        });
        // Calling both task methods directly means the callback has already set newBuild[0] before
        // the next line reads it.
        task.onPostExecute(task.doInBackground());
        return newBuild[0];
    }

    @SuppressWarnings("unused")
    // Immediate update
    private static void inAppUpdate(final Context context) {
        // Creates instance of the manager.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(context);

        // Requests the current update info.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener((AppUpdateInfo appUpdateInfo) -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // For a flexible update, use AppUpdateType.FLEXIBLE
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                }
            }
        });
    }

    /**
     * The text is placed inside a font tag and rendered by Html.fromHtml, so any markup in the
     * text is rendered too. The snackbar is stored in tSnackbar, shown for the short duration and
     * returned.
     */
    public static TSnackbar showSnackBarError(View v, String text) {
        tSnackbar = TSnackbar.make(v, Html.fromHtml("<font color=\"#ffffff\"> " + text + " </font>"), BaseTransientBottomBar.LENGTH_SHORT);
        tSnackbar.getView().setBackgroundColor(Color.parseColor("#C23A40"));
        tSnackbar.show();
        return tSnackbar;
    }

    public static TSnackbar showErrorSnackBar(AppCompatActivity context, String text, boolean isFullScreen) {
        try {
            // The snackbar is anchored to the activity's content view. Any exception while
            // building or styling it is printed and leads to a null return, so callers must check
            // for null.
            TSnackbar tsnackbar = TSnackbar.make(context.findViewById(android.R.id.content), text, BaseTransientBottomBar.LENGTH_LONG);
            View view = tsnackbar.getView();

            if (!isFullScreen) {
                // When the activity is not full screen, the top padding equals the platform
                // status_bar_height dimension, so the message sits below the status bar. If that
                // resource is not found, the identifier is 0 and the padding stays 0.
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int result = 0;
                if (resourceId > 0) {
                    result = context.getResources().getDimensionPixelSize(resourceId);
                }

                view.setPadding(0, result, 0, 0);
            }


            view.setBackgroundColor(context.getResources().getColor(R.color.failed_msg_bg));
            tsnackbar.setIconPadding(10);
            TextView textView = view.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            tsnackbar.show();
            return tsnackbar;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same layout and padding rules as showErrorSnackBar; only the background color resource
     * differs.
     */
    public static TSnackbar showSuccessSnackBar(AppCompatActivity context, String text, boolean isFullScreen) {
        try {
            TSnackbar tsnackbar = TSnackbar.make(context.findViewById(android.R.id.content), text, BaseTransientBottomBar.LENGTH_LONG);
            View view = tsnackbar.getView();

            if (!isFullScreen) {
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int result = 0;
                if (resourceId > 0) {
                    result = context.getResources().getDimensionPixelSize(resourceId);
                }

                view.setPadding(0, result, 0, 0);
            }


            view.setBackgroundColor(context.getResources().getColor(R.color.success_msg_bg));
            tsnackbar.setIconPadding(10);
            TextView textView = view.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            tsnackbar.show();
            return tsnackbar;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static TSnackbar showSnackBarSuccess(View v, String text) {
        // Short success message with the text inside big tags; it also replaces tSnackbar.
        tSnackbar = TSnackbar.make(v, Html.fromHtml("<font color=\"#FFFFFF\"> <big>" + text + "</big> </font>"), BaseTransientBottomBar.LENGTH_SHORT);
        tSnackbar.getView().setBackgroundColor(Color.parseColor("#27AC03"));
        tSnackbar.show();
        return tSnackbar;
    }

    public static TSnackbar showSnackBarWithActionButton(Context context, View v, String text, String btnText) {
        // LENGTH_INDEFINITE keeps it visible until the action is tapped or it is dismissed
        // elsewhere.
        tSnackbar = TSnackbar.make(v, Html.fromHtml("<font color=\"#ffffff\">" + text + "</font>"), BaseTransientBottomBar.LENGTH_INDEFINITE)
                .setActionTextColor(Color.parseColor("#ffffff"))
                .setAction(btnText, view -> {
                    // If the offline flag is set, or absent, since the default is true, the tap
                    // restarts from SplashActivity. NEW_TASK is required when the context is not
                    // an activity, and NO_HISTORY keeps the splash screen out of the back stack
                    // once it is left. Either way, the snackbar stored in tSnackbar is dismissed.
                    if (GlobalPreferManager.getBoolean("offline", true)) {
                        Intent mStartActivity = new Intent(context, SplashActivity.class);
                        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mStartActivity);
                        tSnackbar.dismiss();
                    } else {
                        tSnackbar.dismiss();
                    }
                });
        tSnackbar.getView().setBackgroundColor(Color.parseColor("#43a047"));
        tSnackbar.show();
        return tSnackbar;
    }

    public static TSnackbar showSnackBarOnline(Context context, View v, String text, String btnText) {
        // Indefinite snackbar whose action only dismisses what tSnackbar holds at tap time;
        // context is not used.
        tSnackbar = TSnackbar.make(v, Html.fromHtml("<font color=\"#ffffff\">" + text + "</font>"), BaseTransientBottomBar.LENGTH_INDEFINITE)
                .setActionTextColor(Color.parseColor("#ffffff"))
                .setAction(btnText, view -> tSnackbar.dismiss());
        tSnackbar.getView().setBackgroundColor(Color.parseColor("#43a047"));
        tSnackbar.show();
        return tSnackbar;
    }

    public static TSnackbar showSnackBarFailedPaymentButton(Context context, View v, String text, String btnText) {
        // Identical to showSnackBarOnline except for the background color.
        tSnackbar = TSnackbar.make(v, Html.fromHtml("<font color=\"#ffffff\">" + text + "</font>"), BaseTransientBottomBar.LENGTH_INDEFINITE)
                .setActionTextColor(Color.parseColor("#ffffff"))
                .setAction(btnText, view -> tSnackbar.dismiss());
        tSnackbar.getView().setBackgroundColor(Color.parseColor("#C23A40"));
        tSnackbar.show();
        return tSnackbar;
    }

    public static TSnackbar showSnackBarFailedPayment(View v, String text) {
        // Short snackbar with the text inside small tags.
        tSnackbar = TSnackbar.make(v, Html.fromHtml("<font color=\"#FFFFFF\"> <small>" + text + "</small> </font>"), BaseTransientBottomBar.LENGTH_SHORT);
        tSnackbar.getView().setBackgroundColor(Color.parseColor("#C23A40"));
        tSnackbar.show();
        return tSnackbar;
    }

    public static void copyTextToClipBoard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", text);
        // The clip is built before the null check. When the clipboard service is unavailable,
        // nothing is copied and no error is raised.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

    public static boolean isNetworkAvailable(Context mContext) {
        boolean status = false;
        // A null context returns false without touching the system. Otherwise it is true only when
        // the active network exists and reports connected, using the older NetworkInfo API.
        if (mContext != null) {
            ConnectivityManager cm = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                status = true;
            }
        }
        return status;
    }

    public static String getTwoDigitAfterDecimal(String price) {
        String temp;
        NumberFormat nf = new DecimalFormat("##0.##");
        nf.setMaximumFractionDigits(2);
        // Cuts, rather than rounds, to two fraction digits when the string has two or more;
        // otherwise it formats through DecimalFormat. Examples: "12.345" gives "12.34", "12.50"
        // stays "12.50", "12.5" stays "12.5", and "12.0" gives "12" because the pattern drops a
        // zero fraction. A non-numeric string reaching Double.parseDouble throws.
        if (price.split("\\.").length > 1 && price.split("\\.")[1].length() > 1) {
            temp = String.format("%s.%s", price.split("\\.")[0],
                    price.split("\\.")[1].substring(0, 2));
        } else {
            temp = nf.format(Double.parseDouble(price));
        }
        return temp;
    }

    public static TSnackbar networkSnackBar(Context mContext, AppCompatActivity context, String text, boolean isFullScreen) {
        try {
            // Indefinite snackbar, padded like showErrorSnackBar. Here context supplies the view
            // and resources, while mContext starts SplashActivity from the action.
            TSnackbar tsnackbar = TSnackbar.make(context.findViewById(android.R.id.content), text, BaseTransientBottomBar.LENGTH_INDEFINITE);
            View view = tsnackbar.getView();

            if (!isFullScreen) {
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int result = 0;
                if (resourceId > 0) {
                    result = context.getResources().getDimensionPixelSize(resourceId);
                }

                view.setPadding(0, result, 0, 0);
            }

            tsnackbar.setAction("", v -> mContext.startActivity(new Intent(mContext, SplashActivity.class)));
            view.setBackgroundColor(context.getResources().getColor(R.color.creamColor));
            tsnackbar.setIconPadding(10);
            TextView textView = view.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.BLACK);
            tsnackbar.show();
            return tsnackbar;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the profile into preferences under fixed keys. A null last name or null departments
     * are stored as empty strings, while profileData and its college must be non-null. The role is
     * stored as an int; the college and department ids are stored as strings.
     */
    public static void setCustomerProfile(UserData profileData) {
        GlobalPreferManager.setString(Constants.FIRST_NAME, profileData.getFirstName());
        if (profileData.getLastName() != null)
            GlobalPreferManager.setString("last_name", profileData.getLastName());
        else GlobalPreferManager.setString("last_name", "");
        GlobalPreferManager.setString("mobile_number", profileData.getMobile());
        GlobalPreferManager.setString(Constants.EMAIL, profileData.getEmail());
        GlobalPreferManager.setInt("role", profileData.getRole());
        GlobalPreferManager.setString("category", profileData.getCategory());
        GlobalPreferManager.setString("college_id", String.valueOf(profileData.getCollege().getId()));
        GlobalPreferManager.setString("college_name", profileData.getCollege().getName());
        if (profileData.getDepartments() != null) {
            GlobalPreferManager.setString("department", profileData.getDepartments().getName());
            GlobalPreferManager.setString("department_id", String.valueOf(profileData.getDepartments().getId()));
        } else {
            GlobalPreferManager.setString("department", "");
            GlobalPreferManager.setString("department_id", "");
        }
    }
}

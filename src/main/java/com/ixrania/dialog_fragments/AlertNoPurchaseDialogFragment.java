package com.ixrania.dialog_fragments;

/**
 * The alert shown when an offline user opens a department that was not bought.
 */
public class AlertNoPurchaseDialogFragment extends AlertDialogFragment {

    public static AlertNoPurchaseDialogFragment newInstance(String title, String message, String okLabel, String cancelLabel, String targetType) {
        return withArguments(new AlertNoPurchaseDialogFragment(), title, message, okLabel, cancelLabel, targetType);
    }
}

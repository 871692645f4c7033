/*
 * Wraps Material's Snackbar, which shows at the screen's bottom, unlike this library, whose bar
 * shows at the top.
 */
package com.androidadvance.topsnackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Stand-in for the top-snackbar library, which no registry serves: the members the app calls,
 * handed on to Material's Snackbar (its text view is R.id.snackbar_text).
 */
public class TSnackbar {
    private final Snackbar snackbar;

    private TSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        return new TSnackbar(Snackbar.make(view, text, duration));
    }

    public View getView() {
        return snackbar.getView();
    }

    public TSnackbar setAction(CharSequence text, View.OnClickListener listener) {
        snackbar.setAction(text, listener);
        return this;
    }

    public TSnackbar setActionTextColor(int color) {
        snackbar.setActionTextColor(color);
        return this;
    }

    public TSnackbar setIconPadding(int padding) {
        snackbar.getView().setPadding(padding, snackbar.getView().getPaddingTop(), padding, snackbar.getView().getPaddingBottom());
        return this;
    }

    public void show() {
        snackbar.show();
    }

    public void dismiss() {
        snackbar.dismiss();
    }
}

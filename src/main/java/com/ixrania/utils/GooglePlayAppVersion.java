/*
 * Fetches the app's store details page for the given package on a background thread and pulls the
 * first dotted version number out of the page. It then delivers that version on the main thread to
 * the listener. doInBackground does the network read and the matching, and onPostExecute passes
 * its result, which may be null, straight to Listener.result.
 */
package com.ixrania.utils;

import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the app's current version from its store page and hands it to the listener, or null when
 * the page can't be read or shows no version.
 */
public class GooglePlayAppVersion extends AsyncTask<Void, Void, String> {
    private static final String STORE_URL = "https://play.google.com/store/apps/details?hl=en&id=";
    /**
     * Matches a quoted version of two or more dot-separated number groups directly after three
     * opening brackets and before two closing ones; for example [[["1.4.2"]] gives group 1
     * "1.4.2", while a lone "14" does not match.
     */
    private static final Pattern VERSION = Pattern.compile("\\[\\[\\[\"(\\d+(?:\\.\\d+)+)\"\\]\\]");
    private final String packageName;
    private final Listener listener;

    public interface Listener {
        void result(String version);
    }

    public GooglePlayAppVersion(String packageName, Listener listener) {
        this.packageName = packageName;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(STORE_URL + packageName).openConnection();
            try (InputStream input = connection.getInputStream(); Scanner scanner = new Scanner(input, "UTF-8")) {
                // The \A delimiter makes the whole stream one token, so next() returns the full
                // page; an empty body gives "" and therefore no match.
                Matcher matcher = VERSION.matcher(scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "");
                return matcher.find() ? matcher.group(1) : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String version) {
        listener.result(version);
    }
}

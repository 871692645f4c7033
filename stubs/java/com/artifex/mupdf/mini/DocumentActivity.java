package com.artifex.mupdf.mini;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

/**
 * Stand-in for the PDF viewer library (a renderer, not rebuilt): it opens the file in the intent's
 * data and shows its name and size.
 */
public class DocumentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = new File(getIntent().getData().getPath());
        TextView textView = new TextView(this);
        textView.setText(file.exists() ? file.getName() + " (" + file.length() + " bytes)" : file.getName() + " not found");
        setContentView(textView);
    }
}

/*
 * Shows a log text, passed as a string extra in the launching intent, in a scrolling TextView
 * placed inside a vertical LinearLayout.
 */
package com.belnono.udp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import compat.BaseActivity;
import app.text.StringTable;

public class ExceptionActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams wlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wlp.gravity = Gravity.CENTER;
        LinearLayout linLayout = new LinearLayout(this);
        linLayout.setOrientation(LinearLayout.VERTICAL);
        linLayout.setLayoutParams(wlp);
        setContentView(linLayout);
        ScrollView sw = new ScrollView(this);
        TextView logview = new TextView(this);
        sw.addView(logview);
        linLayout.addView(sw);
        Intent intent = getIntent();
        // If the intent lacks this extra, getStringExtra returns null and the view shows no text.
        String logtext = intent.getStringExtra(StringTable.decode("", ""));
        logview.setText(logtext);
    }
}

// Stands in for com.jalretor.widgets.ProgressDialog (outside widget library, not in the tree): the
// framework's MyProgressDialog showing the given message instead of its own text.
package com.jalretor.widgets;

import android.content.Context;
import android.os.Message;
import android.widget.TextView;

import syrono.com.abframe.MyProgressDialog;
import syrono.com.abframe.R;

public class ProgressDialog extends MyProgressDialog {
    String message;
    TextView text;

    public ProgressDialog(Context context, String message) {
        super(context);
        this.message = message;
        text = findViewById(R.id.proress);
        text.setText(message);
    }

    @Override
    public boolean handleMessage(Message msg) {
        text.setText(message + msg.obj);
        return false;
    }
}

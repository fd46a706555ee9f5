/*
 * A plain Dialog whose whole content is a default ProgressBar built from the dialog's own context;
 * it keeps no state and has no dismiss logic of its own.
 */
package com.dorvatix.goferdriver.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * Loader shown while a request runs. Its content is set when it is first shown, so callers can
 * still request window features after constructing it.
 */
public class Dialog_loading extends Dialog {

    public Dialog_loading(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
    }
}

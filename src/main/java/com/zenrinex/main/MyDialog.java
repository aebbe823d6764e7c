/*
 * A static factory builds the dialog: a padded horizontal row holding a spinner and the text,
 * which cannot be cancelled. showDialog only builds it, so the caller must call show() and later
 * dismiss().
 */
package com.zenrinex.main;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The waiting dialog shown while MainView links to the controller. It cannot be cancelled: the
 * link handler dismisses it.
 */
public class MyDialog extends Dialog {

    private MyDialog(Context context) {
        super(context);
    }

    public static MyDialog showDialog(Context context) {
        MyDialog dialog = new MyDialog(context);
        LinearLayout layout = new LinearLayout(context);
        // 16 dp converted for this screen, used on all sides and between the spinner and the text.
        int padding = DensityUtil.dip2px(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("连接中…");
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        dialog.setContentView(layout);
        // The back key and touches outside the dialog do not close it.
        dialog.setCancelable(false);
        return dialog;
    }
}

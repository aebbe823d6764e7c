/*
 * Gives the library's activities a helper that hides the title bar and the status bar; both window
 * calls must come before setContentView installs the content.
 */
package com.valdelix.baselibrary.base;

import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of the library.
 */
public class BaseActivity extends AppCompatActivity {

    /** Full screen without a title; call after super.onCreate and before setContentView. */
    protected void beforeSetContentView() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}

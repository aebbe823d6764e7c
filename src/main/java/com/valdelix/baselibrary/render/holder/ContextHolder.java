/*
 * A public static Context slot that any code can set and read.
 */
package com.valdelix.baselibrary.render.holder;

import android.content.Context;

/**
 * The context the renderer uses.
 */
public class ContextHolder {
    public static Context context;
}

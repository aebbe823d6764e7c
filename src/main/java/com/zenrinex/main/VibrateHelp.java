/*
 * Static wrappers that buzz the device once for given milliseconds or with a pattern; each call
 * keeps the Vibrator it fetched, and stop() cancels that one, doing nothing before any vibration.
 */
package com.zenrinex.main;

import android.content.Context;
import android.os.Vibrator;

public class VibrateHelp {
    private static Vibrator vibrator;
//简单震动
    public static void vSimple(Context context, int milliseconds){
        vibrator=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
//复杂震动--repeat为-1时不循环
    public static void vComplicated(Context context, long[] pattern, int repeat){
        vibrator=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern,repeat);
    }
//停止震动
    public static void stop(){
        if (vibrator!=null) {
            vibrator.cancel();
        }
    }
}

/*
 * A full-screen control screen. onCreate finds the two sticks. onStart starts a fresh timer thread
 * that every 100 ms builds a packet from the sticks' current ratios in rc_override and passes it
 * to MoveInterface.sendToController. onStop shuts the timer down, so packets flow only while the
 * screen is started.
 */
package com.zenrinex.main;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.MAVLink.common.msg_rc_channels_override;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Control screen. RockerView (yaw, throttle) and RockerView2 (roll, pitch) fly the robot: while the
 * screen is shown their positions go to the controller as RC_CHANNELS_OVERRIDE every 100 ms.
 */
public class MainActivity extends AppCompatActivity {
    RockerView rockerView;
    RockerView2 rockerView2;
    private ScheduledExecutorService rcExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        rockerView = findViewById(R.id.rocker_left);
        rockerView2 = findViewById(R.id.rocker_right);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new executor on each start, because a shut-down executor cannot be reused.
        rcExecutor = Executors.newSingleThreadScheduledExecutor();
        rcExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Runs on the timer thread, so a blocking socket write never stalls the UI.
                MoveInterface.sendToController(rc_override());
            }
        }, 0, 100, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops later runs; a run already under way still completes.
        rcExecutor.shutdown();
    }

    /**
     * Sticks to PWM around 1500: stick up (negative throttle_ratio) raises channel 3. Channels 5-8
     * stay 0, which leaves them to the radio.
     */
    byte[] rc_override() {
        msg_rc_channels_override Msg = new msg_rc_channels_override();
        // Each channel is 1500 + 500·ratio, rounded: roll_ratio 0.5 gives 1750, and throttle_ratio
        // −1 gives channel 3 a value of 2000.
        Msg.chan1_raw = (int) Math.round(1500 + 500 * rockerView2.roll_ratio);
        Msg.chan2_raw = (int) Math.round(1500 + 500 * rockerView2.pitch_ratio);
        Msg.chan3_raw = (int) Math.round(1500 - 500 * rockerView.throttle_ratio);
        Msg.chan4_raw = (int) Math.round(1500 + 500 * rockerView.yaw_ratio);
        Msg.target_system = 1;
        return Msg.pack().encodePacket();
    }
}

/*
 * Lets the user pick one of four robots and a motor type, link to a controller over Wi-Fi, and
 * open the control, building or coding screens. onCreate starts a MainviewThread. It schedules two
 * one-second tasks, one sending a single MAVLink heartbeat after the application reports a
 * received heartbeat and one showing the controller's version. It then turns itself into a Looper
 * thread whose handler takes message 409 (send set_mode) and 512 (await the link after a connect).
 * The click handlers write robot_type, motor_type and the *_down flags on the UI thread. The
 * worker reads them when it builds set_mode, and heartbeat() and set_mode() draw on one shared
 * seqid. mainViewHandler exists only once the worker has run Looper.prepare, and onDestroy quits
 * that looper.
 */
package com.zenrinex.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.common.msg_heartbeat;
import com.MAVLink.common.msg_set_mode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Handles the robot images and the link, building and coding buttons through onClick; the control,
 * version and close buttons and both checkboxes get their own listeners in onCreate.
 */
public class MainView extends AppCompatActivity implements View.OnClickListener {

    //主界面控件
    ImageView uav_4_x, uav_8_h, ugv_4_m, ugv_6_s;
    /**
     * Shown only while the version panel is open, over the dimming layer view.
     */
    LinearLayout version_view;
    TextView version_text, mcon_num, layer;
    Button version_button, versionclose_button, link_button;
    /**
     * Visible only while an aerial robot (8-H or 4-X) is selected; ground robots set motor_type
     * themselves.
     */
    CheckBox motor_brush, motor_brushless;
    /**
     * Mirror the checkbox states; the control button refuses to proceed unless one of these or a
     * ground robot flag is true.
     */
    Boolean motor_brush_checked =  false;
    Boolean motor_brushless_checked = false;

    /**
     * Gets a touch listener that swallows touches while the version panel is open.
     */
    HorizontalScrollView horizontalrob;

    /**
     * Filled once in onCreate; showToast uses its height to place the toast.
     */
    DisplayMetrics display;

    //初始化四个机器人按下状态
    Boolean uav_8_h_down = false;
    /**
     * After any robot click at most one of the four flags is true, because each branch clears the
     * other three.
     */
    Boolean uav_4_x_down = false;
    Boolean ugv_4_m_down = false;
    Boolean ugv_6_s_down = false;
    /**
     * Starts true and is cleared after the heartbeat goes out, so each instance of this screen
     * sends one heartbeat.
     */
    Boolean heartSendBool = true;

    /**
     * Its mainViewHandler stays null until the worker thread has run Looper.prepare.
     */
    MainviewThread mainviewThread;
    MyDialog myDialog;

    MainApplication mainApplication;
    MainApplication.OtherWifiThread otherWifiThread;

    /**
     * One Toast is created lazily and reused, so a new message replaces the text of the one on
     * screen.
     */
    Toast toast = null;

    //声音
    SoundPool sp;
    /**
     * Sound id from sp.load, played on nearly every click.
     */
    int music1;

    /**
     * Starts at -1 so the first packet built gets sequence 0; heartbeat() and set_mode() share it,
     * and they run on different threads.
     */
    int seqid = -1;
    //默认选择八旋翼
    int robot_type = RobotType.UAV_8_H.value;
    //默认选择电子调速器
    int motor_type = MotorType.ESC.value;
    /**
     * Snapshot of mainApplication.isGet_heartbeat(), refreshed on each robot click to decide the
     * not-connected toast.
     */
    Boolean get_heartbeat;
    Vibrator vibrator;

    /**
     * Raw dialog text, untrimmed; the emptiness check trims, but the stored value does not.
     */
    String ip_editText;

    //定义消息
    Message msg;
    /**
     * Reused for each 409 or 512 sent to the worker's handler.
     */
    Message msg_send;
    Handler myHandler;

    //权限请求
    private final String[] permissions = {
            // 定位权限（安卓版本大于等于M的的时候需要运行时申请）
            Manifest.permission.ACCESS_FINE_LOCATION,
            //录音权限
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    //权限请求结果码
    private final int PERMISSIONS_RESULT_CODE = 121;

    //枚举机器人类型
    public enum RobotType{
        /**
         * The value lands in the top byte of custom_mode in set_mode; UAV_8_H is also the field
         * default. No click in this class selects UGV_2 or USER_DEFINED.
         */
        UAV_8_H(0),
        UAV_4_X(1),
        UGV_4(2),
        UGV_2(3),
        SPIDER_6(4),
        USER_DEFINED(5);

        /**
         * Read directly by the outer class, which Java allows for a nested enum's private field.
         */
        private int value;

        RobotType(int value){
            this.value = value;
        }
    }

    //枚举电机类型
    public enum MotorType{
        /**
         * Packed into bits 16 to 23 of custom_mode. The brushless box maps to ESC, the brush box
         * and the four-wheel ground robot to BRUSH, the spider to SERVO.
         */
        ESC(0),
        BRUSH(1),
        SERVO(2);

        private int value;

        MotorType(int value){
            this.value = value;
        }
    }

    /**
     * run() is meant to execute once on its own Thread: it schedules both tasks, then blocks in
     * Looper.loop until onDestroy quits the looper.
     */
    public class MainviewThread implements Runnable {

        /**
         * The executors are shut down when the control screen opens and again in onDestroy;
         * shutting down twice has no further effect.
         */
        private Runnable receiveRunnable_heartbeat;
        private ScheduledExecutorService receiveExecutor_heartbeat;
        private Runnable versionRunnable;
        private ScheduledExecutorService versionExecutor;

        private Message msg;
        private Handler mainViewHandler;

        @Override
        public void run() {

            // Runs every second on the executor's thread and acts only after the application has
            // seen a controller heartbeat.
            receiveRunnable_heartbeat = new Runnable() {
                @Override
                public void run() {
                    // This local shadows the activity's get_heartbeat field; the field is not
                    // touched here.
                    boolean get_heartbeat = mainApplication.isGet_heartbeat();
                    Log.i("202210093", "1009:1009");

                    if (get_heartbeat){

                        // Built before the heartSendBool check, so every tick with a heartbeat
                        // advances seqid, even after the one send.
                        byte[] heartbeat = heartbeat();

                        if(heartSendBool){
                            // With linkBool set the bytes go straight to the application's output
                            // stream, otherwise through sendData(true, ...).
                            if(mainApplication.linkBool){
                                try{
                                    MainApplication.instance.os.write(heartbeat);
                                    // Cleared only after a write that did not throw; on
                                    // IOException the flag stays true and the next tick retries.
                                    heartSendBool = false;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                MainApplication.getInstance().sendData(true, heartbeat);
                                // On this path the flag is cleared right after sendData returns.
                                heartSendBool = false;
                            }
                            Log.i("202210094", "10094:10094");
                        }
                    }
                }
            };

            receiveExecutor_heartbeat = Executors.newSingleThreadScheduledExecutor();
            // Initial delay 0 ms, period 1000 ms. As with any ScheduledExecutorService, an
            // exception escaping the task ends its later runs.
            receiveExecutor_heartbeat.scheduleAtFixedRate(receiveRunnable_heartbeat, 0, 1000, TimeUnit.MILLISECONDS);

            versionRunnable = new Runnable() {
                @Override
                public void run() {
                    // Flag set elsewhere in the application when a version reply arrives; only
                    // then is the text updated.
                    if(mainApplication.get_version){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Splits mconVer1 into decimal digits: 123 gives bai 1, shi 2, ge
                                // 3, so the text reads "V1.2.3-" plus mconVer2. With 1234, bai
                                // becomes 12 and the text "V12.3.4-...".
                                int bai = mainApplication.mconVer1/100;
                                int shi = (mainApplication.mconVer1 - 100*bai)/10;
                                int ge = (mainApplication.mconVer1 - 100*bai - 10*shi);

                                String mconVer = "V" + String.valueOf(bai) + "." + String.valueOf(shi) + "." + String.valueOf(ge) + "-" + String.valueOf(mainApplication.mconVer2);

                                mcon_num.setText(mconVer);

                                Log.i("getversion2", "version:" + bai + ",shi:" + shi + ",ge:" + ge + "，version_whole：" + mconVer);
                            }
                        });
                        // Runs right after the post, so the posted runnable reads mconVer1 and
                        // mconVer2 after this call has returned.
                        mainApplication.reset_version();
                    }
                    Log.i("getversion", "version:" + mainApplication.get_version);
                }
            };
            //新建一个单一用途的线程池
            versionExecutor = Executors.newSingleThreadScheduledExecutor();
            //为线程池指定子任务1s执行一次
            versionExecutor.scheduleAtFixedRate(versionRunnable, 0, 1000, TimeUnit.MILLISECONDS);


            // Must come before the Handler is created, since the no-argument Handler binds to the
            // current thread's Looper.
            Looper.prepare();
            //子线程的消息处理
            mainViewHandler = new Handler(){
                @Override
                public void handleMessage(Message msg){
                    // Messages are handled one at a time, so while a 512 sleeps, a queued 409
                    // waits behind it.
                    switch (msg.what){
                        case 409:
                            // Built here on the worker thread, so it uses the robot_type and
                            // motor_type current when the message is handled, not when it was
                            // sent.
                            byte[] set_mode = set_mode();

                            Log.i("motor_type_test", "motor_type:"+motor_type+",byte_set_mode:"+robot_type);
                            if(mainApplication.linkBool){
                                try {
                                    MainApplication.instance.os.write(set_mode);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                MainApplication.getInstance().sendData(true, set_mode);
                            }
                            break;

                    // Sent after a connect attempt. It checks the heartbeat after 2 s and, if none
                    // arrived, once more after 3 s, for at most 5 s, and dismisses the progress
                    // dialog either way.
                    case 512:
                        try{
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            System.err.format("I0Exception: %s%n", e);
                        }
                        // Each break here leaves the switch, so none of the branches falls into
                        // default.
                        if(mainApplication.isGet_heartbeat()){
                            myDialog.dismiss();
                            vibrator.vibrate(80);
                            showToast("Mcontroller连接成功");
                            break;
                        } else {
                            try{
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                System.err.format("I0Exception: %s%n", e);
                            }
                            if(mainApplication.isGet_heartbeat()) {
                                myDialog.dismiss();
                                vibrator.vibrate(80);
                                showToast("Mcontroller连接成功");
                                break;
                            }else{
                                myDialog.dismiss();
                                showToast("Mcontroller连接失败");
                                break;
                            }
                        }
                        default:
                            break;
                    }
                }
            };
            // Blocks until onDestroy calls quit on this looper.
            Looper.loop();//进入循环
        }
    }

    //生成心跳包
    public byte[] heartbeat(){
        // Builds one heartbeat packet with fixed type, autopilot and mode fields. Packet.seq takes
        // the next seqid, which wraps from 256 (sent as 0) back to 0.
        msg_heartbeat Msg = new msg_heartbeat();

        Msg.type  = 6;
        Msg.autopilot = 8;
        Msg.base_mode = 0x40;

        MAVLinkPacket Packet = Msg.pack();
        Packet.seq = ++seqid;
        if(seqid > 255) {
            seqid = 0;
        }
        return Packet.encodePacket();
    }

    /**
     * Packs robot_type into bits 24 to 31 and motor_type into bits 16 to 23 of custom_mode; <<
     * binds tighter than |. Example: UGV_4 with BRUSH gives 2<<24 | 1<<16 = 33554432 + 65536 =
     * 33619968.
     */
    public byte[] set_mode(){
        msg_set_mode Msg = new msg_set_mode();

        Msg.custom_mode = robot_type<<24 | motor_type<<16;
        Msg.target_system = 1;

        MAVLinkPacket Packet = Msg.pack();
        // Same wrap as in heartbeat(), on the same counter, so heartbeat and set_mode packets
        // interleave in one sequence.
        Packet.seq = ++seqid;
        if(seqid > 255) {
            seqid = 0;
        }

        return Packet.encodePacket();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //隐藏虚拟按键
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The flags above hide the status and navigation bars; onWindowFocusChanged applies the
        // same set again.
        setContentView(R.layout.activity_main_view);

        // The cast requires the app's Application class to be MainApplication.
        mainApplication = (MainApplication) getApplication();

        display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);

        //震动
        vibrator= (Vibrator) getSystemService(VIBRATOR_SERVICE);

        uav_4_x = findViewById(R.id.uav_4_x);
        uav_8_h = findViewById(R.id.uav_8_h);
        ugv_4_m = findViewById(R.id.ugv_4_m);
        ugv_6_s = findViewById(R.id.ugv_6_s);
        version_view = findViewById(R.id.version_view);
        link_button = findViewById(R.id.link_button);
        layer = findViewById(R.id.layer);
        versionclose_button = findViewById(R.id.versionclose_button);
        version_button = findViewById(R.id.version_button);
        horizontalrob = findViewById(R.id.horizontalrob);
        mcon_num = findViewById(R.id.mcon_num);

        // Cleared on each creation, so robot taps warn "not connected" until a fresh heartbeat is
        // reported.
        mainApplication.get_heartbeat = false;

        Log.i("mainapplication_test2", "mainapplication_test2"+mainApplication.get_heartbeat);

        Button control = findViewById(R.id.button_control);
        Button building = findViewById(R.id.button_building);
        Button coding = findViewById(R.id.button_coding);
        motor_brush = findViewById(R.id.motor_brush);
        motor_brushless = findViewById(R.id.motor_brushless);

        version_text = findViewById(R.id.version_text);
        // A 1.5 px stroke on top of the fill thickens the version text's glyphs.
        TextPaint mTextPaint = version_text.getPaint();
        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTextPaint.setStrokeWidth(1.5f);

        //子线程
        mainviewThread = new MainviewThread();

        // The handler is created on the new thread, so it may still be null just after this call.
        new Thread(mainviewThread).start();

        uav_4_x.setOnClickListener(this);
        uav_8_h.setOnClickListener(this);
        ugv_4_m.setOnClickListener(this);
        ugv_6_s.setOnClickListener(this);
        link_button.setOnClickListener(this);
        building.setOnClickListener(this);
        coding.setOnClickListener(this);

        //声音
        sp= new SoundPool(10, AudioManager.STREAM_MUSIC,5);
        music1 = sp.load(this,R.raw.key_sound1,1);

        // Boxes, version panel and layer start hidden; the robot and version clicks reveal them.
        motor_brush.setVisibility(View.INVISIBLE);
        motor_brushless.setVisibility(View.INVISIBLE);
        version_view.setVisibility(View.INVISIBLE);
        layer.setVisibility(View.INVISIBLE);

        //开始运行时查看权限请求
        checkPermission();

        //监听电刷是否选中
        motor_brush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The two boxes exclude each other. Checking one unchecks the other, which fires
                // that box's listener in its unchecked branch. Unchecking this box falls back to
                // ESC, unless a ground robot, which sets its own motor type, cleared it.
                if(isChecked){
                    sp.play(music1, 1, 1, 0, 0, 1);
                    motor_brush_checked = true;
                    motor_brushless.setChecked(false);
                    motor_type = MotorType.BRUSH.value;
                    Log.i("motor_type1", "motor_type:" + motor_type);
                }else {
                    motor_brush_checked = false;
                    if (!ugv_4_m_down && !ugv_6_s_down) {
                        motor_type = MotorType.ESC.value;
                    }
                }
            }
        });

        // Unchecking this box leaves motor_type as it is; only the brush box's listener resets it.
        motor_brushless.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    sp.play(music1, 1, 1, 0, 0, 1);
                    motor_brushless_checked = true;
                    motor_brush.setChecked(false);
                    // Brushless maps to ESC, the same value as the default.
                    motor_type = MotorType.ESC.value;
                    Log.i("motor_type2", "motor_type:" + motor_type);
                }else {
                    motor_brushless_checked = false;
                }
            }
        });

        // Opens the version panel over the dimming layer and disables the robot images, link and
        // version buttons. The control, building and coding buttons stay enabled.
        version_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp.play(music1, 1, 1, 0, 0, 1);

                layer.setVisibility(View.VISIBLE);
                version_view.setVisibility(View.VISIBLE);
                uav_4_x.setEnabled(false);
                uav_8_h.setEnabled(false);
                ugv_4_m.setEnabled(false);
                ugv_6_s.setEnabled(false);
                link_button.setEnabled(false);
                version_button.setEnabled(false);

                horizontalrob.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch, so the robot strip cannot scroll under
                    // the panel.
                    return true;
                    }
                });
            }
        });

        versionclose_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp.play(music1, 1, 1, 0, 0, 1);

                layer.setVisibility(View.INVISIBLE);
                version_view.setVisibility(View.INVISIBLE);
                uav_4_x.setEnabled(true);
                uav_8_h.setEnabled(true);
                ugv_4_m.setEnabled(true);
                ugv_6_s.setEnabled(true);
                link_button.setEnabled(true);
                version_button.setEnabled(true);

                horizontalrob.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false hands touches back to the scroll view, restoring normal
                        // scrolling.
                        return false;
                    }
                });
            }
        });

        //点击进入遥控界面
        control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp.play(music1, 1, 1, 0, 0, 1);
                // Proceeds only with a motor box checked or a ground robot down. An 8-H or 4-X
                // without a motor choice is refused, while 8-H with brush sends robot 0, motor 1.
                if(!motor_brush_checked && !motor_brushless_checked && !ugv_4_m_down && !ugv_6_s_down){
                    showToast("请选择机器人类型和电机类型");
                } else{
                    mainApplication.reset_zwRoll();
                    msg_send=new Message();
                    msg_send.what = 409;
                    // The worker builds and sends set_mode, and this thread starts MainActivity
                    // without waiting for the send.
                    mainviewThread.mainViewHandler.sendMessage(msg_send);

                    Intent intent = new Intent(MainView.this, MainActivity.class);
                    startActivity(intent);

                    Log.i("robot_type_test", "robot_type:" + robot_type);
                    // Calling set_mode() just for this log builds another packet and advances
                    // seqid.
                    Log.i("motor_type_test", "motor_type:" + motor_type + ",set_mode:"+ set_mode());
                    // Heartbeat and version polling end as the control screen opens.
                    mainviewThread.receiveExecutor_heartbeat.shutdown();
                    mainviewThread.versionExecutor.shutdown();
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("onRestart_Test","-------onRestart-----");
    }
    @Override
    protected void onStop() {
        super.onStop();
        Log.i("onRestart_Test22","-------onRestart2-----");
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // The control button may have shut these down already; calling shutdown again is harmless.
        mainviewThread.receiveExecutor_heartbeat.shutdown();
        mainviewThread.versionExecutor.shutdown();

        // Called here and from the link button; what it changes lives in MainApplication.
        mainApplication.reset_heartbeat();

        // Drops any queued 409 or 512 so none runs after the screen is gone, and ends the thread.
        if (mainviewThread.mainViewHandler != null) {
            mainviewThread.mainViewHandler.removeCallbacksAndMessages(null);
            mainviewThread.mainViewHandler.getLooper().quit();
        }
        // Frees the loaded click sound; sp must not be played after this.
        sp.release();
        Log.i("onRestart_Test222","-------onRestart3-----"+mainApplication.get_heartbeat);
    }

    // android 4.4以后为实现全屏显示需要对dercorView进行相应的设置，代码如下：
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the onCreate flags each time the window regains focus, for instance after the
        // link dialog closes.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    //点击动画
    private void executeAnimation(View view){
        //创建动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f, //其实X轴缩放尺寸
                0.85f, //结束X轴缩放尺寸
                1.0f, //起始Y轴尺寸
                0.85f, //结束Y轴尺寸
                Animation.RELATIVE_TO_SELF, //X轴缩放相对自身中心点
                0.5f, //缩放中心位置
                Animation.RELATIVE_TO_SELF, //Y轴缩放相对自身中心点
                0.5f); //缩放中心位置
        //设置时间
        scaleAnimation.setDuration(100);
        //设置次数
        scaleAnimation.setRepeatCount(1);
        //设置重复模式
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        //加减速插值器
        AccelerateDecelerateInterpolator accelerateDecelerateInterpolator =  new AccelerateDecelerateInterpolator();
        // 100 ms down to 85 % about the view's centre, then one reversed repeat back up, 200 ms in
        // all.
        scaleAnimation.setInterpolator(accelerateDecelerateInterpolator);
        view.startAnimation(scaleAnimation);
    }

    @Override
    public void onClick(View view) {

        // Each robot branch toggles its own flag. Tapping 8-H twice selects it (robot_type 0,
        // boxes shown), then deselects it: boxes cleared and hidden. robot_type keeps 0, since
        // deselecting never resets it.
        if(view.getId() == R.id.uav_8_h) {
            //点击八轴后取反
            uav_8_h_down = !uav_8_h_down;
            this.get_heartbeat = mainApplication.isGet_heartbeat();
            sp.play(music1, 1, 1, 0, 0, 1);
            executeAnimation(uav_8_h);
            if(uav_8_h_down) {
                //改变uav_8_h图片为按下状态
                uav_8_h.setImageResource(R.drawable.uav_8_h_fill);
                robot_type = RobotType.UAV_8_H.value;
                if(!this.get_heartbeat){
                    showToast("Mcontroller控制器未连接");
                }
            }else{
                //改变uav_8_h图片为未按下状态
                uav_8_h.setImageResource(R.drawable.uav_8_h);
            }
            Log.i("getTag", "getTag:" + uav_8_h.getTag());
            //其他机器人恢复未按下状态

            uav_4_x.setImageResource(R.drawable.uav_4_x);
            ugv_4_m.setImageResource(R.drawable.ugv_4_m);
            ugv_6_s.setImageResource(R.drawable.ugv_6_s);
            uav_4_x_down = false;
            ugv_4_m_down = false;
            ugv_6_s_down = false;
            // uav_4_x_down was just cleared, so this reduces to uav_8_h_down; unchecking the boxes
            // also runs their listeners.
            if(uav_8_h_down==false&&uav_4_x_down==false){
                motor_brush.setChecked(false);
                motor_brushless.setChecked(false);
                motor_brush.setVisibility(View.INVISIBLE);
                motor_brushless.setVisibility(View.INVISIBLE);
            }else{
                motor_brush.setVisibility(View.VISIBLE);
                motor_brushless.setVisibility(View.VISIBLE);
            }
        }

        if(view.getId() == R.id.uav_4_x) {
            //点击四轴后取反
            uav_4_x_down = !uav_4_x_down;
            this.get_heartbeat = mainApplication.isGet_heartbeat();
            sp.play(music1, 1, 1, 0, 0, 1);
            Log.i("test100", "uav_4_x:" + robot_type);
            executeAnimation(uav_4_x);
            if(uav_4_x_down) {
                //改变uav_4_x图片为按下状态
                uav_4_x.setImageResource(R.drawable.uav_4_x_fill);
                robot_type = RobotType.UAV_4_X.value;
                Log.i("heartbeat1212", "heartbeat:" + this.get_heartbeat);
                if(!this.get_heartbeat){
                    showToast("Mcontroller控制器未连接");
                }
            }else{
                //改变uav_4_x图片为未按下状态
                uav_4_x.setImageResource(R.drawable.uav_4_x);
            }
            //其他机器人恢复未按下状态

            uav_8_h.setImageResource(R.drawable.uav_8_h);
            ugv_4_m.setImageResource(R.drawable.ugv_4_m);
            ugv_6_s.setImageResource(R.drawable.ugv_6_s);
            uav_8_h_down = false;
            ugv_4_m_down = false;
            ugv_6_s_down = false;
            // uav_8_h_down was just cleared, so only uav_4_x_down decides whether the motor boxes
            // show.
            if(uav_8_h_down==false&&uav_4_x_down==false){
                motor_brush.setChecked(false);
                motor_brushless.setChecked(false);
                motor_brush.setVisibility(View.INVISIBLE);
                motor_brushless.setVisibility(View.INVISIBLE);
            }else{
                motor_brush.setVisibility(View.VISIBLE);
                motor_brushless.setVisibility(View.VISIBLE);
            }
        }

        if(view.getId() == R.id.ugv_4_m) {
            //点击四驱后取反
            ugv_4_m_down = !ugv_4_m_down;
            this.get_heartbeat = mainApplication.isGet_heartbeat();
            sp.play(music1, 1, 1, 0, 0, 1);
            Log.i("test100", "uav_4_x:" + robot_type);
            executeAnimation(ugv_4_m);
            if(ugv_4_m_down) {
                //改变ugv_4_m图片为按下状态
                ugv_4_m.setImageResource(R.drawable.ugv_4_m_fill);
                robot_type = RobotType.UGV_4.value;
                // Set before the boxes are unchecked below, so the brush listener's uncheck branch
                // sees ugv_4_m_down and keeps BRUSH.
                motor_type = MotorType.BRUSH.value;
                Log.i("heartbeat1212", "heartbeat:" + this.get_heartbeat);
                if(!this.get_heartbeat){
                    showToast("Mcontroller控制器未连接");
                }
            }else{
                //改变ugv_4_m图片为未按下状态
                ugv_4_m.setImageResource(R.drawable.ugv_4_m);
            }
            //其他机器人恢复未按下状态

            uav_4_x.setImageResource(R.drawable.uav_4_x);
            uav_8_h.setImageResource(R.drawable.uav_8_h);
            ugv_6_s.setImageResource(R.drawable.ugv_6_s);
            uav_4_x_down = false;
            uav_8_h_down = false;
            ugv_6_s_down = false;
            // Ground robots hide the motor boxes. Deselecting this robot leaves motor_type at
            // BRUSH but the control button refuses, since no box or robot flag is set.
            motor_brush.setChecked(false);
            motor_brushless.setChecked(false);
            motor_brush.setVisibility(View.INVISIBLE);
            motor_brushless.setVisibility(View.INVISIBLE);
        }

        if(view.getId() == R.id.ugv_6_s) {
            //点击仿生蜘蛛后取反
            ugv_6_s_down = !ugv_6_s_down;
            this.get_heartbeat = mainApplication.isGet_heartbeat();
            sp.play(music1, 1, 1, 0, 0, 1);
            Log.i("test100", "uav_4_x:" + robot_type);
            executeAnimation(ugv_6_s);
            if(ugv_6_s_down) {
                //改变ugv_6_s图片为按下状态
                ugv_6_s.setImageResource(R.drawable.ugv_6_s_fill);
                robot_type = RobotType.SPIDER_6.value;
                // Spider always uses SERVO; the box unchecks below cannot overwrite it while
                // ugv_6_s_down is true.
                motor_type = MotorType.SERVO.value;
                Log.i("heartbeat1212", "heartbeat:" + this.get_heartbeat);
                if(!this.get_heartbeat){
                    showToast("Mcontroller控制器未连接");
                }

            }else{
                //改变ugv_6_s图片为未按下状态
                ugv_6_s.setImageResource(R.drawable.ugv_6_s);
            }
            //其他机器人恢复未按下状态
            uav_4_x.setImageResource(R.drawable.uav_4_x);
            uav_8_h.setImageResource(R.drawable.uav_8_h);
            ugv_4_m.setImageResource(R.drawable.ugv_4_m);
            uav_4_x_down = false;
            uav_8_h_down = false;
            ugv_4_m_down = false;
            motor_brush.setChecked(false);
            motor_brushless.setChecked(false);
            motor_brush.setVisibility(View.INVISIBLE);
            motor_brushless.setVisibility(View.INVISIBLE);
        }

        if(view.getId()==R.id.button_building){
            sp.play(music1, 1, 1, 0, 0, 1);
            Intent intent = new Intent(this, BuildingView.class);
            startActivity(intent);
        }

        if(view.getId()==R.id.button_coding){
            sp.play(music1, 1, 1, 0, 0, 1);
            Intent intent = new Intent(this, BlocklyActivity.class);
            startActivity(intent);
        }

        if(view.getId()==R.id.link_button){
            sp.play(music1, 1, 1, 0, 0, 1);
            // Three cases: video device connected with no heartbeat shows a toast only; a
            // heartbeat shows a toast and calls reset_heartbeat; otherwise the dialog asks for an
            // id or address.
            if(MainApplication.isDeviceConnected() && !mainApplication.get_heartbeat){
                showToast("Mlink-video 已连接");
            } else if (mainApplication.get_heartbeat) {
                showToast("Mcontroller 已连接");
                mainApplication.reset_heartbeat();
            } else{
                final EditText inputServer = new EditText(this);
                //开始后设置标题
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("连接目标Wi-Fi后，请输入Mlink-esp id或ip：").setView(inputServer)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                });
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    ip_editText = inputServer.getText().toString();
                    // Whitespace-only input is rejected, but accepted input is stored untrimmed,
                    // so " 0" with a space is not treated as the shortcut.
                    if(TextUtils.isEmpty(inputServer.getText().toString().trim())){
                        showToast("请输入Mlink-esp id或ip!");
                    }else{
                        // An entry of exactly "0" selects a fixed default address instead of the
                        // typed text.
                        if(ip_editText.equals("0")){
                            mainApplication.ip_input = "192.168.4.1";
                        }else{
                            mainApplication.ip_input = ip_editText;
                        }
                        // With linkBool set, the running link's executor is stopped before the
                        // same runnable is started again.
                        if(mainApplication.linkBool){
                            mainApplication.otherWifiThread.receiveExecutor.shutdown();
                        }
                        try{
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            System.err.format("I0Exception: %s%n", e);
                        }
                        Log.i("ip_input", "ipinput:" + mainApplication.ip_input);
                        // Starts the application's single otherWifiThread Runnable on a fresh
                        // Thread each time a connect is confirmed.
                        new Thread(mainApplication.otherWifiThread).start();

                        Log.i("onRestart_Test","-------onRestart-----");

                        // The dialog stays up until the worker's 512 handling dismisses it, after
                        // 2 to 5 seconds.
                        myDialog = MyDialog.showDialog(MainView.this);
                        myDialog.show();
                        msg_send = new Message();
                        msg_send.what = 512;
                        mainviewThread.mainViewHandler.sendMessage(msg_send);
                    }
                }});

                builder.show();
            }
        }
    }

    /**
     * The gravity and offset are set only when the Toast is first created. The offset is
     * heightPixels / 13 in integer division: 1080 px gives 83.
     */
    public void showToast(String str) {
        if (toast == null) {
            toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, display.heightPixels /13);
        }
        toast.setText(str);
        toast.show();
    }

    /**
     * 检测权限
     * */
    private void checkPermission() {
        // Below API 23 permissions are granted at install, so there is nothing to request.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            //API level 小于 23(Android 6.0) 时无需运行时申请
        } else {
            //判断是否具有权限
            // 创建一个mPermissionList，并添加需要但还未授予的权限。
            List<String> pl = new ArrayList<>();

            // 逐个判断你需要的权限是否已经通过
            for(String permission:permissions){
                // Collects only the permissions not yet granted, so a repeat visit asks for just
                // those.
                if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED){
                    pl.add(permission);
                }
            }

            // 申请权限
            if(pl.size() > 0) {
                //有权限没有通过，需要申请
                ActivityCompat.requestPermissions(this, pl.toArray(new String[0]), PERMISSIONS_RESULT_CODE);
            }
        }
    }
}

/*
 * Shows one drone part at a time: a NumberPicker over nine part names drives the description text
 * beside an image whose source this code never changes. Each picker change plays a click sound,
 * stores the new index in currentValue and calls showPictureText, which maps indexes 0 to 8 to a
 * text and an alignment. The image and text sizes are scaled from the screen width read at
 * creation. The SoundPool loaded in onCreate is released in onDestroy.
 */
package com.zenrinex.main;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class BuildingView extends AppCompatActivity {
    NumberPicker np;
    SoundPool sp;
    int numberpicker_music;
    /**
     * Index into the part names. It starts at 4, the controller entry, which matches the text and
     * centering set in onCreate before any scroll.
     */
    private int currentValue = 4;
    int music1;
    ImageView imageView;
    DisplayMetrics display;
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_building_view);
        display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        String[] part;

        // Allows up to ten streams at once; both clips are loaded here, and the ids returned are
        // kept for later play calls.
        sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        numberpicker_music = sp.load(this, R.raw.numberpicker_sound, 1);//选择器切换的音效，文件放在res——》raw下
        music1 = sp.load(this, R.raw.key_sound1, 1);

        ImageView building_back = findViewById(R.id.building_back);
        building_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays at full left and right volume, priority 0, no loop and normal rate.
                sp.play(music1, 1, 1, 0, 0, 1);
                // Brings back the MainView below this screen, which the system finishes, instead of
                // stacking a new MainView on top of it.
                Intent intent = new Intent(BuildingView.this, MainView.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        np = findViewById(R.id.numberpicker_building);
        imageView = findViewById(R.id.imageView_controller);
        textView = findViewById(R.id.textView_controller);


        ViewGroup.LayoutParams lp_img = imageView.getLayoutParams();
        // Integer division runs left to right: on a 1080-pixel-wide screen, 1080/5 = 216, so the
        // width is 432 and the height is 216*10/8 = 270.
        lp_img.width = display.widthPixels / 5 * 2;
        lp_img.height = display.widthPixels / 5 * 10 / 8;
        imageView.setLayoutParams(lp_img);

        ViewGroup.LayoutParams lp_txt = textView.getLayoutParams();
        // The text is 40 pixels wider than the image; on a 1080-pixel screen that gives 472.
        lp_txt.width = display.widthPixels / 5 * 2 + 40;
        lp_txt.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        textView.setLayoutParams(lp_txt);
        textView.setText("控制器对无人机进行控制， 是无人机的大脑。");
        textView.setGravity(Gravity.CENTER_HORIZONTAL);

        part = new String[]{"螺旋桨", "电机", "机臂", "机身", "控制器", "电池", "驱动器", "舵机", "保护罩"};
        np.setDisplayedValues(part);//设置要显示的实际值
        np.setMinValue(0);
        // The maximum is tied to the array length, so the picker range 0 to 8 matches the nine
        // displayed names.
        np.setMaxValue(part.length - 1);
        np.setValue(currentValue);
        np.setTextSize(58);
        np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//设置不可编辑
        // Scrolling stops at the first and last part instead of wrapping, so newVal stays within 0
        // to 8.
        np.setWrapSelectorWheel(false);
        np.setSelectionDividerHeight(0);
        // currentValue is updated before showPictureText, because that method reads the field
        // rather than newVal.
        np.setOnValueChangedListener((picker, oldVal, newVal) -> {
            sp.play(numberpicker_music, 1, 1, 0, 0, 1);
            currentValue = newVal;
            showPictureText();
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees both loaded clips; the stored sound ids cannot be played after this.
        sp.release();
    }

    /**
     * Cases 0 to 8 match the indexes of the part array, so each name has its own text. Cases 0, 5
     * and 8 align left and the rest are centered. Any other value leaves the text unchanged.
     */
    private void showPictureText() {
        switch (currentValue) {
            case 0:
                textView.setText("螺旋桨旋转的时候会对空气产生推力，因为力的反作用，空气又会对无人机产生推力，使得无人机运动。其材质一般为塑料。");
                textView.setGravity(Gravity.LEFT);
                break;
            case 1:
                textView.setText("电机为螺旋桨提供旋转的动力。");
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 2:
                textView.setText("机臂撑起了无人机的结构，是无人机的骨骼。");
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 3:
                textView.setText("机身对无人机进行装饰，是无人机的皮肤。");
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 4:
                textView.setText("控制器对无人机进行控制， 是无人机的大脑。");
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 5:
                textView.setText("电池为各部件的工作提供动力，是无人机的能量来源。");
                textView.setGravity(Gravity.LEFT);
                break;
            case 6:
                textView.setText("驱动器为电机的工作保驾护航。");
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 7:
                textView.setText("舵机用于机器转向，不同于电机。");
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 8:
                textView.setText("保护螺旋桨及其保护操作者的安全，防止被旋转的螺旋桨打伤。");
                textView.setGravity(Gravity.LEFT);
                break;
        }
    }

}

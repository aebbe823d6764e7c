/*
 * Plays the video file whose path arrives in the launching intent. MediaPlayer draws onto a
 * SurfaceTexture from the renderer of VideoSurfaceView, and fading top and bottom control bars sit
 * over the picture. Startup is a chain of callbacks: setupPlayer waits for the renderer's texture,
 * that callback attaches the surface and prepares, and onPrepared starts playback and a
 * once-a-second progress thread. All view updates go through the main-thread handler, whose two
 * messages refresh progress or flip bar visibility.
 */
package com.valdelix.baselibrary.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.valdelix.baselibrary.R;
import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.baselibrary.render.holder.ContextHolder;
import com.valdelix.baselibrary.render.texture.TextureRenderer;
import com.valdelix.baselibrary.egl.view.VideoSurfaceView;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class VideoPlayFilterActivity extends BaseActivity implements View.OnClickListener {

    public static boolean vrEnabled = true;

    /**
     * Codes for the handler below, which uses them as case labels, so both must stay compile-time
     * constants.
     */
    private final int progressMessage = 100;
    private final int toggleMessage = 101;

    private VideoSurfaceView surfaceView;
    private ImageButton backButton;
    private TextView nameText;
    private ImageButton vrButton;
    private ImageButton shareButton;
    private ImageButton playButton;

    private TextView currentTimeText;
    private SeekBar seekBar;
    private TextView totalTimeText;


    /**
     * running turns true in onPrepared and false in onDestroy; it keeps the progress thread
     * looping and lets the play button start playback. playing gates the thread's messages, and
     * controlsVisible records whether the bars were last shown or hidden.
     */
    private boolean running = false;
    private boolean playing = false;
    private boolean controlsVisible = true;


    private String videoUrl;

    private MediaPlayer mediaPlayer;
    private Thread progressThread;
    private View topLayout;
    private View bottomLayout;
    private ImageButton reverseButton;
    private ImageButton forwardButton;
    private boolean vrMode;
    /**
     * Cleared while showControls animates, so progress messages leave the seek bar alone during
     * that animation.
     */
    private boolean progressUpdateEnabled = true;
    /**
     * A thirtieth of the duration, set in onPrepared, used by the reverse and forward buttons; a
     * 90000 ms video gives 3000 ms. Until preparation it is 0, so those buttons seek to the
     * current position.
     */
    private int seekStep = 0;

    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, VideoPlayFilterActivity.class);
        intent.putExtra("VIDEO_URL", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeSetContentView();
        setContentView(R.layout.activity_video_play_filter);
        initViews();
        // Views are looked up first because setupPlayer writes the name text and registers
        // listeners on the surface view and seek bar.
        setupPlayer();
    }

    private void initViews() {
        surfaceView = findViewById(R.id.video_surface_view); //用于显示视频的view

        backButton = findViewById(R.id.btn_back);
        nameText = findViewById(R.id.tv_name);
        vrButton = findViewById(R.id.btn_vr);
        shareButton = findViewById(R.id.btn_share);
        playButton = findViewById(R.id.btn_play);
        currentTimeText = findViewById(R.id.tv_current_time);
        seekBar = findViewById(R.id.seek_bar);
        totalTimeText = findViewById(R.id.tv_total_time);
        topLayout = findViewById(R.id.layout_top);
        bottomLayout = findViewById(R.id.layout_bottom);

        reverseButton = findViewById(R.id.btn_reverse);
        forwardButton = findViewById(R.id.btn_forward);

        backButton.setOnClickListener(this);
        vrButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        playButton.setOnClickListener(this);

        reverseButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);

        vrButton.setVisibility(vrEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * A press that reaches the activity flips the bars at once; the pending auto-hide is removed
     * first so it cannot flip them straight back.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handler.removeMessages(toggleMessage);
            handler.sendEmptyMessage(toggleMessage);
        }
        return super.onTouchEvent(event);
    }

    private void setupPlayer() {

        videoUrl = getIntent().getStringExtra("VIDEO_URL");
        File file = new File(videoUrl);
        nameText.setText(file.getName());

        ContextHolder.context = this;

        surfaceView.getSurfaceRenderer().setSurfaceTextureCallback(surfaceTextureListener);

        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e(e);
            // Nothing can be played, so the screen closes before a surface is made to prepare on.
            finish();
        }

        seekBar.setOnSeekBarChangeListener(seekBarListener);
        mediaPlayer.setOnCompletionListener(completionListener);

        // The bars start visible, so this first delayed toggle hides them two seconds after launch
        // unless a touch or control call replaces it.
        handler.sendEmptyMessageDelayed(toggleMessage, 2000);


    }


    /**
     * Runs once the renderer has a texture: frame notifications are attached, the player is
     * pointed at a Surface over that texture, and asynchronous preparation starts, finishing in
     * preparedListener.
     */
    TextureRenderer.SurfaceTextureCallback surfaceTextureListener = new TextureRenderer.SurfaceTextureCallback() {
        @Override
        public void onSurfaceTextureCreated(SurfaceTexture surfaceTexture) {
            surfaceTexture.setOnFrameAvailableListener(frameAvailableListener);
            Surface surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
            surface.release();
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(preparedListener);
        }
    };


    /**
     * The seek bar's maximum is the duration in milliseconds, so progress equals play position; a
     * 90000 ms video gives max 90000, a seekStep of 3000 and a total of 01:30.
     */
    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mediaPlayer.start();
            seekBar.setProgress(0);
            seekBar.setMax(mediaPlayer.getDuration());
            seekStep = mediaPlayer.getDuration() / 30;
            running = true;
            playing = true;
            totalTimeText.setText(formatTime(mediaPlayer.getDuration()));
            startProgressThread();
        }
    };

    /**
     * Passes each new frame size to the renderer through the view's event queue instead of calling
     * the renderer from this player callback.
     */
    MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, final int width, final int height) {
            surfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    surfaceView.getSurfaceRenderer().setVideoSize(width, height);
                }
            });
        }
    };


    /**
     * Posts one progress message per second while playing and only sleeps while paused.
     * onDestroy's interrupt cuts a sleep short, the catch lets the loop go on, and the next check
     * of running ends it.
     */
    private void startProgressThread() {
        progressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {

                    if (playing) {
                        handler.sendEmptyMessage(progressMessage);
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        progressThread.start();
    }

    private int frameCount;

    /**
     * Runs for each new decoded frame, passing the running frame total to the renderer and asking
     * the view to draw.
     */
    SurfaceTexture.OnFrameAvailableListener frameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            frameCount++;
            surfaceView.getSurfaceRenderer().setFrameCount(frameCount);
            surfaceView.requestRender();
        }
    };


    /**
     * Looping is off, so this runs once when the video ends and closes the screen.
     */
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            finish();

        }
    };


    /**
     * A drag pauses playback and pins the bars from its start, seeks on each user step, and
     * resumes with a fresh auto-hide on release. Progress messages also move the bar but with
     * fromUser false, so they never seek; a drag to exactly 0 is ignored too.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            //progress表示拖动进度条的当前进度
            if (fromUser && progress > 0) {
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                    if (mediaPlayer.isPlaying()) {
                        scheduleHide();
                    }
                }
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            pausePlayback();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            startPlayback();
        }
    };


    /**
     * Built without a Looper, so it is bound to the thread that constructs the activity, the main
     * thread; the progress thread's messages are therefore handled where views may be touched.
     */
    final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case progressMessage:
                    if (progressUpdateEnabled) {
                        seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    }

                    currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                    break;
                case toggleMessage:
                    // Each flip to visible arms the next hide three seconds later, so the bars
                    // stay up three seconds after any flip that shows them.
                    controlsVisible = !controlsVisible;
                    if (controlsVisible) {
                        showControls();
                        scheduleHide();
                    } else {
                        hideControls();
                    }
                    break;
            }
            return false;

        }
    });

    /**
     * Messages are cleared and the thread stopped before the player is released and set to null,
     * the value later null checks in seek and step handlers test for.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued progress and toggle messages would reach the released player and the views.
        handler.removeCallbacksAndMessages(null);
        if (progressThread != null) {
            running = false;
            progressThread.interrupt();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * There is no matching resume step, so returning leaves the video paused until the play button
     * or a seek-bar drag restarts it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pausePlayback();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_vr) {
            vrMode = !vrMode;
            surfaceView.getSurfaceRenderer().setVrMode(vrMode);
            scheduleHide();

        } else if (id == R.id.btn_share) {
            shareVideo(this, new File(videoUrl));
            cancelAutoHide();
        } else if (id == R.id.btn_play) {
            if (mediaPlayer.isPlaying()) {
                pausePlayback();
            } else if (running) {
                // running is set once the player is prepared; before that there is nothing to start.
                startPlayback();
            }
        } else if (id == R.id.btn_reverse) {
            if (mediaPlayer != null) {
                // At 10000 ms with a 3000 ms step this seeks to 7000; the immediate progress
                // message updates bar and time text without waiting for the thread.
                int progress = mediaPlayer.getCurrentPosition() - seekStep;
                mediaPlayer.seekTo(progress);
                handler.sendEmptyMessage(progressMessage);
                scheduleHide();
            }


        } else if (id == R.id.btn_forward) {
            if (mediaPlayer != null) {
                int progress = mediaPlayer.getCurrentPosition() + seekStep;
                mediaPlayer.seekTo(progress);
                handler.sendEmptyMessage(progressMessage);
                scheduleHide();
            }

        }
    }

    /**
     * Setting playing lets the progress thread resume its messages; the icon switches to pause and
     * the bars hide after three seconds.
     */
    private void startPlayback() {
        mediaPlayer.start();
        playing = true;
        playButton.setImageResource(R.drawable.ic_media_pause);
        scheduleHide();


    }

    /**
     * Clearing playing silences the progress thread, and the bars are pinned visible while paused.
     */
    private void pausePlayback() {
        mediaPlayer.pause();
        playing = false;
        playButton.setImageResource(R.drawable.ic_media_play);
        cancelAutoHide();
    }


    /**
     * getUriForFile throws IllegalArgumentException when the file lies outside the paths the
     * provider is configured for.
     */
    public static void shareVideo(Context context, File file) {
        // A content URI from the app's FileProvider, which the receiving app is allowed to read.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("video/*");
        context.startActivity(Intent.createChooser(intent, "share"));
    }


    /**
     * Minutes and seconds only, with a new formatter per call: 90000 ms gives 01:30, and past an
     * hour minutes wrap, so 3725000 ms gives 02:05.
     */
    public static String formatTime(long millis) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // 时长按UTC格式化，避免时区偏移影响分钟数
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(millis);
    }

    /**
     * All four animations run together over 500 ms; the bars change only alpha and translation,
     * not their layout.
     */
    private void hideControls() {
        ObjectAnimator topAlpha = ObjectAnimator.ofFloat(topLayout, "alpha", 1, 0);
        ObjectAnimator bottomAlpha = ObjectAnimator.ofFloat(bottomLayout, "alpha", 1, 0);

        ObjectAnimator topTrans = ObjectAnimator.ofFloat(topLayout, "translationY", 0, -topLayout.getHeight());
        ObjectAnimator bottomTrans = ObjectAnimator.ofFloat(bottomLayout, "translationY", topLayout.getTop(), topLayout.getHeight());

        AnimatorSet set = new AnimatorSet();
        set.playTogether(topAlpha, bottomAlpha, topTrans, bottomTrans);
        set.setDuration(500);
        set.start();
    }

    private void showControls() {

        //加渐现效果---
        ObjectAnimator topAlpha = ObjectAnimator.ofFloat(topLayout, "alpha", 0, 1);
        ObjectAnimator bottomAlpha = ObjectAnimator.ofFloat(bottomLayout, "alpha", 0, 1);

        ObjectAnimator topTrans = ObjectAnimator.ofFloat(topLayout, "translationY", -topLayout.getHeight(), 0);
        ObjectAnimator bottomTrans = ObjectAnimator.ofFloat(bottomLayout, "translationY", topLayout.getTop() + topLayout.getHeight(), topLayout.getTop());


        AnimatorSet set = new AnimatorSet();
        set.playTogether(topAlpha, bottomAlpha, topTrans, bottomTrans);
        set.setDuration(500);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                //动画进行时暂停刷新进度条
                progressUpdateEnabled = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                progressUpdateEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                progressUpdateEnabled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Started after the listener is added, so the listener hears the start.
        set.start();

    }

    /**
     * Leaves the bars visible with controlsVisible true, so the flag matches the screen until the
     * next toggle.
     */
    private void cancelAutoHide() {
        handler.removeMessages(toggleMessage);
        // Hidden controls are shown again, so the next tap hides them.
        if (!controlsVisible) {
            showControls();
        }
        controlsVisible = true;
    }

    /**
     * Replaces any pending toggle with one three seconds out, so repeated calls push the hide back
     * instead of stacking. The toggle flips state, so it hides only if the bars are visible when
     * it fires.
     */
    private void scheduleHide() {
        handler.removeMessages(toggleMessage);
        handler.sendEmptyMessageDelayed(toggleMessage, 3000);
    }


}

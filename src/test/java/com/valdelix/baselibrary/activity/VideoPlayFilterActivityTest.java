/*
 * Drives VideoPlayFilterActivity under Robolectric, where ShadowMediaPlayer supplies the player's
 * state, duration and position from a registered MediaInfo, and the test moves the position by
 * hand. The first test creates a file, starts the screen and feeds it a SurfaceTexture through the
 * view's renderer. It then checks play and pause, seeking, the VR toggle, the share intent and
 * closing on completion. The second test checks that a data source that throws closes the screen
 * during create. idle drains the main looper after steps that post work.
 */
package com.valdelix.baselibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.valdelix.baselibrary.R;
import com.valdelix.baselibrary.egl.view.VideoSurfaceView;
import com.valdelix.baselibrary.render.texture.TextureRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/** The video player, started with newIntent for a file; Robolectric's MediaPlayer plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class VideoPlayFilterActivityTest {

    @Test
    public void playsTheFileWithItsControlsAndClosesAtTheEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file must exist on disk; the playback facts come from the MediaInfo registered
        // below, not from its bytes.
        File file = new File(Environment.getExternalStorageDirectory(), "flight.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // MediaInfo(90000, 0) means a 90,000 ms duration and no preparation delay, keyed by the
        // file's path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(90000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        // Captures the MediaPlayer that the activity creates, so the test can inspect it.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);

        Intent intent = VideoPlayFilterActivity.newIntent(app, file.getPath());
        // setup runs create, start, postCreate, resume and visible; leaving the try block closes
        // the controller.
        try (ActivityController<VideoPlayFilterActivity> controller =
                     Robolectric.buildActivity(VideoPlayFilterActivity.class, intent).setup()) {
            VideoPlayFilterActivity activity = controller.get();
            assertEquals("flight.mp4", text(activity, R.id.tv_name));
            ShadowMediaPlayer shadow = shadowOf(player[0]);
            // The path is set but the player is not yet prepared, because playback waits for a
            // surface.
            assertEquals(ShadowMediaPlayer.State.INITIALIZED, shadow.getState());

            // The GL thread's first call: the renderer hands its SurfaceTexture to the activity.
            TextureRenderer renderer = ((VideoSurfaceView) activity.findViewById(R.id.video_surface_view)).getSurfaceRenderer();
            // Called directly, as the GL thread would call it, so the callback fires on the test
            // thread.
            renderer.onSurfaceCreated(null, null);
            // Runs the work the activity queued on the main looper, which starts playback.
            idle();
            assertTrue(player[0].isPlaying());
            // 90,000 ms is shown as 01:30.
            assertEquals("01:30", text(activity, R.id.tv_total_time));

            activity.findViewById(R.id.btn_play).performClick();
            assertEquals(ShadowMediaPlayer.State.PAUSED, shadow.getState());
            // Paused, the position stands still: forward and reverse move it by 90,000 / 30 ms.
            shadow.setCurrentPosition(45000);
            // 45,000 + 3,000 = 48,000 ms, shown as 00:48; reverse then takes the position back to
            // 45,000.
            activity.findViewById(R.id.btn_forward).performClick();
            idle();
            assertEquals(48000, player[0].getCurrentPosition());
            assertEquals("00:48", text(activity, R.id.tv_current_time));
            activity.findViewById(R.id.btn_reverse).performClick();
            idle();
            assertEquals(45000, player[0].getCurrentPosition());
            activity.findViewById(R.id.btn_play).performClick();
            assertTrue(player[0].isPlaying());

            // vrMode is private and has no getter, so it is read by reflection.
            Field vr = TextureRenderer.class.getDeclaredField("vrMode");
            vr.setAccessible(true);
            activity.findViewById(R.id.btn_vr).performClick();
            assertTrue(vr.getBoolean(renderer));
            activity.findViewById(R.id.btn_vr).performClick();
            assertFalse(vr.getBoolean(renderer));

            activity.findViewById(R.id.btn_share).performClick();
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the actual SEND intent.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The file is shared as a content URI from the FileProvider authority, under its
            // external path.
            assertEquals("content://com.zenrinex.main.fileprovider/external/flight.mp4", shared.toString());
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

            assertFalse(activity.isFinishing());
            activity.findViewById(R.id.btn_forward).performClick(); // its position update is still queued
            // Completion finishes the activity.
            shadow.invokeCompletionListener();
            assertTrue(activity.isFinishing());
            // Ending the lifecycle and then draining the looper runs the queued update against a
            // destroyed activity, which must not throw.
            controller.pause().stop().destroy();
            idle();
        }
    }

    @Test
    public void aFileThatCannotBeOpenedClosesTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        String path = new File(Environment.getExternalStorageDirectory(), "missing.mp4").getPath();
        // Setting this path as the data source throws the IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("no such file"));
        try (ActivityController<VideoPlayFilterActivity> controller =
                     Robolectric.buildActivity(VideoPlayFilterActivity.class, VideoPlayFilterActivity.newIntent(app, path)).create()) {
            assertTrue(controller.get().isFinishing());
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs every task now due on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

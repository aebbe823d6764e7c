/*
 * Exercises BlocklyActivity, the block coding screen, through its WebView: loading a saved
 * workspace, running it as generated script, resetting and saving, the page's alert dialog and the
 * back button. The first test reaches the screen through MainView's coding button, so the activity
 * is built from the same intent. It writes savefile.xml into the app's files directory before
 * asking the activity to load it. The second test links the app to a ControllerPeer through
 * ControllerLink, calls the page's `move` object directly, and decodes the COMMAND_LONG packets
 * the peer receives.
 */
package com.zenrinex.main;

import static com.zenrinex.main.ControllerLink.poll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.MAVLink.common.msg_command_long;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** The coding screen, and the `move` object its page scripts call. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class BlocklyActivityTest {
    /**
     * A takeoff block with altitude 5 followed by a land block; running it is expected to generate
     * exactly move.takeoff(5) and then move.land().
     */
    private static final String TAKEOFF_THEN_LAND = "<xml><block type=\"move_takeoff\"><field name=\"ALT\">5</field>"
            + "<next><block type=\"move_land\"></block></next></block></xml>";

    @Test
    public void codingScreenRunsTheSavedWorkspaceInThePage() throws Exception {
        Intent intent;
        try (ActivityController<MainView> main = Robolectric.buildActivity(MainView.class).setup()) {
            main.get().findViewById(R.id.button_coding).performClick();
            // The intent is captured before the main screen closes, so the coding screen is built
            // with whatever MainView put on it.
            intent = shadowOf(main.get()).getNextStartedActivity();
        }
        try (ActivityController<BlocklyActivity> controller = Robolectric.buildActivity(BlocklyActivity.class, intent).setup()) {
            BlocklyActivity activity = controller.get();
            WebView webView = activity.findViewById(R.id.webView);
            ShadowWebView web = shadowOf(webView);
            assertEquals("file:///android_asset/empty.html", web.getLastLoadedUrl());
            assertTrue(web.getJavascriptInterface("move") instanceof MoveInterface);

            // Overwriting the file the activity loads from keeps this run independent of anything
            // saved earlier.
            try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "savefile.xml"))) {
                out.write(TAKEOFF_THEN_LAND.getBytes(StandardCharsets.UTF_8));
            }
            activity.onLoadWorkspace();
            activity.findViewById(R.id.blockly_run).performClick();
            // The generated code is passed as an escaped string literal, so its newlines appear as
            // backslash-n inside javascript:execute(...).
            String run = "javascript:execute(\"move.takeoff(5);\\nmove.land();\\n\")";
            // The run is not immediate, so poll idles the main looper for up to 8 s; on failure
            // the message shows the URL the page last got.
            assertTrue("page got " + web.getLastLoadedUrl(), poll(8000, () -> run.equals(web.getLastLoadedUrl())));
            assertEquals("move.takeoff(5);\nmove.land();\n", ShadowToast.getTextOfLatestToast());

            activity.findViewById(R.id.blockly_reset).performClick();
            assertFalse(activity.getController().getWorkspace().hasBlocks());
            int toasts = ShadowToast.shownToastCount();
            activity.findViewById(R.id.blockly_run).performClick();
            // With an empty workspace, run must neither load a new URL nor show a toast within 1
            // s, so a false result from poll is the pass.
            assertFalse(poll(1000, () -> !run.equals(web.getLastLoadedUrl()) || ShadowToast.shownToastCount() != toasts));
            activity.onSaveWorkspace(); // the emptied workspace replaces the saved program
            activity.onLoadWorkspace();
            assertFalse(activity.getController().getWorkspace().hasBlocks());

            JsResult[] answered = new JsResult[1];
            // The callback records which JsResult was confirmed, so the later check can tell that
            // this result, and not another, was answered.
            JsResult result = new JsResult(r -> answered[0] = r);
            web.getWebChromeClient().onJsAlert(webView, "file:///android_asset/empty.html", "boom", result);
            AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(alert.isShowing());
            assertEquals("boom", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
            // Its button lets the page's script go on.
            alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // JsResult.getResult is true only after confirm, so this shows that the positive
            // button confirmed rather than cancelled.
            assertTrue(poll(1000, () -> answered[0] == result && result.getResult()));

            activity.findViewById(R.id.blockly_back).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void moveObjectSendsTakeoffAndLandToTheLinkedController() throws Exception {
        // Try-with-resources closes in reverse order, so the activity is torn down before the link
        // and its peer.
        try (ControllerLink link = new ControllerLink().linked();
             ActivityController<BlocklyActivity> controller = Robolectric.buildActivity(BlocklyActivity.class).setup()) {
            MoveInterface move = (MoveInterface) shadowOf((WebView) controller.get().findViewById(R.id.webView))
                    .getJavascriptInterface("move");
            move.takeoff(5f);
            move.land();
            // take skips packets of other ids and returns matches in arrival order, so the first
            // COMMAND_LONG is the takeoff and the next is the land.
            msg_command_long takeoff = new msg_command_long(link.take(msg_command_long.MAVLINK_MSG_ID_COMMAND_LONG));
            assertEquals(22, takeoff.command);
            // The altitude travels in param7; an exact float comparison is fine because 5 is
            // exactly representable.
            assertEquals(5f, takeoff.param7, 0f);
            assertEquals(1, takeoff.target_system);
            msg_command_long land = new msg_command_long(link.take(msg_command_long.MAVLINK_MSG_ID_COMMAND_LONG));
            assertEquals(21, land.command);
            assertEquals(1, land.target_system);
        }
    }
}

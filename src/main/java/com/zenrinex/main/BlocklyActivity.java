/*
 * Hosts a Blockly editor whose content area is an inflated layout with three buttons and a
 * WebView, and runs the generated JavaScript inside that WebView. The base class builds the editor
 * from the toolbox, block JSON and generator assets listed below. Pressing run starts code
 * generation, and the finished code arrives in mCodeGeneratorCallback. That callback shows the
 * code in a toast and posts an execute(...) call into the page loaded in onCreateContentView, so
 * the content view must exist before any code is run. Page scripts can call into the app through
 * the object exposed as "move", and their alert() calls appear as native dialogs.
 */
package com.zenrinex.main;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.blockly.android.AbstractBlocklyActivity;
import com.google.blockly.android.codegen.CodeGenerationRequest;

import java.util.Arrays;
import java.util.List;

/**
 * Minimal test of a Blockly solution.
 */
public class BlocklyActivity extends AbstractBlocklyActivity {
    /**
     * Set in onCreateContentView and read later by the code generation callback, so it is null
     * until the content view has been created.
     */
    WebView mWebview;
    /**
     * One listener serves all three buttons and tells them apart by view id.
     */
    private BlockListener blockListener;
    ImageView blockly_back;
    Button blockly_reset;
    Button blockly_run;

    @Override
    protected View onCreateContentView(int containerResId) {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//强制全屏显示
        getSupportActionBar().hide();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Inflated without a parent; every lookup below runs on this view, not on the activity,
        // and the same view is returned at the end.
        View view = getLayoutInflater().inflate(R.layout.activity_blockly, null);

        blockListener = new BlockListener();
        blockly_back = view.findViewById(R.id.blockly_back);
        blockly_reset = view.findViewById(R.id.blockly_reset);
        blockly_run = view.findViewById(R.id.blockly_run);
        mWebview = view.findViewById(R.id.webView);

        blockly_back.setOnClickListener(blockListener);
        blockly_reset.setOnClickListener(blockListener);
        blockly_run.setOnClickListener(blockListener);

        mWebview.getSettings().setJavaScriptEnabled(true);//启用JavaScript
        mWebview.setWebChromeClient(new WebChromeClient());

        // setWebContentsDebuggingEnabled exists only from API 19, hence the version check.
        // Debugging is turned on for debug builds only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);

        }
        mWebview.loadUrl("file:///android_asset/empty.html");//欲加载的本地网页


        // The object that page scripts reach as "move"; it receives this activity.
        moveInterface = new MoveInterface(this);

        mWebview.addJavascriptInterface(moveInterface, "move");
        // Replaces the client set earlier; every callback except onJsAlert keeps WebChromeClient's
        // default handling.
        mWebview.setWebChromeClient(new WebChromeClient() {

            //覆盖onJsAlert方法，使用自定义对话框
            @Override

            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                // Returning true below tells the WebView the alert is handled here, so the page's
                // alert() waits until result.confirm() runs in the button handler.
                AlertDialog.Builder b = new AlertDialog.Builder(BlocklyActivity.this);

                //设置对话框标题；
                b.setTitle("Alert");
                //设置对话框消息；
                b.setMessage(message);
                //设置对话框确定按钮；
                b.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        result.confirm();

                    }

                });
                // Not cancelable, so the OK button is the only way to close the dialog and answer
                // the JsResult.
                b.setCancelable(false);
                b.create().show();

                return true;
            }

        });

        return view;
    }

    MoveInterface moveInterface;

    private class BlockListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.blockly_back:
                    finish();
                    break;
                case R.id.blockly_reset:
                    onClearWorkspace();
                    break;
                case R.id.blockly_run:
                    // Runs only when the workspace holds at least one block; an empty workspace
                    // starts no generation and so never reaches the callback.
                    if(getController().getWorkspace().hasBlocks()){
                        onRunCode();
                    }
                    break;
            }
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * 关联工具箱定义文件 mytoolbox.xml。
     */
    @NonNull
    @Override
    protected String getToolboxContentsXmlPath() {
        return "mytoolbox.xml";
    }

    /**
     * {@inheritDoc}
     * <p/>
     * 默认的 colour、logic、loops、math、text 和 variable 块定义，以及自定义块定义 myblockly.json。
     */
    @NonNull
    @Override
    protected List<String> getBlockDefinitionsJsonPaths() {
        return Arrays.asList(
            "default/colour_blocks.json",
            "default/logic_blocks.json",
            "default/loop_blocks.json",
            "default/math_blocks.json",
            "default/text_blocks.json",
            "default/variable_blocks.json",
                "myblockly.json"
        );
    }

    /**
     * {@inheritDoc}
     * <p>
     * 代码生成器的 JS 文件
     */
    @Nullable
    @Override
    protected List<String> getGeneratorsJsPaths() {
        return Arrays.asList(
                "myjavascript.js"
        );
    }

    @Nullable
    @Override
    protected CodeGenerationRequest.CodeGeneratorCallback getCodeGenerationCallback() {
        return mCodeGeneratorCallback;
    }

    @Override
    protected boolean checkAllowRestoreBlocklyState(@Nullable Bundle savedInstanceState) {
        return false;//不恢复之前保存的状态
    }

    /**
     * This override and the three workspace overrides below only log a debug line under the tag
     * "tag" and then defer to the base class.
     */
    @Override
    protected void onLoadInitialWorkspace() {
        Log.d("tag", "onLoadInitialWorkspace: ");
        super.onLoadInitialWorkspace();
    }

    @Override
    protected void onInitBlankWorkspace() {
        Log.d("tag", "onInitBlankWorkspace: ");
        super.onInitBlankWorkspace();
    }

    /**
     * The explicit save and the autosave use different file names, so one never overwrites the
     * other.
     */
    @Override
    protected String getWorkspaceSavePath() {
        return "savefile.xml";
    }

    @Override
    protected String getWorkspaceAutosavePath() {
        return "autosavefile.xml";
    }

    @Override
    public void onLoadWorkspace() {
        Log.d("tag", "onLoadWorkspace: ");
        super.onLoadWorkspace();
    }

    @Override
    public void onSaveWorkspace() {
        Log.d("tag", "onSaveWorkspace: ");
        super.onSaveWorkspace();
    }

    /**
     * Receives the generated JavaScript each time the base class finishes a code generation
     * started by onRunCode.
     */
    protected CodeGenerationRequest.CodeGeneratorCallback mCodeGeneratorCallback =
            new CodeGenerationRequest.CodeGeneratorCallback() {
                @Override
                public void onFinishCodeGeneration(final String generatedCode) {

                    // 用于输出程序到调试
                    Log.d("Code", "得到的代码:\n" + generatedCode);
                    // Shows the whole generated text briefly on screen, in addition to the log
                    // line above.
                    Toast.makeText(getApplicationContext(), generatedCode, Toast.LENGTH_SHORT).show();

                    // 在 WebView 中执行生成的代码。
                        // The generated code is handed over through post so that the WebView calls
                        // run on the UI thread, which WebView requires.
                        mWebview.post(new Runnable() {
                            @Override
                            public void run() {
                                // Passes the generated text through JavascriptUtil.makeJsString
                                // and uses the result as the single argument of the page's execute
                                // function.
                                String code = "execute(" + JavascriptUtil.makeJsString(generatedCode) + ")";
                                // A javascript: URL runs the expression in the page already
                                // loaded, here empty.html, so execute must be defined by that
                                // page.
                                mWebview.loadUrl("javascript:" + code);
                                Log.d("Code", "执行的代码:\n" + code);
                            }
                        });

                }
            };
}

/*
 * Stand-in for Blockly for Android (com.google.blockly.android; not served by any registry here):
 * only the callback type that the app's BlocklyActivity uses. This stand-in draws no blocks.
 */
package com.google.blockly.android.codegen;

/** Holds the callback that receives generated code. */
public class CodeGenerationRequest {

    /** Receives the code generated from the workspace, on the UI thread. */
    public interface CodeGeneratorCallback {
        void onFinishCodeGeneration(String generatedCode);
    }
}

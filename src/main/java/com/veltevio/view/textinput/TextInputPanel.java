/*
 * Builds a dialog with an edit field above a confirm button. The constructor applies the caller's
 * original text, hint, length limit and multi-line flag. Pressing the button or any keyboard
 * action sends the current text to native code and closes the dialog. Input and return types
 * arrive as small integers that index the INPUT_TYPES and RETURN_TYPES tables.
 */
package com.veltevio.view.textinput;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text input dialog; confirming hands the text to the game.
 */
public class TextInputPanel extends Dialog {
    /**
     * The index is the game's return type: 0 and 1 both map to Done, while 2, 3 and 4 map to Send,
     * Search and Go.
     */
    private static final int[] RETURN_TYPES = { EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_DONE,
            EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_GO };
    /** Cocos2d-x EditBox InputMode order: ANY, EMAIL_ADDRESS, NUMERIC, PHONE_NUMBER, URL, DECIMAL, SINGLE_LINE. */
    private static final int[] INPUT_TYPES = { InputType.TYPE_CLASS_TEXT,
            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
            InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED,
            InputType.TYPE_CLASS_PHONE,
            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI,
            InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED,
            InputType.TYPE_CLASS_TEXT };

    private final EditText mEditText;
    private final boolean mMultiLine;
    /**
     * Holds the raw requested value even when it is out of range; for example 7 is stored and
     * returned while the keyboard shows Done.
     */
    private int mReturnType;

    private static native void nativeInsertText(String text);

    public TextInputPanel(Context context, TextInputAttribute attr) {
        super(context);
        // Must be assigned before setKeyBoardInputType reads it below.
        mMultiLine = attr.multiLine;
        mEditText = new EditText(context);
        setKeyBoardInputType(0);
        mEditText.setText(attr.originalText);
        mEditText.setHint(attr.hintText);
        // A limit of 0 or less leaves the length unlimited.
        if (attr.maxLength > 0) {
            mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(attr.maxLength) });
        }
        setKeyBoardReturnType(0);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                confirm();
                return true;
            }
        });
        Button button = new Button(context);
        button.setText("确定");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mEditText);
        layout.addView(button);
        setContentView(layout);
    }

    /**
     * The text reaches native code before the dialog closes; an empty field sends an empty string.
     */
    private void confirm() {
        String text = mEditText.getText().toString();
        Log.i("TextInputPanel", "nativeInsertText " + text);
        nativeInsertText(text);
        dismiss();
    }

    public void setKeyBoardReturnType(int type) {
        mReturnType = type;
        mEditText.setImeOptions(type >= 0 && type < RETURN_TYPES.length ? RETURN_TYPES[type] : EditorInfo.IME_ACTION_DONE);
    }

    public int getKeyBoardReturnType() {
        return mReturnType;
    }

    public void setKeyBoardInputType(int type) {
        // Index 0 and any value outside 1 to 6 fall back to INPUT_TYPES[0]; for example 2 gives
        // signed numbers and 9 gives plain text.
        int t = type > 0 && type < INPUT_TYPES.length ? INPUT_TYPES[type] : INPUT_TYPES[0]
                | (mMultiLine ? InputType.TYPE_TEXT_FLAG_MULTI_LINE : 0);
        mEditText.setInputType(t);
    }

    public static class TextInputAttribute {
        public String originalText;
        public String hintText;
        public int maxLength;
        public boolean multiLine;

        public TextInputAttribute(String originalText, String hintText, int maxLength, boolean multiLine) {
            this.originalText = originalText;
            this.hintText = hintText;
            this.maxLength = maxLength;
            this.multiLine = multiLine;
        }
    }
}

/*
 * Shows a dialog built in code, with a text field and an OK button side by side. The constructor
 * only stores the engine's settings. onCreate turns them into the field's input type, keyboard
 * action and length filter, then asks for the keyboard. The keyboard's action key and the OK
 * button both lead to confirm. confirm takes the text, posts it to the engine on the GL thread,
 * then hides the keyboard and dismisses the dialog. Each confirm sends exactly one
 * nativeInsertText.
 */
package shell.nebula;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import shell.nebula.opengles.NebulaGameGLSurfaceView;

/**
 * 输入框: a dialog with one text field that opens the soft keyboard. The confirmed text goes to
 * the engine through nativeInsertText on the GL thread.
 * inputMode: 0 any text (multi-line), 1 email, 2 numeric, 3 phone, 4 url, 5 decimal, 6 single line.
 * inputFlag: 0 password, 1 sensitive (no suggestions), other values change nothing.
 * returnType: 0 and 1 done, 2 send, 3 search, 4 go. maxLength: 0 means no limit.
 */
public class GameEditBoxAndImm extends Dialog {

    private String title;
    private String content;
    private int inputMode;
    private int inputFlag;
    private int returnType;
    private int maxLength;
    /**
     * Stays null until onCreate runs, which is why closeKeyboardClient checks it before using it.
     */
    private EditText editText;

    public GameEditBoxAndImm(Context context, String title, String content, int inputMode,
                             int inputFlag, int returnType, int maxLength) {
        super(context);
        this.title = title;
        this.content = content;
        this.inputMode = inputMode;
        this.inputFlag = inputFlag;
        this.returnType = returnType;
        this.maxLength = maxLength;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why the title is
        // settled first.
        if (title == null || title.length() == 0) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            setTitle(title);
        }

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        editText = new EditText(getContext());
        // A width of 0 with weight 1 gives the field all the row space the OK button does not
        // take.
        layout.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        layout.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Makes the dialog window span the screen width, so the field has room beside the button.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        editText.setInputType(inputType());
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from opening its full-screen edit box, which
        // would cover the dialog in landscape.
        editText.setImeOptions(imeAction() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // A maxLength of 0 or below adds no filter, so input length has no limit.
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (content != null) {
            // Existing text is shown with the cursor after its last character, so typing adds to
            // the end.
            editText.setText(content);
            editText.setSelection(editText.getText().length());
        }
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware enter key reports both its down and up; only the down confirms
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    confirm();
                }
                // Every editor action is reported as handled, so the field does not also apply its
                // own default for the action.
                return true;
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        // ALWAYS_VISIBLE opens the keyboard when the dialog gains focus; ADJUST_RESIZE shrinks the
        // window to sit above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        editText.requestFocus();
    }

    /**
     * Picks a class and variation from inputMode, then inputFlag may override it; for example,
     * mode 2 with flag 0 gives a numeric password, and mode 0 with flag 1 gives multi-line text
     * without suggestions.
     */
    private int inputType() {
        int type;
        switch (inputMode) {
            case 0:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                break;
            case 1:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case 2:
                type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            case 3:
                type = InputType.TYPE_CLASS_PHONE;
                break;
            case 4:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
                break;
            case 5:
                type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            default:
                type = InputType.TYPE_CLASS_TEXT;
                break;
        }
        // A password replaces the whole type, so multi-line, email, URL, signed and decimal
        // settings from the switch are dropped; phone mode 3 becomes a text password.
        if (inputFlag == 0) {
            if ((type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER) {
                type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
            } else {
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        } else if (inputFlag == 1) {
            type |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        }
        return type;
    }

    /**
     * Values 0, 1 and anything other than 2, 3 or 4 all map to the done action.
     */
    private int imeAction() {
        switch (returnType) {
            case 2:
                return EditorInfo.IME_ACTION_SEND;
            case 3:
                return EditorInfo.IME_ACTION_SEARCH;
            case 4:
                return EditorInfo.IME_ACTION_GO;
            default:
                return EditorInfo.IME_ACTION_DONE;
        }
    }

    private void confirm() {
        // The text is read here on the UI thread; the runnable carries only this copy to the GL
        // thread.
        final String text = editText.getText().toString();
        NebulaGameGLSurfaceView.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeInsertText(text);
            }
        });
        // The dialog closes right after posting; the engine gets the text later, when the GL
        // thread runs it.
        closeKeyboardClient();
    }

    /**
     * 关闭输入法: hides the soft keyboard and closes the dialog.
     */
    public void closeKeyboardClient() {
        // Before onCreate there is no field and no keyboard to hide, but the dialog is still
        // dismissed.
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        dismiss();
    }

    public static native void nativeInsertText(String text);
}

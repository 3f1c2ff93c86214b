package shell.nebula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import shell.NativeCallJava;
import shell.ShellTest;

public class GameEditBoxAndImmTest extends ShellTest {

    private static EditText show(String text) {
        NativeCallJava.showMyEditTextDialog();
        idle();
        EditText edit = (EditText) ShadowDialog.getLatestDialog().getCurrentFocus();
        edit.setText(text);
        return edit;
    }

    private static List<String> sent() throws InterruptedException {
        awaitGL();
        return engine("GameEditBoxAndImm.");
    }

    /** The engine's text box takes a line and hands it to the engine on OK. */
    @Test
    public void confirmedTextReachesEngine() throws Exception {
        EditText edit = show("hello");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, edit.getInputType());
        ((ViewGroup) edit.getParent()).getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("engine: GameEditBoxAndImm.nativeInsertText(hello)"), sent());
    }

    /** The IME action and the enter key confirm once; closeKeyboard and back send nothing. */
    @Test
    public void onlyConfirmSendsTextOnce() throws Exception {
        show("a").onEditorAction(EditorInfo.IME_ACTION_DONE);
        EditText edit = show("b");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(Arrays.asList("engine: GameEditBoxAndImm.nativeInsertText(a)",
                "engine: GameEditBoxAndImm.nativeInsertText(b)"), sent());

        show("c");
        NativeCallJava.closeKeyboard();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        show("d");
        ShadowDialog.getLatestDialog().cancel();
        assertEquals(2, sent().size());
    }
}

package gaf.mobile.util;

import static org.junit.Assert.assertEquals;

import android.text.Selection;
import android.widget.EditText;
import com.valleno.newsagency.AppTest;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ViewUtilTest extends AppTest {

    private static EditText edit(String text, int cursor) {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setText(text);
        edit.setSelection(cursor);
        return edit;
    }

    @Test
    public void deleteTextRemovesTheCharacterBeforeTheCursor() {
        EditText edit = edit("abc", 2);
        ViewUtil.deleteText(edit);
        assertEquals("ac", edit.getText().toString());
        assertEquals(1, edit.getSelectionStart());

        EditText atStart = edit("abc", 0);
        ViewUtil.deleteText(atStart);
        assertEquals("abc", atStart.getText().toString());
    }

    @Test
    public void insertTextInsertsAtTheCursor() {
        EditText edit = edit("ac", 1);
        ViewUtil.insertText(edit, "b");
        assertEquals("abc", edit.getText().toString());
        assertEquals(2, edit.getSelectionStart());

        // a field without a cursor takes the text at its end
        EditText noCursor = edit("ab", 1);
        Selection.removeSelection(noCursor.getText());
        ViewUtil.insertText(noCursor, "c");
        assertEquals("abc", noCursor.getText().toString());
    }
}

package gaf.mobile.util;

import android.widget.EditText;

public class ViewUtil {

	/**
	 * Deletes the character before the cursor, like a backspace key. It does nothing when the text
	 * is blank or the cursor is at the start.
	 */
	public static void deleteText(EditText editText) {
		String bodyText = editText.getText().toString();
		// nothing to delete when the cursor is at the start
		if (bodyText != null && bodyText.trim().length() > 0 && getEditTextCursorIndex(editText) > 0)
			editText.getText().delete(getEditTextCursorIndex(editText) - 1,
					getEditTextCursorIndex(editText));
	}

	/**
	 * Returns the selection start, or -1 when there is no selection.
	 */
	public static int getEditTextCursorIndex(EditText mEditText) {
		return mEditText.getSelectionStart();
	}

	/**
	 * Inserts the text at the cursor, or at the end when the field has no cursor.
	 */
	public static void insertText(EditText mEditText, CharSequence insertText) {
		if (insertText != null) {
			int index = getEditTextCursorIndex(mEditText);
			mEditText.getText().insert(index < 0 ? mEditText.getText().length() : index,
					insertText);
		}
	}

}

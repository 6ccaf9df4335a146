/*
 * Caps an EditText at 19 bytes. It remembers the text before each change and puts it back when the
 * new text is too long.
 */
package com.brisatro.colorball;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class LengthLimitWatcher implements TextWatcher {
	String lastText;
	final GameAct activity;
	private final EditText field;
	
	LengthLimitWatcher(final GameAct gameAct, final EditText editText) {
		activity = gameAct;
		field = editText;
	}
	
	@Override
	public final void afterTextChanged(final Editable editable) {
		// Counts bytes in the default charset, UTF-8 on Android, so 20 ASCII letters are rejected
		// and multi-byte characters use up the limit faster.
		if (editable.toString().getBytes().length > 19) {
			// Restoring the text fires the watcher again, but the restored text passes the check,
			// so the loop stops there.
			field.setTextKeepState(lastText);
		}
	}
	
	@Override
	public final void beforeTextChanged(final CharSequence sequence, final int start, final int count, final int after) {
		lastText = String.valueOf(sequence);
	}
	
	@Override
	public final void onTextChanged(final CharSequence sequence, final int start, final int before, final int count) {
	}
}

/*
 * On confirm, sends message 16 on loopHandler with the from and to cells in arg1 and arg2, each
 * packed as row << 8 plus column. For example, row 2, column 5 becomes 517; PathHandler unpacks
 * this same form.
 */
package com.brisatro.colorball;

import android.content.DialogInterface;
import android.os.Message;

final class MoveClickListener implements DialogInterface.OnClickListener {

	final GameAct activity;
	
	private final int fromRow;
	private final int fromCol;
	private final int toRow;
	private final int toCol;

	MoveClickListener(GameAct activity, int fromRow, int fromCol, int toRow, int toCol) {
		this.activity = activity;
		this.fromRow = fromRow;
		this.fromCol = fromCol;
		this.toRow = toRow;
		this.toCol = toCol;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
        final Message msg = activity.loopHandler.obtainMessage(16);
        msg.arg1 = (fromRow << 8) + fromCol;
        msg.arg2 = (toRow << 8) + toCol;
        activity.loopHandler.sendMessage(msg);
	}
}

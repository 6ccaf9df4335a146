/*
 * Click listener for a CheckBoxItem; every click goes to the item's own onClick.
 */
package com.telbedex.preference;

final class CheckBoxClickHandler extends ClickHandler {

	CheckBoxClickHandler(CheckBoxItem item) {
		super(item);
	}
}

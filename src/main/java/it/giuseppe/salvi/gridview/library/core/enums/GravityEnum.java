package it.giuseppe.salvi.gridview.library.core.enums;

import android.view.Gravity;

/**
 * Gravity values of the grid, its captions and progress bars. The *_INSIDE values place a caption
 * or bar in the cell's frame; the value of a constant can be changed with setValue.
 */
public enum GravityEnum {
	NO_GRAVITY(Gravity.NO_GRAVITY),
	TOP_INSIDE(Gravity.TOP),
	CENTER_INSIDE(Gravity.CENTER),
	BOTTOM_INSIDE(Gravity.BOTTOM),
	TEXT_LEFT(Gravity.LEFT),
	TEXT_RIGHT(Gravity.RIGHT),
	TEXT_CENTER(Gravity.CENTER),
	TEXT_TOP_OUTSIDE(Gravity.TOP),
	TEXT_TOP_INSIDE(Gravity.TOP),
	TEXT_CENTER_INSIDE(Gravity.CENTER),
	TEXT_BOTTOM_INSIDE(Gravity.BOTTOM),
	TEXT_BOTTOM_OUTSIDE(Gravity.BOTTOM);

	private int value;

	GravityEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}

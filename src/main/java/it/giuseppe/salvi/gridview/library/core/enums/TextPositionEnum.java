/*
 * Gives five of GravityEnum's caption constants B4A-style names. They are the same enum instances,
 * so a setValue on GravityEnum shows through here too.
 */
package it.giuseppe.salvi.gridview.library.core.enums;

/**
 * Caption positions in a cell, for B4A code.
 */
public class TextPositionEnum {
	public static final GravityEnum Text_Top_OutSide = GravityEnum.TEXT_TOP_OUTSIDE;
	public static final GravityEnum Text_Top_Inside = GravityEnum.TEXT_TOP_INSIDE;
	public static final GravityEnum Text_Center_Inside = GravityEnum.TEXT_CENTER_INSIDE;
	public static final GravityEnum Text_Bottom_Inside = GravityEnum.TEXT_BOTTOM_INSIDE;
	public static final GravityEnum Text_Bottom_OutSide = GravityEnum.TEXT_BOTTOM_OUTSIDE;
}

/*
 * Re-exports each of the eight ImageView.ScaleType constants as static fields, so B4A code can
 * pick one without the platform enum. The values are the same enum instances.
 */
package it.giuseppe.salvi.gridview.library.core.imageview.scaletype;

import android.widget.ImageView.ScaleType;

/**
 * The image scale types, for B4A code.
 */
public class PhotoScaleTypes {
	public static final ScaleType CENTER = ScaleType.CENTER;
	public static final ScaleType CENTER_CROP = ScaleType.CENTER_CROP;
	public static final ScaleType CENTER_INSIDE = ScaleType.CENTER_INSIDE;
	public static final ScaleType FIT_CENTER = ScaleType.FIT_CENTER;
	public static final ScaleType FIT_END = ScaleType.FIT_END;
	public static final ScaleType FIT_START = ScaleType.FIT_START;
	public static final ScaleType FIT_XY = ScaleType.FIT_XY;
	public static final ScaleType MATRIX = ScaleType.MATRIX;
}

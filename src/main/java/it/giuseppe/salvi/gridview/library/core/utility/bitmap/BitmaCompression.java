package it.giuseppe.salvi.gridview.library.core.utility.bitmap;

import android.graphics.Bitmap.CompressFormat;

/**
 * Disk cache compression formats, for B4A code.
 */
public class BitmaCompression {
	public static final CompressFormat Compress_Format_JPG = CompressFormat.JPEG;
	public static final CompressFormat Compress_Format_PNG = CompressFormat.PNG;
}

package it.giuseppe.salvi.gridview.library.core.enums;

import java.util.Locale;

/**
 * Image file extensions the grid shows.
 */
public class eXtension {
	private static final String[] IMAGES = { ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp" };

	/** True when the file name ends in an image extension, in any case. */
	public static boolean eXtensions(String name) {
		String lower = name.toLowerCase(Locale.US);
		for (String ext : IMAGES) {
			if (lower.endsWith(ext))
				return true;
		}
		return false;
	}
}

/*
 * Gives B4A code the five standard typefaces as fields, and builds typefaces from a font in the
 * app's assets or from a file path.
 */
package it.giuseppe.salvi.gridview.library.core.textview.typeface;

import android.graphics.Typeface;

import anywheresoftware.b4a.BA;

/**
 * Caption typefaces, for B4A code, and fonts loaded from the assets or a file.
 */
public class TypefaceUtils {
	public static final Typeface Default = Typeface.DEFAULT;
	public static final Typeface Default_Bold = Typeface.DEFAULT_BOLD;
	public static final Typeface Monospace = Typeface.MONOSPACE;
	public static final Typeface Sans_Serif = Typeface.SANS_SERIF;
	public static final Typeface Serif = Typeface.SERIF;

	public static Typeface LoadFontFromAssets(String path) {
		// Needs BA.applicationContext to be set beforehand, as ExampleActivity does in onCreate.
		// The path is relative to the assets root.
		return Typeface.createFromAsset(BA.applicationContext.getAssets(), path);
	}

	public static Typeface LoadFontFromFile(String path) {
		return Typeface.createFromFile(path);
	}
}

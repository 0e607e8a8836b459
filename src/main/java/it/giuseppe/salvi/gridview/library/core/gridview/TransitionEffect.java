package it.giuseppe.salvi.gridview.library.core.gridview;

/**
 * The grid's transition effects, for B4A code, and the time every transition takes.
 */
public class TransitionEffect {
	public static final int STANDARD = 0;
	public static final int GROW = 1;
	public static final int CARDS = 2;
	public static final int CURL = 3;
	public static final int WAVE = 4;
	public static final int FLIP = 5;
	public static final int FLY = 6;
	public static final int REVERSE_FLY = 7;
	public static final int HELIX = 8;
	public static final int FAN = 9;
	public static final int TILT = 10;
	public static final int ZIPPER = 11;
	public static final int FADE = 12;
	public static final int TWIRL = 13;
	public static final int SLIDE_IN = 14;
	public static final int REVERSE_TWIRL = 15;
	public static final int PUZZLE = 16;

	/** Milliseconds every transition takes. */
	public static int DURATION = 600;
}

package it.giuseppe.salvi.gridview.library.core.utility;

import android.os.StrictMode;

public class Utils {
	/** StrictMode thread and VM policies that detect everything and log it, never kill. */
	public static void enableStrictMode() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
	}
}

// Stand-in for the B4A runtime's File (the host program, not rebuilt here): only what this project calls.
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;

import anywheresoftware.b4a.BA;

/** Callers compare these folders with ==, so each is interned: the same String object for the same folder. */
public class File {
	public static String getDirAssets() {
		return "AssetsDir";
	}

	public static String getDirRootExternal() {
		return Environment.getExternalStorageDirectory().getAbsolutePath().intern();
	}

	public static String getDirDefaultExternal() {
		return BA.applicationContext.getExternalFilesDir(null).getAbsolutePath().intern();
	}

	public static String getDirInternal() {
		return BA.applicationContext.getFilesDir().getAbsolutePath().intern();
	}

	public static String getDirInternalCache() {
		return BA.applicationContext.getCacheDir().getAbsolutePath().intern();
	}
}

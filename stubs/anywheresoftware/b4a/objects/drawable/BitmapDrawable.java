// Stand-in for the B4A runtime's BitmapDrawable (the host program, not rebuilt here): only what this project calls.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;

public class BitmapDrawable {
	private android.graphics.drawable.BitmapDrawable object;

	public void Initialize(Bitmap bitmap) {
		object = new android.graphics.drawable.BitmapDrawable(BA.applicationContext.getResources(), bitmap);
	}

	public Object getObject() {
		return object;
	}
}

// Stand-in for the B4A runtime's CustomViewWrapper (the host program, not rebuilt here): only what this project calls.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

public class CustomViewWrapper {
	/** The view takes the base panel's place and layout params in the base's parent. */
	public static void replaceBaseWithView2(PanelWrapper base, View view) {
		ViewGroup parent = (ViewGroup) base.getObject().getParent();
		int index = parent.indexOfChild(base.getObject());
		parent.removeViewAt(index);
		parent.addView(view, index, base.getObject().getLayoutParams());
	}
}

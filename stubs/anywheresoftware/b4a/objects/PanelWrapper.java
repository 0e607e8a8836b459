// Stand-in for the B4A runtime's PanelWrapper (the host program, not rebuilt here): only what this project calls.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
}

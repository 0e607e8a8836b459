// Stand-in for the B4A runtime's LabelWrapper (the host program, not rebuilt here): only what this project calls.
package anywheresoftware.b4a.objects;

import android.widget.TextView;

public class LabelWrapper extends ViewWrapper<TextView> {
}

// Stand-in for the B4A runtime's ViewWrapper (the host program, not rebuilt here): only what this project calls.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.Drawable;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

/** Wraps one view; the position setters write the view's BALayout params. */
public class ViewWrapper<T extends View> {
	private T object;

	public void Initialize(BA ba, String eventName) {
		innerInitialize(ba, eventName.toLowerCase(BA.cul), false);
	}

	/** The wrapped view is made here by each kind of view; this base kind is handed its view with setObject. */
	public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
	}

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}

	public void setBackground(Drawable drawable) {
		object.setBackgroundDrawable(drawable);
	}

	public Drawable getBackground() {
		return object.getBackground();
	}

	public void setTag(Object tag) {
		object.setTag(tag);
	}

	public Object getTag() {
		return object.getTag();
	}

	public void setVisible(boolean visible) {
		object.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public boolean getVisible() {
		return object.getVisibility() == View.VISIBLE;
	}

	public void setEnabled(boolean enabled) {
		object.setEnabled(enabled);
	}

	public boolean getEnabled() {
		return object.isEnabled();
	}

	private BALayout.LayoutParams params() {
		return (BALayout.LayoutParams) object.getLayoutParams();
	}

	public void setLeft(int left) {
		params().left = left;
		object.requestLayout();
	}

	public void setTop(int top) {
		params().top = top;
		object.requestLayout();
	}

	public void setWidth(int width) {
		params().width = width;
		object.requestLayout();
	}

	public void setHeight(int height) {
		params().height = height;
		object.requestLayout();
	}
}

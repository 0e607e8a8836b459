// Stand-in for the B4A runtime's BA (the host program, not rebuilt here): only what this project calls.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Made for one object, the app's activity: its event subs are that object's public methods named
 * "_" + the event name in lower case.
 */
public class BA {
	public @interface Author { String value(); }
	public @interface ShortName { String value(); }
	public @interface Version { float value(); }
	public @interface ActivityObject { }
	public @interface Hide { }

	public static Context applicationContext;
	public static String packageName;
	public static Locale cul = Locale.US;

	public final Context context;
	public final Activity activity;
	private final Object eventTarget;
	private Exception lastException;

	public BA(Context context, Object eventTarget) {
		this.context = context;
		this.activity = context instanceof Activity ? (Activity) context : null;
		this.eventTarget = eventTarget;
	}

	private Method findSub(String sub) {
		String name = "_" + sub.toLowerCase(cul);
		for (Method m : eventTarget.getClass().getMethods()) {
			if (m.getName().equals(name))
				return m;
		}
		return null;
	}

	public boolean subExists(String sub) {
		return findSub(sub) != null;
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		Method sub = findSub(event);
		if (sub == null) {
			if (throwErrorIfMissingSub)
				throw new RuntimeException("Sub " + event + " was not found.");
			return null;
		}
		try {
			return sub.invoke(eventTarget, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** Posted to the main thread, so the sub runs after the caller returns. */
	public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				raiseEvent(sender, event, params);
			}
		});
	}

	public void setLastException(Exception e) {
		lastException = e;
	}
}

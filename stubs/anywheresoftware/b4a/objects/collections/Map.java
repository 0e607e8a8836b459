// Stand-in for the B4A runtime's Map (the host program, not rebuilt here): only what this project calls.
package anywheresoftware.b4a.objects.collections;

import java.util.LinkedHashMap;

public class Map {
	private final LinkedHashMap<Object, Object> map = new LinkedHashMap<Object, Object>();

	public Object Put(Object key, Object value) {
		return map.put(key, value);
	}

	public Object Get(Object key) {
		return map.get(key);
	}
}

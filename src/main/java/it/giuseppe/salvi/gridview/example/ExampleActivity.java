/*
 * Every view placed on root is also entered in views under a lower-case name. LS_inicio.LS_general
 * resizes what that map holds, and sizes() prints it, so the prints before and after the script
 * show its effect. Order in onCreate matters: BA's statics and ba come first, then each grid is
 * made and registered, and the script runs last so that all of them are scaled. The _pgv_* subs
 * append to events, which the tests clear and read.
 */
package it.giuseppe.salvi.gridview.example;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import com.norrelix.appgp.designerscripts.LS_inicio;

import it.giuseppe.salvi.gridview.library.core.PhotoGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Plays the B4A host's part: sets the application context, makes a BA whose event subs are this
 * activity's _pgv_* methods, makes three grids (in code, by the designer, from a layout) and runs
 * the designer script of the layout.
 */
public class ExampleActivity extends AppCompatActivity {
	/**
	 * Made in onCreate from this activity. All three grids receive it with the prefix "pgv", which
	 * pairs them with the _pgv_* subs below.
	 */
	public BA ba;
	public BALayout root;
	public PhotoGridView codeGrid, designerGrid, layoutGrid;
	/**
	 * Insertion-ordered, so sizes() lists views in the order they were added. The keys are the
	 * names the designer script looks views up by.
	 */
	public final LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views = new LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor>();
	/** What the event subs got, in order. */
	public final List<String> events = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// BA reads these statics, so they are set before ba or any grid exists.
		// TypefaceUtils.LoadFontFromAssets also relies on BA.applicationContext.
		BA.applicationContext = getApplicationContext();
		BA.packageName = getPackageName();
		ba = new BA(this, this);
		codeGrid = new PhotoGridView();
		designerGrid = new PhotoGridView();
		layoutGrid = new PhotoGridView();
		root = new BALayout(this);
		setContentView(root);

		LabelWrapper title = new LabelWrapper();
		title.setObject(new TextView(this));
		title.getObject().setText("Photos");
		title.getObject().setTextSize(20);
		add("lbltitle", title, 10, 5, 300, 30);

		codeGrid.Initialize(ba, "pgv");
		codeGrid.setNumColumns(3);
		add("pgvcode", codeGrid, 10, 40, 300, 110);
		codeGrid.ShowFromAssets("photos", true);
		for (int i = 0; i < codeGrid.getLength(); i++) {
			String item = codeGrid.GetItem(i);
			codeGrid.SetText(item.substring(item.lastIndexOf('/') + 1));
		}
		codeGrid.setTextVisible(true);

		// As a B4A layout holds a custom view: its base panel lies in a panel of its own, which the grid fills.
		PanelWrapper panel = new PanelWrapper();
		panel.setObject(new BALayout(this));
		add("pnldesigner", panel, 10, 160, 300, 110);
		PanelWrapper base = new PanelWrapper();
		base.setObject(new BALayout(this));
		// Width and height -1 equal the platform's MATCH_PARENT, so base covers the whole panel.
		panel.getObject().addView(base.getObject(), new BALayout.LayoutParams(0, 0, -1, -1));
		designerGrid._initialize(ba, this, "pgv");
		designerGrid.DesignerCreateView(base, new LabelWrapper(), designerProps());
		views.put("pgvdesigner", new LayoutBuilder.ViewWrapperAndAnchor(designerGrid));
		designerGrid.ShowFromAssets("photos", false);

		layoutGrid.InitializeFromLayout(ba, "pgv", "", "photo_grid", "photo_grid");
		add("pgvlayout", layoutGrid, 10, 280, 300, 110);
		layoutGrid.ShowFromAssets("photos", true);

		System.out.println("Before the designer script: " + sizes());
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The script gets the screen size in pixels and the density. At 1280x1720 px and density
		// 2, DesignerScriptsTest expects a factor of 1.3, so lbltitle's 300 px width becomes 390.
		LS_inicio.LS_general(views, dm.widthPixels, dm.heightPixels, dm.density);
		System.out.println("After the designer script: " + sizes());
	}

	/**
	 * Puts the view on root and registers it. Placing it on root gives it the
	 * BALayout.LayoutParams that the script and sizes() cast to.
	 */
	private void add(String name, ViewWrapper<?> wrapper, int left, int top, int width, int height) {
		root.addView(wrapper.getObject(), new BALayout.LayoutParams(left, top, width, height));
		views.put(name, new LayoutBuilder.ViewWrapperAndAnchor(wrapper));
	}

	/** Every property DesignerCreateView reads, with values the designer could give. */
	public static Map designerProps() {
		Map props = new Map();
		// Keys and values alternate, so the array must have an even length. An odd length makes
		// values[i + 1] throw ArrayIndexOutOfBoundsException at the last key.
		Object[] values = { "Gravity", "CENTER", "NumColumns", "COLUMNS_3", "StretchMode", "STRETCH_COLUMN_WIDTH",
				"ColumnWidth", 90, "Transition", "FADE", "ChoiceMode", "False", "Friction", false,
				"ShouldOnlyAnimateFling", false, "ShouldOnlyAnimateNewItems", true, "SmoothScrollbarEnabled", true,
				"ScrollingCacheEnabled", true, "AnimationCacheEnabled", true, "SimulateGridWithList", false,
				"ProgressBarIndeterminate", false, "ProgressBarVisible", true, "DrawSelectorOnTop", false,
				"HorizontalSpacing", 4, "VerticalSpacing", 4, "CacheInMemory", true, "CacheOnDisk", true,
				"CompressQuality", 90, "CompressFormat", "PNG", "TextVisible", true, "TextPosition", "BOTTOM_INSIDE",
				"TextTypeFace", "DEFAULT_BOLD", "TextStyle", "NORMAL", "TextLines", 1, "TextSize", 14,
				"TextColor", Color.WHITE, "TextBackGroundColor", 0x80000000, "NoEffect", true, "CornerRadius", 0,
				"BorderColor", Color.TRANSPARENT, "BorderWidth", 0, "RoundedBitmap", false };
		for (int i = 0; i < values.length; i += 2)
			props.Put(values[i], values[i + 1]);
		return props;
	}

	private String sizes() {
		StringBuilder sb = new StringBuilder();
		for (String name : views.keySet()) {
			// The cast needs each registered view to carry BALayout.LayoutParams, or it throws
			// ClassCastException. Each entry reads like " lbltitle 300x30 at 10,5".
			BALayout.LayoutParams lp = (BALayout.LayoutParams) views.get(name).vw.getObject().getLayoutParams();
			sb.append(String.format(" %s %dx%d at %d,%d", name, lp.width, lp.height, lp.left, lp.top));
		}
		return sb.toString();
	}

	private void event(String text) {
		// Each event is both recorded for the tests and printed to stdout. GridTestBase clears the
		// list after setup, so the example's own events don't count.
		events.add(text);
		System.out.println("Event " + text);
	}

	public void _pgv_ready() {
		event("ready");
	}

	public void _pgv_itemclick(View view, int position) {
		event("itemclick " + position);
	}

	public void _pgv_itemlongclick(View view, int position) {
		event("itemlongclick " + position);
	}

	public void _pgv_scrollchanged(String state) {
		event("scrollchanged " + state);
	}

	public void _pgv_focuschanged(boolean hasFocus) {
		event("focuschanged " + hasFocus);
	}

	public boolean _pgv_keypress(int keyCode) {
		event("keypress " + keyCode);
		return true;
	}

	public void _pgv_shareitemclick(Object tag) {
		event("shareitemclick " + tag);
	}
}

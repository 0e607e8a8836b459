/*
 * Checks the designer scripts' scaling on the screen fixed by the Config qualifiers. It covers the
 * example's own layout, which LS_inicio scaled during onCreate, and each of four scripts applied
 * to a single label. Every expected number is the original value times 1.3.
 */
package it.giuseppe.salvi.gridview.library.core;

import static org.junit.Assert.assertEquals;

import android.util.TypedValue;
import android.widget.TextView;

import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;
import anywheresoftware.b4a.objects.LabelWrapper;

import com.norrelix.appgp.designerscripts.LS_contacto;
import com.norrelix.appgp.designerscripts.LS_detalle_ref;
import com.norrelix.appgp.designerscripts.LS_inicio;
import com.norrelix.appgp.designerscripts.LS_lista_embarques;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** On this 1280x1720 px screen at density 2: delta = 3000 / 1500 - 1 = 1, scale = 1 + 0.3 * 1 = 1.3. */
@Config(qualifiers = "w640dp-h860dp-xhdpi")
public class DesignerScriptsTest extends GridTestBase {
	private static BALayout.LayoutParams params(ViewWrapperAndAnchor view) {
		return (BALayout.LayoutParams) view.vw.getObject().getLayoutParams();
	}

	@Test
	public void theExampleLayoutIsScaledByItsScript() {
		BALayout.LayoutParams title = params(activity.views.get("lbltitle"));
		// lbltitle was placed at left 10 with size 300x30, so 10, 300 and 30 times 1.3 give 13,
		// 390 and 39.
		assertEquals(13, title.left);
		assertEquals(390, title.width);
		assertEquals(39, title.height);
		// The title's 20 sp is 40 px at density 2, and 40 * 1.3 = 52.
		assertEquals(52f, ((TextView) activity.views.get("lbltitle").vw.getObject()).getTextSize(), 0.01);
		BALayout.LayoutParams grid = params(activity.views.get("pgvcode"));
		// pgvcode was at top 40 with height 110: 40 * 1.3 = 52 and 110 * 1.3 = 143.
		assertEquals(52, grid.top);
		assertEquals(143, grid.height);
	}

	@Test
	public void everyScriptScalesEachViewAndItsText() {
		List<Consumer<LinkedHashMap<String, ViewWrapperAndAnchor>>> scripts = List.of(v -> LS_contacto.LS_general(v, 1280, 1720, 2),
				v -> LS_detalle_ref.LS_general(v, 1280, 1720, 2), v -> LS_inicio.LS_general(v, 1280, 1720, 2),
				v -> LS_lista_embarques.LS_general(v, 1280, 1720, 2));
		for (Consumer<LinkedHashMap<String, ViewWrapperAndAnchor>> script : scripts) {
			// A new label is made each round, so one script's scaling is never applied on top of
			// another's. It goes on root so that it carries BALayout.LayoutParams.
			LabelWrapper label = new LabelWrapper();
			label.setObject(new TextView(activity));
			label.getObject().setTextSize(TypedValue.COMPLEX_UNIT_PX, 10);
			activity.root.addView(label.getObject(), new BALayout.LayoutParams(100, 200, 100, 40));
			LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
			views.put("label1", new ViewWrapperAndAnchor(label));
			script.accept(views);
			BALayout.LayoutParams lp = params(views.get("label1"));
			// 100, 200, 100 and 40 times 1.3; the 10 px text becomes 13 px.
			assertEquals(List.of(130, 260, 130, 52), List.of(lp.left, lp.top, lp.width, lp.height));
			assertEquals(13f, label.getObject().getTextSize(), 0.01);
		}
	}
}

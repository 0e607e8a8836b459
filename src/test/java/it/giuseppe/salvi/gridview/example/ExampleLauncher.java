/*
 * Starts ExampleActivity under Robolectric and lets it run for about a second. It then prints each
 * of the three grids' adapter items and a description of every cell that has been laid out.
 * describe walks a cell recursively: text views give their caption, image views give their
 * drawable's size or "no image", and other groups join their children's descriptions.
 */
package it.giuseppe.salvi.gridview.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import it.giuseppe.salvi.gridview.library.core.PhotoGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the example and prints what its screen holds: mvn -q test -Dtest=ExampleLauncher */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {
	@Test
	public void start() throws Exception {
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		// Sleeping between idles gives the loader's own threads time to post results, which idle()
		// then runs. 50 rounds of 20 ms come to about a second.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		PhotoGridView[] grids = { activity.codeGrid, activity.designerGrid, activity.layoutGrid };
		for (int g = 0; g < grids.length; g++) {
			GridView grid = (GridView) grids[g].getObject().getChildAt(0);
			StringBuilder items = new StringBuilder();
			for (int i = 0; i < grid.getAdapter().getCount(); i++)
				items.append(' ').append(grid.getAdapter().getItem(i));
			System.out.println("Grid made " + (g == 0 ? "in code" : g == 1 ? "by the designer" : "from the layout") + ":" + items);
			// Only laid-out children are listed, so fewer cells than adapter items may appear.
			for (int i = 0; i < grid.getChildCount(); i++)
				System.out.println("  cell " + i + ": " + describe(grid.getChildAt(i)));
		}
	}

	private static String describe(View view) {
		if (view instanceof TextView)
			return "caption \"" + ((TextView) view).getText() + "\" ";
		if (view instanceof ImageView) {
			ImageView image = (ImageView) view;
			return image.getDrawable() == null ? "no image " : "image " + image.getDrawable().getIntrinsicWidth() + "x" + image.getDrawable().getIntrinsicHeight() + " ";
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				sb.append(describe(((ViewGroup) view).getChildAt(i)));
		return sb.toString();
	}
}

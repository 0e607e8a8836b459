/*
 * Exercises the photo grid wrapper under Robolectric: building it by code, from designer
 * properties and from a layout, editing its list of image URIs, caption and cell layout settings,
 * event delivery to the app's subs, and its path and file-name helpers. Each test builds a grid
 * with the shared helpers and lets queued main-thread work run with settle or waitFor. It then
 * inspects the real GridView cells and the pixels of their decoded images. Image loading goes
 * through the process-wide ImageLoader singleton, so tests that check its configuration destroy it
 * first.
 */
package it.giuseppe.salvi.gridview.library.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import it.giuseppe.salvi.gridview.example.ExampleActivity;
import it.giuseppe.salvi.gridview.example.R;
import it.giuseppe.salvi.gridview.library.core.adapter.PhotoAdapter.PhotoGridViewHolder;
import it.giuseppe.salvi.gridview.library.core.enums.StretchModeEnum;
import it.giuseppe.salvi.gridview.library.core.enums.TextPositionEnum;
import it.giuseppe.salvi.gridview.library.core.enums.eXtension;
import it.giuseppe.salvi.gridview.library.core.exception.ICOSException;
import it.giuseppe.salvi.gridview.library.core.gridview.GridViewCore;
import it.giuseppe.salvi.gridview.library.core.textview.typeface.TypefaceUtils;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PhotoGridViewTest extends GridTestBase {
	@Test
	public void initializeWrapsAGridConfiguresTheLoaderAndRaisesReadyAfterwards() {
		// The singleton keeps the configuration it was first given, so destroying it lets
		// Initialize configure it again and the disk cache directory below reflects this grid.
		ImageLoader.getInstance().destroy();
		PhotoGridView grid = new PhotoGridView();
		grid.Initialize(activity.ba, "PGV");
		LinearLayout box = (LinearLayout) grid.getObject();
		assertEquals(LinearLayout.VERTICAL, box.getOrientation());
		assertTrue(box.getChildAt(0) instanceof GridViewCore);
		assertEquals(StorageUtils.getIndividualCacheDirectory(activity), ImageLoader.getInstance().getDiskCache().getDirectory());
		// The event list is empty here and holds ready only after settle, so ready is delivered
		// through the main looper after Initialize has returned.
		assertTrue(activity.events.isEmpty());
		settle();
		assertEquals(List.of("ready"), activity.events);
		assertEquals("PhotoGridView v3.80 is \u00a9 2011-2017", grid.getVersion());
	}

	@Test
	public void initialize2KeepsTheDiskCacheInTheGivenFolder() {
		ImageLoader.getInstance().destroy();
		// Mounted storage and the write permission are both set up so the cache can live on
		// external storage; the expected folder is the given name followed by cache/B4A-GS-images.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		new PhotoGridView().Initialize2(activity.ba, "pgv", "myapp");
		assertEquals(new java.io.File(Environment.getExternalStorageDirectory(), "myapp/cache/B4A-GS-images"),
				ImageLoader.getInstance().getDiskCache().getDirectory());
	}

	@Test
	public void theDesignerGridTakesTheBasePanelsPlaceWithItsProperties() {
		ViewGroup box = activity.designerGrid.getObject();
		ViewGroup panel = (ViewGroup) activity.views.get("pnldesigner").vw.getObject();
		// Index 0 in the designer panel shows the grid's box was inserted where the base panel's
		// content sat.
		assertEquals(0, panel.indexOfChild(box));
		assertEquals(305, box.getWidth());
		assertEquals(panel.getHeight(), box.getHeight());
		// -1 is MATCH_PARENT, so the layout width follows the parent while the measured width
		// comes out as 305.
		assertEquals(-1, ((BALayout.LayoutParams) box.getLayoutParams()).width);
		GridView grid = gridView(activity.designerGrid);
		assertEquals(3, grid.getNumColumns());
		assertEquals(90, grid.getRequestedColumnWidth());
		assertEquals(4, grid.getHorizontalSpacing());
		assertEquals(GridView.STRETCH_COLUMN_WIDTH, grid.getStretchMode());
		assertEquals(90, activity.designerGrid.getCompressQuality());
		FrameLayout frame = (FrameLayout) cell(activity.designerGrid, 1).getChildAt(0);
		TextView caption = (TextView) frame.getChildAt(1);
		assertEquals("green.png", caption.getText().toString());
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) caption.getLayoutParams()).gravity);
		assertSame(TypefaceUtils.Default_Bold, caption.getTypeface());
		assertSame(cell(activity.designerGrid, 1)._mProgressBar, frame.getChildAt(2));
		// A second grid is built from the same designer properties with a translucent background
		// colour, checking that alpha survives the round trip: 0x08102030 reads back as #08102030.
		Map props = ExampleActivity.designerProps();
		props.Put("TextBackGroundColor", 0x08102030);
		PanelWrapper base = new PanelWrapper();
		base.setObject(new BALayout(activity));
		activity.root.addView(base.getObject());
		PhotoGridView other = new PhotoGridView();
		other.Initialize(activity.ba, "pgv");
		other.DesignerCreateView(base, new LabelWrapper(), props);
		assertEquals("#08102030", other.getTextBackGroundColor());
	}

	@Test
	public void aLayoutGridIsInflatedOnceThenDetachedAndReused() {
		PhotoGridView grid = new PhotoGridView();
		grid.InitializeFromLayout(activity.ba, "pgv", "", "photo_grid", "photo_grid");
		ViewGroup box = grid.getObject();
		assertTrue(box.findViewById(R.id.photo_grid) instanceof GridViewCore);
		activity.root.addView(box);
		// A second call after the box was added to root returns the same box, detached so it can
		// be added again. An empty folder argument makes the grid show the No media file toast.
		grid.InitializeFromLayout(activity.ba, "pgv", "", "photo_grid", "photo_grid");
		assertSame(box, grid.getObject());
		assertNull(box.getParent());
		assertEquals("No media file available.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editingTheListChangesTheGrid() throws Exception {
		PhotoGridView grid = grid();
		// GetArrayList throws ICOSException while the list is still empty.
		assertThrows(ICOSException.class, grid::GetArrayList);
		// Trace: green; blue at 0 gives blue, green; the /data/pics file gives blue, green, a; b
		// is appended; c at 2 gives blue, green, c, a, b; removing index 3 drops a, leaving the
		// four asserted URIs.
		grid.AddImage(File.getDirAssets(), "photos/green.png");
		grid.AddImageAt(0, File.getDirAssets(), "photos/blue.png");
		grid.AddImage("/data/pics", "a.png");
		grid.AddImageFromWeb("http://localhost:1/b.png");
		grid.AddImageFromWebAt(2, "http://localhost:1/c.png");
		grid.setRemoveAt(3);
		assertEquals(List.of("assets://photos/blue.png", "assets://photos/green.png", "http://localhost:1/c.png", "http://localhost:1/b.png"),
				grid.GetArrayList());
		assertEquals(4, grid.getLength());
		assertEquals("http://localhost:1/c.png", grid.GetItem(2));
		// Waits until four cells exist and cell 1 has decoded its green asset, and only then
		// samples cell 0.
		waitFor(() -> gridView(grid).getChildCount() == 4 && pixel(cell(grid, 1)._mImageView) == GREEN);
		assertEquals(BLUE, pixel(cell(grid, 0)._mImageView));
	}

	@Test
	public void captionsFollowTheTextSettings() throws Exception {
		PhotoGridView grid = grid();
		// SetText adds captions in order and SetText2 places two at index 1, which is the caption
		// cell 1 must show.
		grid.SetText("one");
		grid.SetText("three");
		grid.SetText2(1, "two");
		// The colour is given as six hex digits without alpha, yet it must read back as opaque
		// Color.RED.
		grid.setTextColor("FF0000");
		grid.setTextBackGroundColor(Color.BLUE);
		grid.setTextSize(18);
		grid.setTextLines(2);
		grid.setTextStyle(Typeface.ITALIC);
		grid.setTextTypeFace(TypefaceUtils.Serif);
		grid.setTextGravity(Gravity.RIGHT);
		grid.setTextPosition(TextPositionEnum.Text_Bottom_OutSide);
		grid.setTextVisible(true);
		grid.ShowFromAssets("photos", true);
		settle();
		TextView caption = (TextView) cell(grid, 1).getChildAt(1);
		assertEquals("two", caption.getText().toString());
		assertEquals(Color.RED, caption.getCurrentTextColor());
		assertEquals(18f, caption.getTextSize(), 0.01);
		assertEquals(2, caption.getMaxLines());
		// The expected typeface is produced the same way on a plain TextView, because an italic
		// style missing from the font is faked by skewing the paint; the skew comparison covers
		// that case.
		TextView italicSerif = new TextView(activity);
		italicSerif.setTypeface(Typeface.SERIF, Typeface.ITALIC);
		assertEquals(italicSerif.getTypeface(), caption.getTypeface());
		assertEquals(italicSerif.getPaint().getTextSkewX(), caption.getPaint().getTextSkewX(), 0);
		assertEquals(Gravity.RIGHT, caption.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		// A vertical gravity such as TOP is refused with ICOSException.
		assertThrows(ICOSException.class, () -> grid.setTextGravity(Gravity.TOP));
	}

	@Test
	public void scrolledCellsShowTheirOwnCaptionAndCellsPastTheCaptionsNone() {
		PhotoGridView grid = grid();
		grid.setNumColumns(1);
		// Twenty single-column rows, with captions for only the first three.
		for (int i = 0; i < 20; i++) {
			grid.AddImage(File.getDirAssets(), "photos/blue.png");
			if (i < 3)
				grid.SetText("c" + i);
		}
		grid.setTextVisible(true);
		GridView view = gridView(grid);
		// Three passes, scrolling 300 pixels after each check, so later passes see recycled cells.
		// Each cell must show its own position's caption, and positions 3 and beyond an empty one
		// rather than text left over from reuse.
		for (int scroll = 0; scroll < 3; scroll++, view.scrollListBy(300)) {
			settle();
			for (int i = 0; i < view.getChildCount(); i++) {
				int position = view.getFirstVisiblePosition() + i;
				assertEquals(position < 3 ? "c" + position : "", cell(grid, i)._mTextView.getText().toString());
			}
		}
	}

	@Test
	public void eachTextPositionPlacesTheCaption() {
		// Each row holds the enum, the cell child index of an outside caption (-1 when it sits
		// inside the image frame), and the FrameLayout gravity expected for inside captions.
		Object[][] positions = { { TextPositionEnum.Text_Top_OutSide, 0, -1 }, { TextPositionEnum.Text_Top_Inside, -1, Gravity.TOP },
				{ TextPositionEnum.Text_Center_Inside, -1, Gravity.CENTER }, { TextPositionEnum.Text_Bottom_Inside, -1, Gravity.BOTTOM },
				{ TextPositionEnum.Text_Bottom_OutSide, 1, -1 } };
		for (Object[] position : positions) {
			PhotoGridView grid = grid();
			grid.SetText("caption");
			grid.setTextPosition((it.giuseppe.salvi.gridview.library.core.enums.GravityEnum) position[0]);
			grid.setTextVisible(true);
			grid.AddImage(File.getDirAssets(), "photos/blue.png");
			settle();
			PhotoGridViewHolder cell = cell(grid, 0);
			int outside = (Integer) position[1];
			View caption = outside >= 0 ? cell.getChildAt(outside) : ((FrameLayout) cell.getChildAt(0)).getChildAt(1);
			assertEquals("caption", ((TextView) caption).getText().toString());
			if (outside < 0)
				assertEquals(position[2], ((FrameLayout.LayoutParams) caption.getLayoutParams()).gravity);
			// mGridData is static and so shared by every grid; it is cleared and the box removed
			// before the next position builds a new grid.
			PhotoGridViewHolder.mGridData.clear();
			activity.root.removeView(grid.getObject());
		}
	}

	@Test
	public void layoutSettingsShapeTheCellsAndTheirImages() {
		PhotoGridView grid = grid();
		grid.setNumColumns(2);
		grid.setColumnWidth(100);
		grid.setStretchMode(StretchModeEnum.NO_STRETCH);
		grid.setHorizontalSpacing(10);
		grid.setVerticalSpacing(6);
		grid.setItemWidth(40);
		grid.setItemHeight(40);
		grid.setScaleType(ScaleType.FIT_XY);
		// The fallback is an asset path, so the missing.png entry added last ends up green, which
		// the wait checks in cell 3.
		grid.setSetImageOnFail("photos/green.png");
		grid.ShowFromAssets("photos", true);
		grid.AddImage(File.getDirAssets(), "missing.png");
		waitFor(() -> gridView(grid).getChildCount() == 4 && pixel(cell(grid, 3)._mImageView) == GREEN);
		GridView view = gridView(grid);
		// With NO_STRETCH the cell keeps the 100-pixel column width; the gaps between neighbours
		// measure the spacings, 10 across and 6 down to the second row of two columns.
		assertEquals(100, view.getChildAt(0).getWidth());
		assertEquals(10, view.getChildAt(1).getLeft() - view.getChildAt(0).getRight());
		assertEquals(6, view.getChildAt(2).getTop() - view.getChildAt(0).getBottom());
		assertEquals(48, ((android.graphics.drawable.BitmapDrawable) cell(grid, 0)._mImageView.getDrawable()).getBitmap().getWidth());
		assertEquals(ScaleType.FIT_XY, cell(grid, 0)._mImageView.getScaleType());
	}

	@Test
	public void eventsReachTheAppsSubsOnlyWhereTheSubExists() {
		PhotoGridView grid = grid();
		grid.ShowFromAssets("photos", true);
		settle();
		activity.events.clear();
		GridView view = gridView(grid);
		// Click and long click go through the GridView, focus and the Enter key through the outer
		// box. Each must reach a sub on the activity, recorded in order, the key arriving as its
		// code 66.
		view.performItemClick(view.getChildAt(1), 1, 1);
		view.getOnItemLongClickListener().onItemLongClick(view, view.getChildAt(2), 2, 2);
		ViewGroup box = grid.getObject();
		box.setFocusableInTouchMode(true);
		box.requestFocus();
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(List.of("itemclick 1", "itemlongclick 2", "focuschanged true", "keypress 66"), activity.events);
		// The event target here is a bare Object with no subs, so the grid sets no item click
		// listener and the box does not consume the key.
		PhotoGridView quiet = new PhotoGridView();
		quiet.Initialize(new BA(activity, new Object()), "pgv");
		assertNull(gridView(quiet).getOnItemClickListener());
		assertFalse(quiet.getObject().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
	}

	@Test
	public void realImagePathsOfAssetsContentAndWeb() {
		PhotoGridView grid = grid();
		// Assets URIs map to Assets/ plus the folder, content URIs keep the path without the
		// trailing id, and web URLs drop the underscore suffix, so photo_1.jpg gives photo.jpg.
		assertEquals("Assets/photos", grid.GetRealImagePath("assets://photos/blue.png"));
		assertEquals("/external/images/media", grid.GetRealImagePath("content://media/external/images/media/5"));
		assertEquals("http://example.com/img/photo.jpg", grid.GetRealImagePath("http://example.com/img/photo_1.jpg"));
	}

	@Test
	public void onlyImageFileNamesCount() {
		assertTrue(eXtension.eXtensions("a.JPG") && eXtension.eXtensions("b.webp") && eXtension.eXtensions("c.jpeg"));
		// A bare png without a dot does not count, and a.JPG shows the extension match ignores
		// case.
		assertFalse(eXtension.eXtensions("notes.txt") || eXtension.eXtensions("png"));
	}
}

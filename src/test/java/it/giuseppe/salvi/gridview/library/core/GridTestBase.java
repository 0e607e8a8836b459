/*
 * Setup builds the example activity and lets its loads run. It then resets the statics of
 * PhotoGridViewHolder, PhotoAdapter, GravityEnum and TransitionHelper, which belong to the classes
 * rather than to any grid and would carry one test's settings into the next. Teardown destroys the
 * ImageLoader singleton and stops any server that serve() started. The helpers reach the inner
 * GridView and its cells, sample a drawn pixel, and poll the main looper, either for a fixed time
 * or until a condition holds.
 */
package it.giuseppe.salvi.gridview.library.core;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.ImageView;

import anywheresoftware.b4a.BALayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import it.giuseppe.salvi.gridview.example.ExampleActivity;
import it.giuseppe.salvi.gridview.library.core.adapter.PhotoAdapter;
import it.giuseppe.salvi.gridview.library.core.adapter.PhotoAdapter.PhotoGridViewHolder;
import it.giuseppe.salvi.gridview.library.core.enums.GravityEnum;
import it.giuseppe.salvi.gridview.library.core.gridview.TransitionHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the example (the B4A host) and gives each test a fresh grid; the grids' shared settings are reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class GridTestBase {
	/**
	 * Centre colours the tests compare with pixel(). BLUE and GREEN are the blue and green photo
	 * assets, RED is a failed load, and GREY is a cell still loading.
	 */
	static final int BLUE = 0xff1e88e5, GREEN = 0xff43a047, RED = 0xffd32f2f, GREY = 0xff9e9e9e;
	protected ExampleActivity activity;
	protected HttpServer server;

	@Before
	public void startExample() {
		activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		settle();
		PhotoGridViewHolder.mGridData.clear();
		PhotoGridViewHolder._IsShown = PhotoGridViewHolder._IsProgressBarVisible = false;
		PhotoAdapter._mNoEffect = true;
		PhotoAdapter._mSetRounded = PhotoAdapter._mIsShowMessageError = false;
		PhotoAdapter._mItemWidth = 480;
		PhotoAdapter._mItemHeight = 320;
		PhotoAdapter._mIcerror = "ic_error.png";
		// setValue changes the enum constant itself, so without this a test's change would persist
		// for the whole JVM.
		GravityEnum.TEXT_CENTER.setValue(Gravity.CENTER);
		TransitionHelper.mOnlyAnimateNewItems = TransitionHelper.mOnlyAnimateOnFling = TransitionHelper.mSimulateGridWithList = false;
		activity.events.clear();
	}

	@After
	public void stop() {
		// destroy drops the loader's configuration, so the next test's grid can set it up again.
		ImageLoader.getInstance().destroy();
		if (server != null)
			server.stop(0);
	}

	/** A grid made in code, as a B4A app makes it, on the example's screen. */
	protected PhotoGridView grid() {
		PhotoGridView grid = new PhotoGridView();
		grid.Initialize(activity.ba, "pgv");
		activity.root.addView(grid.getObject(), new BALayout.LayoutParams(0, 0, 480, 800));
		return grid;
	}

	protected static GridView gridView(PhotoGridView grid) {
		// Assumes the inner GridView is the first child of the grid's object.
		return (GridView) grid.getObject().getChildAt(0);
	}

	protected static PhotoGridViewHolder cell(PhotoGridView grid, int index) {
		// index counts laid-out children from the first visible one, not adapter positions.
		return (PhotoGridViewHolder) gridView(grid).getChildAt(index);
	}

	/** The colour at the centre of what the image view shows. */
	protected static int pixel(ImageView view) {
		// The drawable must be a BitmapDrawable, or the cast throws.
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** Lets the loader's threads and the main looper run. */
	protected static void settle() {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(10);
		}
	}

	protected static void waitFor(BooleanSupplier condition) {
		// Up to 500 rounds of 10 ms, about five seconds. The condition is checked right after each
		// idle, so work the looper has just run is seen at once.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			sleep(10);
		}
		fail("timed out");
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	protected byte[] asset(String name) throws Exception {
		try (InputStream in = activity.getAssets().open(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}

	/** Serves handler on 127.0.0.1 and gives its address. */
	protected String serve(HttpHandler handler) throws Exception {
		// Port 0 lets the system pick a free port, which is read back below. Keeping server lets
		// stop() shut it after the test.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", handler);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}
}

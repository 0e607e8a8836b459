/*
 * Tests where a grid takes its images from: assets, a folder, the media store, a web server and
 * given lists. It also covers how a load's progress and failure show in a cell, the rounding
 * options, and the loader's cache controls. Loading and decoding run on the loader's threads, so
 * each test waits on the centre pixels of the laid-out cells rather than on the call returning.
 */
package it.giuseppe.salvi.gridview.library.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;

import anywheresoftware.b4a.objects.streams.File;

import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import it.giuseppe.salvi.gridview.library.core.adapter.PhotoAdapter;
import it.giuseppe.salvi.gridview.library.core.utility.bitmap.BitmaCompression;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ImageLoadingTest extends GridTestBase {
	/**
	 * Centre colours of the laid-out cells in child order, compared as ordered lists.
	 */
	private List<Integer> shownPixels(PhotoGridView grid) {
		List<Integer> pixels = new ArrayList<Integer>();
		for (int i = 0; i < gridView(grid).getChildCount(); i++)
			pixels.add(pixel(cell(grid, i)._mImageView));
		return pixels;
	}

	@Test
	public void assetsAndFilesAreShownDecoded() throws Exception {
		PhotoGridView grid = grid();
		grid.ShowFromAssets("photos", true);
		waitFor(() -> shownPixels(grid).equals(List.of(BLUE, GREEN, 0xfffb8c00)));
		// The grid's list equals what GetImageListFromAssets returns for the same folder and flag.
		assertEquals(grid.GetArrayList(), PhotoGridView.GetImageListFromAssets("photos", true));
		java.io.File pics = new java.io.File(activity.getFilesDir(), "pics");
		pics.mkdirs();
		Files.write(new java.io.File(pics, "b.png").toPath(), asset("photos/blue.png"));
		Files.write(new java.io.File(pics, "a.png").toPath(), asset("photos/green.png"));
		// notes.txt lacks an image extension and empty.png has no bytes; the expected list below
		// holds neither.
		Files.write(new java.io.File(pics, "notes.txt").toPath(), new byte[] { 1 });
		new java.io.File(pics, "empty.png").createNewFile();
		grid.ShowFromSdCard(activity.getFilesDir().getPath(), "pics", true);
		assertEquals(List.of("file:///" + pics + "/a.png", "file:///" + pics + "/b.png"), grid.GetArrayList());
		waitFor(() -> shownPixels(grid).equals(List.of(GREEN, BLUE)));
		grid.ShowFromBucket(pics.getPath(), true);
		assertEquals(List.of("file:///" + pics + "/a.png", "file:///" + pics + "/b.png"), grid.GetArrayList());
		// A folder that does not exist, by either call, leaves the grid empty.
		grid.ShowFromSdCard(pics.getPath(), "none", true);
		grid.ShowFromBucket(pics + "/none", true);
		assertEquals(0, grid.getLength());
	}

	@Test
	public void webImagesAreDownloadedAndShown() throws Exception {
		byte[] green = asset("photos/green.png");
		// Every path gets the same green bytes, so both cells end up GREEN.
		String address = serve(exchange -> {
			exchange.sendResponseHeaders(200, green.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(green);
			}
		});
		PhotoGridView grid = grid();
		grid.ShowFromWeb(new String[] { address + "/2.png", address + "/1.png" }, true);
		// With the flag true the addresses are sorted, so /1.png comes before /2.png.
		assertEquals(address + "/1.png", grid.GetItem(0));
		waitFor(() -> shownPixels(grid).equals(List.of(GREEN, GREEN)));
		grid.ShowFromWeb(new String[] { "https://www.dropbox.com/s/k/p.png" }, false);
		// The share-page address is stored under the direct-download host instead.
		assertEquals("https://dl.dropboxusercontent.com/s/k/p.png", grid.GetItem(0));
	}

	/** The media store as a device holds it, newest first. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Set before the provider is registered; each path becomes one row.
		 */
		static String[] paths;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Each row holds two values, the path and its index. The projection asked for must
			// therefore have exactly two columns, or addRow throws IllegalArgumentException.
			// Selection and sort order are ignored.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < paths.length; i++)
				cursor.addRow(new Object[] { paths[i], i });
			return cursor;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void mediaStoreImagesAndGivenListsAreShown() throws Exception {
		java.io.File z = new java.io.File(activity.getFilesDir(), "z.png"), a = new java.io.File(activity.getFilesDir(), "a.png");
		Files.write(z.toPath(), asset("photos/blue.png"));
		Files.write(a.toPath(), asset("photos/green.png"));
		MediaProvider.paths = new String[] { z.getPath(), a.getPath() };
		// Registered under MediaStore.AUTHORITY, so the grid's media-store queries in this test
		// reach this provider.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		PhotoGridView grid = grid();
		grid.ShowFromMediaStore(false);
		// With the flag false the provider's order is kept, z before a; with true below, a comes
		// first.
		assertEquals(List.of("file:///" + z, "file:///" + a), grid.GetArrayList());
		waitFor(() -> shownPixels(grid).equals(List.of(BLUE, GREEN)));
		grid.ShowFromMediaStore(true);
		assertEquals("file:///" + a, grid.GetItem(0));
		ArrayList<String> list = new ArrayList<String>(List.of("assets://photos/green.png"));
		grid.SetArrayList(list);
		// The test expects the grid to keep its own list: clearing the caller's list leaves the
		// grid's unchanged.
		list.clear();
		assertEquals(List.of("assets://photos/green.png"), grid.GetArrayList());
	}

	@Test
	public void emptyOrWrongInputIsRefusedWithAToast() {
		PhotoGridView grid = grid();
		// Each of the seven refused calls below shows one toast, hence the count of 7 at the end.
		// Only the last call's text goes unchecked.
		grid.ShowFromSdCard("", "pics", false);
		assertEquals("Dir can not be null.", ShadowToast.getTextOfLatestToast());
		grid.ShowFromSdCard(File.getDirAssets(), "pics", false);
		assertEquals("You should use ShowFromAssets instead of ShowFromSdCard.", ShadowToast.getTextOfLatestToast());
		grid.ShowFromBucket("", false);
		assertEquals("Path can not be null.", ShadowToast.getTextOfLatestToast());
		grid.ShowFromWeb(new String[0], false);
		assertEquals("Array can not be null.", ShadowToast.getTextOfLatestToast());
		grid.AddImage(File.getDirAssets(), "");
		assertEquals("File can not be null.", ShadowToast.getTextOfLatestToast());
		grid.AddImageFromWeb(File.getDirInternal());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You may not use any of the options"));
		grid.ShowFromAssets(File.getDirRootExternal(), false);
		assertEquals(7, ShadowToast.shownToastCount());
		assertEquals(0, grid.getLength());
	}

	@Test
	public void noEffectOffRoundsAndBordersImagesAndPlaceholdersAndRoundedBitmapMakesThemOval() throws Exception {
		PhotoGridView grid = grid();
		// Turning NoEffect off applies the corner radius and border set next.
		grid.setSetNoEffect(false);
		grid.setSetCornerRadius(30);
		grid.setSetBorderColor(Color.RED);
		grid.setSetBorderWidth(6);
		grid.AddImage(File.getDirAssets(), "photos/blue.png");
		// ShowFromAssets replaces the image added just before it: the wait expects three cells,
		// not four.
		grid.ShowFromAssets("photos", true);
		waitFor(() -> gridView(grid).getChildCount() == 3 && pixel(cell(grid, 0)._mImageView) == BLUE);
		Bitmap blue = ((BitmapDrawable) cell(grid, 0)._mImageView.getDrawable()).getBitmap();
		// (2, 48) lies inside the 6 px border, so it is red. (1, 1) is cut away by the 30 px
		// corner radius, so it is fully transparent.
		assertEquals(Color.RED, blue.getPixel(2, 48));
		assertEquals(0, Color.alpha(blue.getPixel(1, 1)));
		// The loading placeholder gets the same border, red at (2, 32), with its grey body at (32,
		// 32).
		Bitmap loading = ((BitmapDrawable) PhotoAdapter._mImageGridoptions.getImageOnLoading(null)).getBitmap();
		assertEquals(Color.RED, loading.getPixel(2, 32));
		assertEquals(GREY, loading.getPixel(32, 32));
		// RoundedBitmap with no border makes each image oval: (10, 10) must turn transparent while
		// (14, 48) stays blue.
		grid.setRoundedBitmap(true);
		grid.setSetBorderWidth(0);
		// Clearing the memory cache makes the three assets load again rather than be served from
		// memory.
		ImageLoader.getInstance().clearMemoryCache();
		grid.ShowFromAssets("photos", true);
		waitFor(() -> gridView(grid).getChildCount() == 3 && pixel(cell(grid, 0)._mImageView) == BLUE
				&& Color.alpha(((BitmapDrawable) cell(grid, 0)._mImageView.getDrawable()).getBitmap().getPixel(10, 10)) == 0);
		assertEquals(BLUE, ((BitmapDrawable) cell(grid, 0)._mImageView.getDrawable()).getBitmap().getPixel(14, 48));
	}

	@Test
	public void theProgressBarFollowsADownload() throws Exception {
		// The PNG is padded with zero bytes to 200000, so the body can be sent in two halves of
		// 100000.
		byte[] image = Arrays.copyOf(asset("photos/blue.png"), 200000);
		CountDownLatch rest = new CountDownLatch(1);
		String address = serve(exchange -> {
			exchange.sendResponseHeaders(200, image.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(image, 0, 100000);
				out.flush();
				// The second half waits for the latch, for at most 10 s, so the test can look at a
				// half-finished download.
				rest.await(10, java.util.concurrent.TimeUnit.SECONDS);
				out.write(image, 100000, 100000);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		PhotoGridView grid = grid();
		grid.setProgressBarVisible(true);
		grid.ShowFromWeb(new String[] { address + "/big.png" }, false);
		waitFor(() -> gridView(grid).getChildCount() == 1 && cell(grid, 0)._mProgressBar.getProgress() > 0);
		ProgressBar bar = cell(grid, 0)._mProgressBar;
		// While the second half is held back, progress stays between 0 and 100 and the cell still
		// shows the grey placeholder.
		assertTrue(bar.getProgress() < 100);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(GREY, pixel(cell(grid, 0)._mImageView));
		rest.countDown();
		waitFor(() -> bar.getVisibility() == View.GONE);
		assertEquals(BLUE, pixel(cell(grid, 0)._mImageView));
	}

	@Test
	public void aFailedImageShowsTheErrorImageAndItsMessage() throws Exception {
		String address = serve(exchange -> {
			// A 404 with length -1 sends no body, so the load fails.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		PhotoGridView grid = grid();
		grid.setShowMessageError(true);
		grid.setProgressBarIndeterminate(true);
		grid.setProgressBarVisible(true);
		grid.ShowFromWeb(new String[] { address + "/gone.png" }, false);
		waitFor(() -> gridView(grid).getChildCount() == 1 && pixel(cell(grid, 0)._mImageView) == RED);
		// setShowMessageError(true) makes the failure toast name the address. The bar stays
		// indeterminate but is hidden once the load has failed.
		assertTrue(ShadowToast.getTextOfLatestToast().contains(address + "/gone.png"));
		assertTrue(cell(grid, 0)._mProgressBar.isIndeterminate());
		assertEquals(View.GONE, cell(grid, 0)._mProgressBar.getVisibility());
	}

	@Test
	public void cacheSettingsAndTheEngineReachTheSharedLoader() throws Exception {
		PhotoGridView grid = grid();
		BaseDiskCache disk = (BaseDiskCache) ImageLoader.getInstance().getDiskCache();
		// The disk cache's compression fields are private, so they are read by reflection to see
		// what the grid passed on.
		Field quality = BaseDiskCache.class.getDeclaredField("compressQuality"), format = BaseDiskCache.class.getDeclaredField("compressFormat");
		quality.setAccessible(true);
		format.setAccessible(true);
		grid.setCompressQuality(150);
		// 150 is clamped to 100 in both the grid and the disk cache; -5 below becomes 0.
		assertEquals(100, grid.getCompressQuality());
		assertEquals(100, quality.get(disk));
		grid.setCompressQuality(-5);
		assertEquals(0, quality.get(disk));
		grid.setCompressFormat(BitmaCompression.Compress_Format_JPG);
		assertEquals(Bitmap.CompressFormat.JPEG, format.get(disk));
		grid.ClearMemoryCache();
		grid.PauseEngine();
		grid.ShowFromAssets("photos", true);
		settle();
		// While the engine is paused the cell keeps the grey placeholder; resuming lets the load
		// finish.
		assertEquals(GREY, pixel(cell(grid, 0)._mImageView));
		grid.ResumeEngine();
		waitFor(() -> pixel(cell(grid, 0)._mImageView) == BLUE);
		// Loading wrote files to the disk cache, which ClearDiskCache then empties.
		assertTrue(disk.getDirectory().list().length > 0);
		grid.ClearDiskCache();
		assertEquals(0, disk.getDirectory().list().length);
		grid.ClearMemoryCache();
		settle();
		// After ClearMemoryCache and a settle, the test expects no laid-out cells and an empty
		// memory cache.
		assertEquals(0, gridView(grid).getChildCount());
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
	}
}

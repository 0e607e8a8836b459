/*
 * Checks the grid's sharing helpers: sending an image or a text link to chosen apps through a
 * chooser intent, opening a website, a share strip in the action bar, and a timed alert dialog.
 * The installs helper registers fake apps for ACTION_SEND of a MIME type with Robolectric's
 * package manager, where the grid's app lookup finds them. Started activities, toasts and dialogs
 * are then read back from Robolectric shadows.
 */
package it.giuseppe.salvi.gridview.library.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SharingTest extends GridTestBase {
	private void installs(String type, String... packages) {
		for (String name : packages) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = name;
			info.activityInfo.name = name + ".Share";
			// Every package is registered against the same intent, so a query for it returns all
			// of them.
			shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), info);
		}
	}

	@Test
	public void anImageIsSharedWithTheNamedAppOnly() throws Exception {
		installs("*/*", "com.whatsapp", "org.other");
		PhotoGridView grid = grid();
		grid.ShareItemsTo("whatsapp", "assets://photos/blue.png", "Subject", "Look", "Share");
		// The chooser carries the intent aimed at the named package in EXTRA_INTENT, and its
		// initial-intents array is empty even though org.other is installed.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", target.getPackage());
		assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
		Uri image = target.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream URI names a file written from the asset; decoding it and sampling a pixel
		// shows the blue image was copied.
		assertEquals(BLUE, BitmapFactory.decodeStream(new java.io.FileInputStream(image.getPath())).getPixel(48, 48));
		// A missing asset and an app that is not installed each end in a toast instead of a
		// chooser.
		grid.ShareItemsTo("whatsapp", "assets://none.png", "Subject", "Look", "Share");
		assertEquals("image was not stored", ShadowToast.getTextOfLatestToast());
		grid.ShareItemsTo("telegram", "assets://photos/blue.png", "Subject", "Look", "Share");
		assertEquals("Telegram is not installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachAppGetsItsTextAndLocalFilesAreRefused() {
		installs("text/plain", "com.whatsapp", "com.google.android.gm", "org.other");
		PhotoGridView grid = grid();
		grid.ShareTextUrlTo("Subject", "http://example.com/p", "Hi", "Share");
		// Text sharing starts its chooser for a result, unlike the image chooser.
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("Hi\n\nhttp://example.com/p", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		// The extra intents carry different text: the first joins the message and URL with CRLF
		// and a blank line and adds the subject, the second carries only the message.
		assertEquals("Subject", ((Intent) others[0]).getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Hi\r\n\nhttp://example.com/p", ((Intent) others[0]).getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Hi", ((Intent) others[1]).getStringExtra(Intent.EXTRA_TEXT));
		// A local assets URI is refused with a toast instead of being shared.
		grid.ShareTextUrlTo("Subject", "assets://photos/blue.png", "Hi", "Share");
		assertEquals("You can not share any file from your assets folder.", ShadowToast.getTextOfLatestToast());
		grid.GoToWebsite("http://example.com/");
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(Uri.parse("http://example.com/"), browse.getData());
	}

	@Test
	public void theActionBarStripRaisesShareItemClickWithTheTilePosition() {
		PhotoGridView grid = grid();
		settle();
		activity.events.clear();
		// The strip sits two containers deep inside the custom action-bar view, and tile 1 holds
		// the second path, the green image.
		grid.ShowActionBarToShare(new String[] { "photos/blue.png", "photos/green.png" });
		ViewGroup strip = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.getSupportActionBar().getCustomView()).getChildAt(0)).getChildAt(0);
		ViewGroup tile = (ViewGroup) strip.getChildAt(1);
		assertEquals(GREEN, pixel((ImageView) tile.getChildAt(0)));
		tile.performClick();
		assertEquals(List.of("shareitemclick 1"), activity.events);
	}

	@Test
	public void theAlertPanelShowsOverItsBackgroundAndClosesAfterTenSeconds() {
		// The panel shows as a dialog with a bitmap background and a non-empty yellow message;
		// advancing the main looper ten seconds dismisses it.
		PhotoGridView.showAlertPanel(grid());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		ViewGroup panel = (ViewGroup) shadowOf(dialog).getView();
		assertTrue(Color.blue(((BitmapDrawable) panel.getBackground()).getBitmap().getPixel(10, 10)) < 160);
		TextView message = (TextView) panel.getChildAt(0);
		assertEquals(Color.YELLOW, message.getCurrentTextColor());
		assertTrue(message.getText().length() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertFalse(dialog.isShowing());
	}
}

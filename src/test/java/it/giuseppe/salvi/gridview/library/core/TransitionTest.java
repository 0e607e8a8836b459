/*
 * Tests the scroll transition effects applied to grid items and the options that limit them, plus
 * scroll-state events and pause-on-scroll. Each case builds a sixty-image, three-column grid and
 * scrolls it with scrollListBy or synthetic touches. Item views are then checked for leftover
 * scale, rotation, translation or alpha before and after the animation time elapses on the main
 * looper.
 */
package it.giuseppe.salvi.gridview.library.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;

import it.giuseppe.salvi.gridview.library.core.gridview.TransitionEffect;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class TransitionTest extends GridTestBase {
	private PhotoGridView longGrid(int effect) {
		PhotoGridView grid = grid();
		grid.setNumColumns(3);
		grid.setTransitionEffect(effect);
		// Sixty copies of one asset give twenty rows, enough to scroll several times.
		grid.SetArrayList(new ArrayList<String>(Collections.nCopies(60, "assets://photos/blue.png")));
		settle();
		return grid;
	}

	/**
	 * An item counts as animated when any one of these transform properties differs from its
	 * identity value.
	 */
	private static boolean atRest(View v) {
		return v.getScaleX() == 1 && v.getScaleY() == 1 && v.getRotation() == 0 && v.getRotationX() == 0 && v.getRotationY() == 0
				&& v.getTranslationX() == 0 && v.getTranslationY() == 0 && v.getAlpha() == 1;
	}

	private static View last(GridView view) {
		return view.getChildAt(view.getChildCount() - 1);
	}

	private static void finishAnimations() {
		// Runs the main looper 100 ms past the effect duration, by which time the animations have
		// ended.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TransitionEffect.DURATION + 100));
	}

	@Test
	public void everyEffectAnimatesTheItemsThatScrollIntoView() {
		// Walks every int from STANDARD through PUZZLE; only STANDARD is expected to leave the
		// newly shown item untouched.
		for (int effect = TransitionEffect.STANDARD; effect <= TransitionEffect.PUZZLE; effect++) {
			GridView view = gridView(longGrid(effect));
			assertTrue(atRest(view.getChildAt(0)) && atRest(last(view)));
			view.scrollListBy(300);
			View shown = last(view);
			assertEquals("effect " + effect, effect != TransitionEffect.STANDARD, !atRest(shown));
			finishAnimations();
			assertTrue(atRest(shown));
			// The parent of the GridView is the grid's box, removed so the next effect's grid
			// starts alone in root.
			activity.root.removeView((View) view.getParent());
		}
	}

	@Test
	public void onlyNewItemsSkipsItemsSeenBeforeAndTheGridsListenerStillHearsTheScroll() {
		PhotoGridView grid = longGrid(TransitionEffect.FADE);
		grid.setShouldOnlyAnimateNewItems(true);
		GridView view = gridView(grid);
		int[] scrolls = { 0 };
		// A listener set directly on the view must not stop the effects, and it still receives the
		// onScroll calls counted below.
		view.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView v, int state) { }
			public void onScroll(AbsListView v, int first, int count, int total) { scrolls[0]++; }
		});
		view.scrollListBy(300);
		// FADE starts a newly shown item at alpha 0.
		assertEquals(0f, last(view).getAlpha(), 0);
		finishAnimations();
		// Scrolling back and forth shows only rest states, because those items were animated
		// already; switching the option off makes the top item fade again.
		view.scrollListBy(-300);
		assertTrue(atRest(view.getChildAt(0)));
		view.scrollListBy(300);
		assertTrue(atRest(last(view)));
		assertTrue(scrolls[0] >= 3);
		grid.setShouldOnlyAnimateNewItems(false);
		view.scrollListBy(-300);
		assertEquals(0f, view.getChildAt(0).getAlpha(), 0);
	}

	@Test
	public void flingOnlyWaitsForAFlingAndListSimulationTurnsARowAsOneItem() {
		PhotoGridView grid = longGrid(TransitionEffect.GROW);
		grid.setShouldOnlyAnimateFling(true);
		GridView view = gridView(grid);
		// scrollListBy produces no fling, so with fling-only on the new item stays at rest.
		view.scrollListBy(300);
		assertTrue(atRest(last(view)));
		grid.setShouldOnlyAnimateFling(false);
		// With list simulation the last three views, one row, animate as a single item: each pivot
		// X is the grid's centre measured from the item's own left edge, e.g. width 300 and left
		// 200 give 150 - 200 = -50.
		grid.setSimulateGridWithList(true);
		view.scrollListBy(300);
		for (int i = view.getChildCount() - 3; i < view.getChildCount(); i++) {
			View item = view.getChildAt(i);
			assertFalse(atRest(item));
			assertEquals(view.getWidth() / 2f - item.getLeft(), item.getPivotX(), 0.01);
		}
	}

	@Test
	public void scrollStatesReachTheSubWhilePauseOnScrollPausesTheLoader() throws Exception {
		PhotoGridView grid = longGrid(TransitionEffect.STANDARD);
		grid.setPauseOnScroll(true);
		GridView view = gridView(grid);
		// The loader engine's paused flag is read by reflection, since that flag is the state
		// pause-on-scroll toggles.
		Field engine = ImageLoader.class.getDeclaredField("engine"), paused = engine.getType().getDeclaredField("paused");
		engine.setAccessible(true);
		paused.setAccessible(true);
		AtomicBoolean loaderPaused = (AtomicBoolean) paused.get(engine.get(ImageLoader.getInstance()));
		activity.events.clear();
		long t = SystemClock.uptimeMillis();
		// A down and five moves of 80 pixels 10 ms apart drag 400 pixels upward, fast enough that
		// lifting the finger starts a fling.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 600, 0));
		for (int i = 1; i <= 5; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 200, 600 - 80 * i, 0));
		assertTrue(loaderPaused.get());
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 200, 200, 0));
		// Five seconds let the fling run out so the idle state is reported and the loader resumes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(List.of("scrollchanged SCROLL_STATE_TOUCH_SCROLL", "scrollchanged SCROLL_STATE_FLING", "scrollchanged SCROLL_STATE_IDLE"),
				activity.events);
		assertFalse(loaderPaused.get());
	}
}

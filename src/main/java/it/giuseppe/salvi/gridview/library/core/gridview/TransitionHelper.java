package it.giuseppe.salvi.gridview.library.core.gridview;

import android.os.SystemClock;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import java.util.HashSet;

/**
 * Scroll listener of a GridViewCore: each item that scrolls into view is animated with the grid's
 * effect. The settings are static, so they are shared by every grid.
 */
public class TransitionHelper implements AbsListView.OnScrollListener {
	/** An item already shown once is not animated again. */
	public static boolean mOnlyAnimateNewItems = false;
	/** Items are animated only while the grid flings. */
	public static boolean mOnlyAnimateOnFling = false;
	/** Items per second above which nothing is animated; 0 is no limit. */
	public static int mMaxVelocity = 0;
	/** A whole row animates as one list item. */
	public static boolean mSimulateGridWithList = false;

	private final GridView grid;
	private final HashSet<Integer> shownItems = new HashSet<Integer>();
	private AbsListView.OnScrollListener listener;
	private int effect = TransitionEffect.STANDARD;
	private boolean flinging = false;
	private int firstVisible = -1, lastVisible = -1;
	private long lastTime;

	public TransitionHelper(GridView grid) {
		this.grid = grid;
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		this.listener = listener;
	}

	public void setTransitionEffect(int effect) {
		this.effect = effect;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		flinging = scrollState == SCROLL_STATE_FLING;
		if (listener != null)
			listener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int last = firstVisibleItem + visibleItemCount - 1;
		if (visibleItemCount == 0) {
			firstVisible = lastVisible = -1;
		} else if (firstVisible == -1) {
			// The items on screen when the grid first fills are shown as they are.
			for (int i = firstVisibleItem; i <= last; i++)
				shownItems.add(i);
			firstVisible = firstVisibleItem;
			lastVisible = last;
			lastTime = SystemClock.uptimeMillis();
		} else if (firstVisibleItem != firstVisible || last != lastVisible) {
			long now = SystemClock.uptimeMillis();
			double speed = now > lastTime ? 1000.0 * Math.abs(firstVisibleItem - firstVisible) / (now - lastTime) : Double.MAX_VALUE;
			lastTime = now;
			boolean animate = effect != TransitionEffect.STANDARD && (!mOnlyAnimateOnFling || flinging)
					&& (mMaxVelocity <= 0 || speed <= mMaxVelocity);
			for (int i = firstVisibleItem; i < firstVisible && i <= last; i++)
				show(i, firstVisibleItem, -1, animate);
			for (int i = Math.max(lastVisible + 1, firstVisibleItem); i <= last; i++)
				show(i, firstVisibleItem, 1, animate);
			firstVisible = firstVisibleItem;
			lastVisible = last;
		}
		if (listener != null)
			listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	private void show(int position, int firstVisibleItem, int direction, boolean animate) {
		boolean isNew = shownItems.add(position);
		View item = grid.getChildAt(position - firstVisibleItem);
		if (item != null && animate && (isNew || !mOnlyAnimateNewItems))
			animate(item, position, direction);
	}

	/**
	 * Gives the item the effect's start state, then animates it back to rest. direction is 1 for an
	 * item coming in at the bottom, -1 at the top.
	 */
	private void animate(View item, int position, int direction) {
		item.animate().cancel();
		// Simulating a list, the row is the item: its index, width and centre are the row's.
		int index = position, left = 0, width = item.getWidth(), height = item.getHeight();
		if (mSimulateGridWithList) {
			index = position / Math.max(1, grid.getNumColumns());
			left = -item.getLeft();
			width = grid.getWidth();
		}
		int side = index % 2 == 0 ? -1 : 1;
		item.setPivotX(left + width / 2f);
		item.setPivotY(height / 2f);
		switch (effect) {
			case TransitionEffect.GROW:
				item.setScaleX(0.01f);
				item.setScaleY(0.01f);
				break;
			case TransitionEffect.CARDS:
				item.setPivotY(direction > 0 ? 0 : height);
				item.setRotationX(90 * direction);
				item.setTranslationY(height * direction);
				break;
			case TransitionEffect.CURL:
				item.setPivotX(left);
				item.setRotationY(90);
				break;
			case TransitionEffect.WAVE:
				item.setTranslationX(width);
				break;
			case TransitionEffect.FLIP:
				item.setRotationX(-90 * direction);
				break;
			case TransitionEffect.FLY:
				item.setRotationX(-45 * direction);
				item.setTranslationY(2 * height * direction);
				break;
			case TransitionEffect.REVERSE_FLY:
				item.setRotationX(45 * direction);
				item.setTranslationY(2 * height * direction);
				break;
			case TransitionEffect.HELIX:
				item.setRotationY(180 * direction);
				break;
			case TransitionEffect.FAN:
				item.setPivotX(left);
				item.setPivotY(0);
				item.setRotation(70 * direction);
				break;
			case TransitionEffect.TILT:
				item.setRotationX(45 * direction);
				item.setScaleX(0.7f);
				item.setScaleY(0.7f);
				break;
			case TransitionEffect.ZIPPER:
				item.setTranslationX(side * width);
				break;
			case TransitionEffect.FADE:
				item.setAlpha(0);
				break;
			case TransitionEffect.TWIRL:
				item.setRotationX(80 * direction);
				item.setRotationY(70 * direction);
				break;
			case TransitionEffect.SLIDE_IN:
				item.setTranslationY(height * direction);
				break;
			case TransitionEffect.REVERSE_TWIRL:
				item.setRotationX(-80 * direction);
				item.setRotationY(-70 * direction);
				break;
			case TransitionEffect.PUZZLE:
				item.setTranslationX(side * width);
				item.setTranslationY(-side * height);
				break;
			default:
				return;
		}
		item.animate().scaleX(1).scaleY(1).rotation(0).rotationX(0).rotationY(0).translationX(0).translationY(0).alpha(1)
				.setDuration(TransitionEffect.DURATION).start();
	}
}

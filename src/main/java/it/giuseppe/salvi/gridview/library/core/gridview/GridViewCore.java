package it.giuseppe.salvi.gridview.library.core.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid: items that scroll into view are animated by its TransitionHelper, which also hands
 * each scroll event on to the listener set with setOnScrollListener.
 */
public class GridViewCore extends GridView {
	private final TransitionHelper transitionHelper = new TransitionHelper(this);

	public GridViewCore(Context context) {
		super(context);
		super.setOnScrollListener(transitionHelper);
	}

	public GridViewCore(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(transitionHelper);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		transitionHelper.setOnScrollListener(listener);
	}

	public void setTransitionEffect(int transitionEffect) {
		transitionHelper.setTransitionEffect(transitionEffect);
	}

	public void setShouldOnlyAnimateNewItems(boolean onlyAnimateNewItems) {
		TransitionHelper.mOnlyAnimateNewItems = onlyAnimateNewItems;
	}
}

package it.giuseppe.salvi.gridview.library.core.imageview;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image view of a grid cell.
 */
public class BetterImageView extends ImageView {
	public BetterImageView(Context context) {
		super(context);
	}
}

/*
 * Drives one cell's progress bar through an image load and passes the finished bitmap through
 * PhotoAdapter.applyRounding before showing it. The rounding and message settings are read from
 * PhotoAdapter's statics at each callback. Every grid therefore shares them, and a change applies
 * to any load that finishes after it.
 */
package it.giuseppe.salvi.gridview.library.core.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import it.giuseppe.salvi.gridview.library.core.adapter.PhotoAdapter.PhotoGridViewHolder;

/**
 * Loading listener of one grid cell: shows its progress bar while loading and the rounded image
 * when done.
 */
public class PhotoLoadingListener implements ImageLoadingListener {
	private final PhotoGridViewHolder holder;

	public PhotoLoadingListener(PhotoGridViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// Reset to 0 so that a holder which loaded before does not start from its old value.
		holder._mProgressBar.setProgress(0);
		holder._mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		holder._mProgressBar.setVisibility(View.GONE);
		if (PhotoAdapter._mIsShowMessageError) {
			Toast.makeText(holder.getContext(), "Image not loaded (" + failReason.getType() + "): " + imageUri, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The view the loader passes must be an ImageView, or the cast below throws. What is shown
		// is applyRounding's result, not the loaded bitmap itself.
		holder._mProgressBar.setVisibility(View.GONE);
		((ImageView) view).setImageBitmap(PhotoAdapter.applyRounding(loadedImage, PhotoAdapter._mCornerRadius, PhotoAdapter._mBorderWidth,
				PhotoAdapter._mSetRounded, PhotoAdapter._mBorderColor, PhotoAdapter._mScaleTypeForRounded));
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		holder._mProgressBar.setVisibility(View.GONE);
	}
}

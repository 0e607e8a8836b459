/*
 * Sets one cell's progress bar to the share of the image downloaded so far.
 */
package it.giuseppe.salvi.gridview.library.core.adapter;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import it.giuseppe.salvi.gridview.library.core.adapter.PhotoAdapter.PhotoGridViewHolder;

/**
 * Download progress of one grid cell: its progress bar shows the percentage downloaded.
 */
public class PhotoLoadingProgressListener implements ImageLoadingProgressListener {
	private final PhotoGridViewHolder holder;

	public PhotoLoadingProgressListener(PhotoGridViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {
		// Float percentage, then rounded: 1 of 3 bytes gives 33.33, shown as 33; 200000 of 200000
		// gives 100.
		holder._mProgressBar.setProgress(Math.round(100f * current / total));
	}
}

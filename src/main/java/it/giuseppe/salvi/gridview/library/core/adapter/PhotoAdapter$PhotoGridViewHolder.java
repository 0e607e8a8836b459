package it.giuseppe.salvi.gridview.library.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import it.giuseppe.salvi.gridview.library.core.enums.GravityEnum;
import it.giuseppe.salvi.gridview.library.core.imageview.BetterImageView;
import it.giuseppe.salvi.gridview.library.core.textview.typeface.TypefaceUtils;

import java.util.ArrayList;

/**
 * One grid cell: an image in a FrameLayout with an optional progress bar and caption. The static
 * settings are read once, when the cell is built.
 */
@BA.Hide
public class PhotoAdapter$PhotoGridViewHolder extends LinearLayout {

	public BetterImageView _mImageView;
	public ProgressBar _mProgressBar;
	/**
	 * Static, so each newly built cell overwrites it. Only the latest cell's caption is reachable
	 * here.
	 */
	public static TextView _mTextView;
	public static int _mSh,_mSv;
	public static ArrayList<String> mGridData = new ArrayList<String>();	
	public static boolean _IsShown=false;
	public static int _mTextColor=Color.WHITE;
	public static int _mTextBackGroundColor=Color.argb(100, 20, 20, 20);
	public static int _mTextSize = 14;
	public static GravityEnum _Gravity=GravityEnum.TEXT_CENTER;
	public static Typeface _mLoadTypeFace=TypefaceUtils.Default;
	public static int _mStyleTypeFace = Typeface.NORMAL;
	public static GravityEnum _mTextPosition =GravityEnum.TEXT_TOP_OUTSIDE;
	public static int _mLineCount=1;
	public static int _mNumColumns = 0;
	public static boolean _IsProgressBarVisible = false; 
	public static boolean _IsProgressBarIndeterminate = false; 
	/**
	 * Set by PhotoAdapter.getView just before a cell is built. It indexes mGridData.
	 */
	public static int _mPosition = 0;
	
	public PhotoAdapter$PhotoGridViewHolder(Context context) {
		super(context);
		initViews(context);
	}

	public PhotoAdapter$PhotoGridViewHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public PhotoAdapter$PhotoGridViewHolder(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	  private void initViews(Context context) {
	    setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
	    setOrientation(LinearLayout.VERTICAL);
	 
	    FrameLayout mRelativeLayout = new FrameLayout(context);
	    mRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

	    FrameLayout.LayoutParams layoutParams =
	        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	    FrameLayout.LayoutParams layoutParamsText = 
		        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	    FrameLayout.LayoutParams layoutParamsProgressBar = 
		        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	    _mTextView = new TextView(context);
	    
	    _mImageView = new BetterImageView(context);
	    _mImageView.setLayoutParams(layoutParams);
	    //Set Image Scale Type
	    _mImageView.setScaleType(PhotoAdapter._mScaleType);
		_mTextView.setLines(_mLineCount);
		 // A determinate bar runs from 0 to 100 and sits near the bottom: 10px side margins, 25px
		 // tall, 15px bottom margin. Otherwise a spinner is centred.
		 if (!_IsProgressBarIndeterminate){
			 _mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			 _mProgressBar.setIndeterminate(false);
			 _mProgressBar.setMax(100);	
		     layoutParamsProgressBar.setMargins(10, 0, 10, 0);
		     layoutParamsProgressBar.height = 25;
		     layoutParamsProgressBar.bottomMargin = 15;
		     layoutParamsProgressBar.gravity = GravityEnum.BOTTOM_INSIDE.getValue(); 
		}
		else{
			_mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
			layoutParamsProgressBar.gravity = GravityEnum.TEXT_CENTER.getValue();
		}
		 // An empty mGridData turns captions off even if _IsShown was set, and the static stays
		 // false for later cells.
		 if (mGridData.isEmpty())
		 {
			 _IsShown = false;
		 }
		 if (_IsShown)
		 {
			 // Only left, right and centre are accepted as text gravity. Any other value falls
			 // back to centre.
			 if (_Gravity==GravityEnum.TEXT_LEFT||_Gravity==GravityEnum.TEXT_RIGHT||_Gravity==GravityEnum.TEXT_CENTER)
			 {
				 _mTextView.setGravity(_Gravity.getValue());
			 }
			 else
			 {
				 _mTextView.setGravity(GravityEnum.TEXT_CENTER.getValue());
			 }
			 
			 _mTextView.setTypeface(_mLoadTypeFace, _mStyleTypeFace);
			 _mTextView.setTextSize(_mTextSize);
			 _mTextView.setTextColor(_mTextColor);
			 _mTextView.setBackgroundColor(_mTextBackGroundColor);
			 // mGridData needs an entry at _mPosition, or get throws IndexOutOfBoundsException.
			 _mTextView.setText(mGridData.get(_mPosition));
			switch (_mTextPosition){
				// The caption is added to the vertical layout before the frame, so it sits above
				// the image. The image is then pushed down by _mSv.
				case TEXT_TOP_OUTSIDE:
					 _mTextView.setLayoutParams(layoutParamsText);
					 addView(_mTextView);
					 layoutParams.topMargin = _mSv;
					 if (PhotoAdapter._mSetRounded)
					 {
						layoutParamsProgressBar.leftMargin = 20;
						layoutParamsProgressBar.rightMargin = 20;
						// Worked example: text size 42px, _mSv 10, radius 20 gives a bottom margin
						// of 42 - 10 + 10 - 10 = 32.
						layoutParamsProgressBar.bottomMargin = (int) (_mTextView.getTextSize() - _mSv+(PhotoAdapter._mCornerRadius/2)-10);
					 }
					 else
					 {
						layoutParamsProgressBar.bottomMargin = (int) (_mTextView.getTextSize() - _mSv);
					 }
					 _mImageView.setLayoutParams(layoutParams);
					 mRelativeLayout.addView(_mImageView);
					 attachLayout(layoutParamsProgressBar, mRelativeLayout);
					break;
				// Inside positions add the caption to the frame after the image, so the caption
				// draws over it.
				case TEXT_TOP_INSIDE:
					 layoutParamsText.gravity = GravityEnum.TOP_INSIDE.getValue();
					 if (PhotoAdapter._mSetRounded)
					 {
						layoutParamsProgressBar.leftMargin = 20;
						layoutParamsProgressBar.rightMargin = 20;
						layoutParamsProgressBar.bottomMargin = (int) (_mTextView.getTextSize() - _mSv+(PhotoAdapter._mCornerRadius/2)-10);
					 }
					 else
					 {
					     layoutParamsProgressBar.bottomMargin = (int) (_mTextView.getTextSize() - _mSv);
					 }					
					 _mTextView.setLayoutParams(layoutParamsText);
					 mRelativeLayout.addView(_mImageView);
					 mRelativeLayout.addView(_mTextView);
					 attachLayout(layoutParamsProgressBar, mRelativeLayout);
					break;
				case TEXT_CENTER_INSIDE:
					 layoutParamsText.gravity = GravityEnum.CENTER_INSIDE.getValue();
					 if (PhotoAdapter._mSetRounded)
					 {
						layoutParamsProgressBar.leftMargin = 20;
						layoutParamsProgressBar.rightMargin = 20;
						// This case adds 10 where the others subtract 10. With the same numbers:
						// 42 - 10 + 10 + 10 = 52.
						layoutParamsProgressBar.bottomMargin = (int) (_mTextView.getTextSize() - _mSv+(PhotoAdapter._mCornerRadius/2)+10);
					 }
					 else
					 {
					     layoutParamsProgressBar.bottomMargin = (int) (_mTextView.getTextSize() - _mSv);
					 }
					 _mTextView.setLayoutParams(layoutParamsText);  
					 mRelativeLayout.addView(_mImageView);
					 mRelativeLayout.addView(_mTextView);
					 attachLayout(layoutParamsProgressBar, mRelativeLayout);
					break;
				case TEXT_BOTTOM_INSIDE:
					 layoutParamsText.gravity = GravityEnum.BOTTOM_INSIDE.getValue();
					 if (PhotoAdapter._mSetRounded)
					 {
						layoutParamsProgressBar.leftMargin = 20;
						layoutParamsProgressBar.rightMargin = 20;
						layoutParamsProgressBar.bottomMargin = (int) (_mTextView.getTextSize() - _mSv+(PhotoAdapter._mCornerRadius/2)-10);
					 }
					 else
					 {
					     layoutParamsProgressBar.bottomMargin = (int) (_mTextView.getTextSize() - _mSv);
					 }
					 _mTextView.setLayoutParams(layoutParamsText);  
					 mRelativeLayout.addView(_mImageView);
					 mRelativeLayout.addView(_mTextView);
					 attachLayout(layoutParamsProgressBar, mRelativeLayout);
					break;
				// The caption is added after the frame, so it sits below the image. The image
				// keeps a bottom margin of _mSv.
				case TEXT_BOTTOM_OUTSIDE:
					 layoutParams.bottomMargin = _mSv;
					 if (PhotoAdapter._mSetRounded)
					 {
					    layoutParamsProgressBar.leftMargin = 20;
					    layoutParamsProgressBar.rightMargin = 20;
					    layoutParamsProgressBar.bottomMargin = (int) (_mTextView.getTextSize() - _mSv+(PhotoAdapter._mCornerRadius/2)-10);
					 }
					 else
					 {
						layoutParamsProgressBar.bottomMargin = (int) (_mTextView.getTextSize() - _mSv);
					 }
					 _mImageView.setLayoutParams(layoutParams); 
					 _mTextView.setLayoutParams(layoutParamsText);  
					 mRelativeLayout.addView(_mImageView);
					 attachLayout(layoutParamsProgressBar, mRelativeLayout);
					 addView(_mTextView);
					break;
				// Any other position attaches neither the image nor the frame.
				default:
					break;
			}		
		 }
		 else
		 {		
			 // Without a caption the image is centred, and the progress bar keeps the margins set
			 // above.
			 layoutParams.gravity= Gravity.CENTER;
			 _mImageView.setLayoutParams(layoutParams);
			 mRelativeLayout.addView(_mImageView);
			 if (_IsProgressBarVisible)
			 {
				_mProgressBar.setLayoutParams(layoutParamsProgressBar);
				mRelativeLayout.addView(_mProgressBar);
			 }			 
			 addView(mRelativeLayout);
		 }
	  }
	  /**
	   * The progress bar is added last so it draws above the image and caption. The frame is
	   * attached to the cell afterwards.
	   */
	  private void attachLayout(FrameLayout.LayoutParams layoutParamsProgressBar, FrameLayout mRelativeLayout)
	  {
		  if (_IsProgressBarVisible)
			{
			_mProgressBar.setLayoutParams(layoutParamsProgressBar);
			mRelativeLayout.addView(_mProgressBar);
			}			 
		  addView(mRelativeLayout);	  
	  }
}

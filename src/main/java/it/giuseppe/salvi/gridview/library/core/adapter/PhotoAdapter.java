/*
 * Feeds a grid of image URIs to Android's adapter machinery. Each cell is a PhotoGridViewHolder, a
 * vertical LinearLayout around a frame holding a BetterImageView, an optional progress bar and an
 * optional caption, and Universal Image Loader fills the image. Settings are public static fields
 * shared by every adapter and cell. The two-argument constructor reads the loading and rounding
 * fields into _mImageGridoptions, and initViews reads the caption and progress-bar fields when a
 * cell is first built, so later changes reach only objects created afterwards. getView passes the
 * position through the static _mPosition, which a new cell uses to pick its caption.
 */
package it.giuseppe.salvi.gridview.library.core.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import it.giuseppe.salvi.gridview.library.core.enums.GravityEnum;
import it.giuseppe.salvi.gridview.library.core.imageview.BetterImageView;
import it.giuseppe.salvi.gridview.library.core.textview.typeface.TypefaceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@BA.Hide
public class PhotoAdapter extends BaseAdapter{
	/**
	 * Last context given to the two-argument constructor, shared by all instances and used for
	 * resources and for new cells.
	 */
	private static Context _mContext;
	/**
	 * Holds the caller's list itself, not a copy, in a static field. Each new two-argument adapter
	 * replaces it, and Add, Clear and Remove change it in place.
	 */
	public static List<String> itemsView;
	public static ImageView.ScaleType _mScaleType = ImageView.ScaleType.CENTER_CROP;
	public static ImageView.ScaleType _mScaleTypeForRounded = ImageView.ScaleType.FIT_CENTER;
	/**
	 * _mNoEffect gates applyRounding. The cache flags and _resetViewBeforeLoading are copied into
	 * _mImageGridoptions only when the constructor runs.
	 */
	public static boolean _mNoEffect = true,_mCacheOnDisk=true,_mCacheInMemory=true,_mIsShowMessageError=false,_mSetRounded=false,_resetViewBeforeLoading=false;
	/**
	 * _mItemWidth and _mItemHeight (480 by 320 by default) become the decode target in getView.
	 * _mFadeInTime and _mDelayInMillis are read once by the constructor, and the corner radius
	 * also shifts the progress bar margins in the holder.
	 */
	public static int _mCornerRadius = 0,_mBorderWidth=0, _mFadeInTime = 0,_mDelayInMillis=0,_mBorderColor=0,_mItemWidth=480,_mItemHeight=320,_mDisplayerColor = 0, _mDisplayerBordrWidth = 0;
	/**
	 * Asset names of the failure and loading placeholders, read by the constructor; showItems also
	 * falls back to _mIcerror.
	 */
	public static String _mIcerror = "ic_error.png";
	public static String _mEmptyphoto = "empty_photo.png";
	public static DisplayImageOptions _mImageGridoptions;

	public static Context getContext() {
		return _mContext;
	}

      /**
     * Constructor
     */
	
	public PhotoAdapter(List<String> Items, Context context) {
        super();
        // getResources is called on this context below, so it must not be null.
        _mContext = context;		
		itemsView = Items;
		 // Both placeholders are decoded from assets now, with whatever rounding settings are
		 // current, and the options object is rebuilt. The static settings must therefore be
		 // assigned before this constructor runs.
		 BitmapDrawable drawableBmpError = new
	                BitmapDrawable(_mContext.getResources(),loadAssetBitmap(_mIcerror));
		 BitmapDrawable drawableBmpEmpty = new
	                BitmapDrawable(_mContext.getResources(),loadAssetBitmap(_mEmptyphoto));	 
		 //DisplayImageOptions
		 _mImageGridoptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(drawableBmpEmpty)
			.showImageForEmptyUri(drawableBmpEmpty)
			.showImageOnFail(drawableBmpError)
			.cacheInMemory(_mCacheInMemory)
			.cacheOnDisk(_mCacheOnDisk)
			.delayBeforeLoading(_mDelayInMillis)
			.displayer(new FadeInBitmapDisplayer(_mFadeInTime))
			.considerExifParams(true)
			.resetViewBeforeLoading(_resetViewBeforeLoading)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.build();
	
    }
	/**
	 * Sets no state. It depends on the static list and options left by an earlier two-argument
	 * constructor, and getCount reads that list.
	 */
	public PhotoAdapter(Context context) {
		//Empty constructor
	  }
	

	/**
	 * Returns the shared static list itself, so changes made through it affect every adapter.
	 */
	public List<String> getItems(){
		return itemsView;
	}
	 @Override
		public int getCount() {
			return itemsView.size();
		}
	 @Override
		public Object getItem(int position) {
			return itemsView.get(position);
		}
	 @Override
		public long getItemId(int position) {
			// The id is the position, so an item's id changes when earlier items are inserted or
			// removed.
			return position;
		}	
	 	/**
	 	 * None of the list methods notify observers, so the grid shows a change only after the
	 	 * adapter is notified or set again.
	 	 */
	 	public void Add(String s){
		    itemsView.add(s);
		  }
	 	
	 	/**
	 	 * Follows List.add(int, E): the index must be in 0..size, or an IndexOutOfBoundsException
	 	 * is thrown.
	 	 */
	 	public void Add(int index,String s){
		    itemsView.add(index,s);
		  }
	 	
		public void Clear(){
		    itemsView.clear();
		  }
		
		/**
		 * The int argument selects the List.remove(int) overload, so this removes by index, not by
		 * matching value.
		 */
		public void Remove(int index){
		    itemsView.remove(index);
		  }
		
		   @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
			   // Must be set before a new holder is built, because initViews reads this static
			   // through captionAt. For example, position 3 with two captions gets an empty
			   // caption.
			   PhotoGridViewHolder._mPosition = position;
			   PhotoGridViewHolder gridViewHolder;
		    	if (convertView == null) {
		    		gridViewHolder = new PhotoGridViewHolder(_mContext);
		        } else {
		        	// A recycled cell keeps the layout it was built with; its caption and image
		        	// follow the new position.
		        	gridViewHolder = (PhotoGridViewHolder) convertView;
		        	gridViewHolder._mTextView.setText(PhotoGridViewHolder.captionAt(position));
		        }
		   	 					

		       // The loader decodes toward this fixed target, 480 by 320 by default, not toward
		       // the cell's measured size.
		       ImageSize targetSize = new ImageSize(_mItemWidth, _mItemHeight);
		       //Caricamento Dell'immagine
		       ImageLoader.getInstance()
		       		.displayImage(itemsView.get(position), new ImageViewAware(gridViewHolder._mImageView),_mImageGridoptions,targetSize,new PhotoLoadingListener(gridViewHolder), new PhotoLoadingProgressListener(gridViewHolder));
		       gridViewHolder.invalidate();
		       // The holder itself is the cell view, which is why a recycled convertView can be
		       // cast back to it.
		       return gridViewHolder;
		    }
		   
		   /**
		    * Blocks the calling thread until the bitmap is loaded with the loader's default
		    * options. A null result falls back to the error asset, processed like the
		    * placeholders.
		    */
		   public Bitmap showItems(BA ba,int position)
		    {
			   Bitmap bitmap = ImageLoader.getInstance().loadImageSync(itemsView.get(position));
			   if (bitmap==null)
			   {
				   bitmap = loadAssetBitmap(_mIcerror);
			   }
		       return bitmap;
		    }
		   
		   /**
			 * Applies rounding to the bitmap unless effects are disabled
			 * 
			 * @param bitmap
			 *            is the source bitmap
			 * @param cornerRadius
			 *            is the corner radius in pixels
			 * @param borderWidth
			 *            is the border Width in pixels. Set <b>0</b> to disable
			 *            boder.
			 * @param isOval
			 *            set <b>true</b> to round Image in Oval shape
			 * @param borderColor
			 *            is the color of border. Set <b>TRANSPARENT</b> to disable
			 *            border
			 * @param scaleType
			 *            is the ScaleType of Image that to be loaded .
			 * @return bitmap
			 * 
			 */	

			public static Bitmap applyRounding(Bitmap bitmap,
					final int cornerRadius, final int borderWidth,
					final boolean isOval, final int borderColor,
					final ImageView.ScaleType scaleType) {

				// With _mNoEffect at its default of true, the bitmap comes back unchanged and
				// every other argument is ignored.
				if (!_mNoEffect) {

					// Wraps the bitmap in a RoundedDrawable, applies the shape and border, and
					// renders it back into a new bitmap.
					bitmap = RoundedDrawable.drawableToBitmap(RoundedDrawable
							.fromBitmap(bitmap)
							.setCornerRadius(cornerRadius)
							.setBorderWidth(borderWidth).setOval(isOval)
							.setBorderColor(ColorStateList.valueOf(borderColor))
							.setScaleType(scaleType));

				}
				return bitmap;
			}
			
			private static Bitmap loadAssetBitmap(String location) {
				
				 Bitmap bitmap;
				// Reads from the application context's assets, so it does not depend on _mContext.
				AssetManager assetManager = BA.applicationContext.getAssets();
				InputStream istr;
				try {
				    istr = assetManager.open(location);
				    bitmap = BitmapFactory.decodeStream(istr);
				    istr.close();
				    // isOval is false in either branch, so the asset is never made oval. Whether
				    // it is rounded at all depends only on _mNoEffect inside applyRounding.
				    if (_mSetRounded)
				    {
				    	bitmap = applyRounding(bitmap,_mCornerRadius,_mBorderWidth,false,_mBorderColor, _mScaleTypeForRounded);
				    }
				    else
				    {
				    	bitmap = applyRounding(bitmap,_mCornerRadius,_mBorderWidth,_mSetRounded,_mBorderColor, _mScaleTypeForRounded);
				    }
				} catch (IOException e) {
				    // A missing asset falls back to ic_error.png, rounded like any other. That
				    // asset must exist, or this recursion never ends.
				    return loadAssetBitmap("ic_error.png");
				}
				return bitmap;			
			}

@BA.Hide
public static class PhotoGridViewHolder extends LinearLayout {

	public BetterImageView _mImageView;
	public ProgressBar _mProgressBar;
	public TextView _mTextView;
	/**
	 * _mVerticalSpacing sets the gap between caption and image for the outside positions, and it
	 * enters every progress bar margin formula.
	 */
	public static int _mHorizontalSpacing,_mVerticalSpacing;
	/**
	 * Captions by position, shared by all cells; when this list is empty, no caption is shown.
	 */
	public static ArrayList<String> mGridData = new ArrayList<String>();	
	/**
	 * initViews clears this shared flag whenever mGridData is empty, and it stays cleared for
	 * later cells until set again.
	 */
	public static boolean _IsShown=false;
	public static int _mTextColor=Color.WHITE;
	public static int _mTextBackGroundColor=Color.argb(100, 20, 20, 20);
	public static int _mTextSize = 14;
	/**
	 * Only TEXT_LEFT, TEXT_RIGHT and TEXT_CENTER are applied to the caption text; any other value
	 * centers it.
	 */
	public static GravityEnum _Gravity=GravityEnum.TEXT_CENTER;
	public static Typeface _mLoadTypeFace=TypefaceUtils.Default;
	public static int _mStyleTypeFace = Typeface.NORMAL;
	/**
	 * Values outside the five cases handled in initViews leave the cell with no children.
	 */
	public static GravityEnum _mTextPosition =GravityEnum.TEXT_TOP_OUTSIDE;
	public static int _mLineCount=1;
	public static int _mNumColumns = 0;
	/**
	 * Both progress bar flags are read only when a cell is built, so recycled cells keep the bar
	 * they were created with.
	 */
	public static boolean _IsProgressBarVisible = false; 
	public static boolean _IsProgressBarIndeterminate = false; 
	/**
	 * Written by getView just before a new cell is built, and read only by initViews.
	 */
	public static int _mPosition = 0;
	
	/**
	 * The caption of position; positions past the end of mGridData get none.
	 */
	static String captionAt(int position) {
		return position < mGridData.size() ? mGridData.get(position) : "";
	}

	public PhotoGridViewHolder(Context context) {
		super(context);
		initViews(context);
	}

	public PhotoGridViewHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public PhotoGridViewHolder(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	  /**
	   * Builds the cell once from the current static settings; recycled cells do not run this
	   * again.
	   */
	  private void initViews(Context context) {
	    // Children stack vertically, so an outside caption lands above or below the frame
	    // depending on the order it is added.
	    setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
	    setOrientation(LinearLayout.VERTICAL);
	 
	    FrameLayout mFrameLayout = new FrameLayout(context);
	    mFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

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
		// The caption is exactly _mLineCount lines tall, whatever its text.
		_mTextView.setLines(_mLineCount);
		 // The determinate bar is 25 pixels high, has 10-pixel side margins, runs from 0 to 100
		 // and sits at the bottom of the frame. Every caption case below replaces its bottom
		 // margin of 15, so that margin survives only when no caption is shown.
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
			// The indeterminate spinner keeps its default size and is centered in the frame.
			_mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
			layoutParamsProgressBar.gravity = GravityEnum.TEXT_CENTER.getValue();
		}
		 if (mGridData.isEmpty())
		 {
			 _IsShown = false;
		 }
		 if (_IsShown)
		 {
			 if (_Gravity==GravityEnum.TEXT_LEFT||_Gravity==GravityEnum.TEXT_RIGHT||_Gravity==GravityEnum.TEXT_CENTER)
			 {
				 _mTextView.setGravity(_Gravity.getValue());
			 }
			 else
			 {
				 _mTextView.setGravity(GravityEnum.TEXT_CENTER.getValue());
			 }
			 
			 // setTextSize takes scaled pixels while getTextSize below returns pixels, so the
			 // margin formulas vary with screen density.
			 _mTextView.setTypeface(_mLoadTypeFace, _mStyleTypeFace);
			 _mTextView.setTextSize(_mTextSize);
			 _mTextView.setTextColor(_mTextColor);
			 _mTextView.setBackgroundColor(_mTextBackGroundColor);
			 _mTextView.setText(captionAt(_mPosition));
			switch (_mTextPosition){
				// The caption is added to the vertical layout before the frame, so it sits above
				// the image. The image is then pushed down by _mVerticalSpacing.
				case TEXT_TOP_OUTSIDE:
					 _mTextView.setLayoutParams(layoutParamsText);
					 addView(_mTextView);
					 layoutParams.topMargin = _mVerticalSpacing;
					 if (PhotoAdapter._mSetRounded)
					 {
						layoutParamsProgressBar.leftMargin = 20;
						layoutParamsProgressBar.rightMargin = 20;
						// Worked example: text size 42px, _mVerticalSpacing 10, radius 20 gives a bottom
						// margin of 42 - 10 + 10 - 10 = 32.
						layoutParamsProgressBar.bottomMargin = (int) (_mTextView.getTextSize() - _mVerticalSpacing+(PhotoAdapter._mCornerRadius/2)-10);
					 }
					 else
					 {
						// Without rounding the margin is text size minus spacing, for example 42 -
						// 10 = 32. A spacing larger than the text size gives a negative margin.
						layoutParamsProgressBar.bottomMargin = (int) (_mTextView.getTextSize() - _mVerticalSpacing);
					 }
					 _mImageView.setLayoutParams(layoutParams);
					 mFrameLayout.addView(_mImageView);
					 attachLayout(layoutParamsProgressBar, mFrameLayout);
					break;
				// Each inside case adds the image first and the caption second to the same frame,
				// so the caption is drawn over the image at the top, center or bottom.
				case TEXT_TOP_INSIDE:
					 layoutParamsText.gravity = GravityEnum.TOP_INSIDE.getValue();
					 if (PhotoAdapter._mSetRounded)
					 {
						layoutParamsProgressBar.leftMargin = 20;
						layoutParamsProgressBar.rightMargin = 20;
						layoutParamsProgressBar.bottomMargin = (int) (_mTextView.getTextSize() - _mVerticalSpacing+(PhotoAdapter._mCornerRadius/2)-10);
					 }
					 else
					 {
					     layoutParamsProgressBar.bottomMargin = (int) (_mTextView.getTextSize() - _mVerticalSpacing);
					 }					
					 _mTextView.setLayoutParams(layoutParamsText);
					 mFrameLayout.addView(_mImageView);
					 mFrameLayout.addView(_mTextView);
					 attachLayout(layoutParamsProgressBar, mFrameLayout);
					break;
				case TEXT_CENTER_INSIDE:
					 layoutParamsText.gravity = GravityEnum.CENTER_INSIDE.getValue();
					 if (PhotoAdapter._mSetRounded)
					 {
						layoutParamsProgressBar.leftMargin = 20;
						layoutParamsProgressBar.rightMargin = 20;
						// Unlike the other cases, this adds 10 instead of subtracting it: text
						// 42px, spacing 10 and radius 20 give 42 - 10 + 10 + 10 = 52. Integer
						// division drops half a pixel for odd radii.
						layoutParamsProgressBar.bottomMargin = (int) (_mTextView.getTextSize() - _mVerticalSpacing+(PhotoAdapter._mCornerRadius/2)+10);
					 }
					 else
					 {
					     layoutParamsProgressBar.bottomMargin = (int) (_mTextView.getTextSize() - _mVerticalSpacing);
					 }
					 _mTextView.setLayoutParams(layoutParamsText);  
					 mFrameLayout.addView(_mImageView);
					 mFrameLayout.addView(_mTextView);
					 attachLayout(layoutParamsProgressBar, mFrameLayout);
					break;
				case TEXT_BOTTOM_INSIDE:
					 layoutParamsText.gravity = GravityEnum.BOTTOM_INSIDE.getValue();
					 if (PhotoAdapter._mSetRounded)
					 {
						layoutParamsProgressBar.leftMargin = 20;
						layoutParamsProgressBar.rightMargin = 20;
						layoutParamsProgressBar.bottomMargin = (int) (_mTextView.getTextSize() - _mVerticalSpacing+(PhotoAdapter._mCornerRadius/2)-10);
					 }
					 else
					 {
					     layoutParamsProgressBar.bottomMargin = (int) (_mTextView.getTextSize() - _mVerticalSpacing);
					 }
					 _mTextView.setLayoutParams(layoutParamsText);  
					 mFrameLayout.addView(_mImageView);
					 mFrameLayout.addView(_mTextView);
					 attachLayout(layoutParamsProgressBar, mFrameLayout);
					break;
				// The caption is added after the frame, so it sits below the image. The image
				// keeps a bottom margin of _mVerticalSpacing.
				case TEXT_BOTTOM_OUTSIDE:
					 layoutParams.bottomMargin = _mVerticalSpacing;
					 if (PhotoAdapter._mSetRounded)
					 {
					    layoutParamsProgressBar.leftMargin = 20;
					    layoutParamsProgressBar.rightMargin = 20;
					    layoutParamsProgressBar.bottomMargin = (int) (_mTextView.getTextSize() - _mVerticalSpacing+(PhotoAdapter._mCornerRadius/2)-10);
					 }
					 else
					 {
						layoutParamsProgressBar.bottomMargin = (int) (_mTextView.getTextSize() - _mVerticalSpacing);
					 }
					 _mImageView.setLayoutParams(layoutParams); 
					 _mTextView.setLayoutParams(layoutParamsText);  
					 mFrameLayout.addView(_mImageView);
					 attachLayout(layoutParamsProgressBar, mFrameLayout);
					 // Added after attachLayout has placed the frame, so the caption comes below
					 // the image.
					 addView(_mTextView);
					break;
				// Any other position adds nothing, leaving the cell without even its image view.
				default:
					break;
			}		
		 }
		 else
		 {		
			 // Without a caption the image is centered in the frame, and the progress bar keeps
			 // the bottom margin of 15 set above.
			 layoutParams.gravity= Gravity.CENTER;
			 _mImageView.setLayoutParams(layoutParams);
			 mFrameLayout.addView(_mImageView);
			 if (_IsProgressBarVisible)
			 {
				_mProgressBar.setLayoutParams(layoutParamsProgressBar);
				mFrameLayout.addView(_mProgressBar);
			 }			 
			 addView(mFrameLayout);
		 }
	  }
	  /**
	   * Adds the progress bar last, so the frame draws it above the image and any inside caption,
	   * then puts the frame into the holder. Callers must add those children to the frame before
	   * calling.
	   */
	  private void attachLayout(FrameLayout.LayoutParams layoutParamsProgressBar, FrameLayout mFrameLayout)
	  {
		  if (_IsProgressBarVisible)
			{
			_mProgressBar.setLayoutParams(layoutParamsProgressBar);
			mFrameLayout.addView(_mProgressBar);
			}			 
		  addView(mFrameLayout);	  
	  }
}
}

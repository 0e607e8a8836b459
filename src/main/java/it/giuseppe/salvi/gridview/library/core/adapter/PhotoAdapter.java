package it.giuseppe.salvi.gridview.library.core.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;

import it.giuseppe.salvi.gridview.library.core.uil.DisplayImageOptions;
import it.giuseppe.salvi.gridview.library.core.uil.DisplayImageOptions$Builder;
import it.giuseppe.salvi.gridview.library.core.uil.ImageLoader;
import it.giuseppe.salvi.gridview.library.core.uil.assist.ImageSize;
import it.giuseppe.salvi.gridview.library.core.uil.display.FadeInBitmapDisplayer;
import it.giuseppe.salvi.gridview.library.core.utility.bitmap.RoundedDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import unnamed.F;
import unnamed.H;

/**
 * Grid adapter over a list of image URIs. All settings are static, so every instance shares them
 * and the last constructor call wins.
 */
@BA.Hide
public class PhotoAdapter extends BaseAdapter{
	private static Context _mContext;
	public static List<String> itemsView;
	public static ImageView.ScaleType _mScaleType = ImageView.ScaleType.CENTER_CROP;
	public static ImageView.ScaleType _mScaleTypeForRounded = ImageView.ScaleType.FIT_CENTER;
	public static boolean _mNoEffect = true,_mCacheOnDisk=true,_mCacheInMemory=true,_mIsShowMessageError=false,_mSetRounded=false,_resetViewBeforeLoading=false;
	public static int _mCornerRadius = 0,_mBorderWidth=0, _mFadeInTime = 0,_mDelayInMillis=0,_mBorderColor=0,_mItemWidth=480,_mItemHeight=320,_mDisplayerColor = 0, _mDisplayerBordrWidth = 0;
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
        // Context and list go into static fields, so building a second adapter replaces them for
        // every instance.
        _mContext = context;		
		itemsView = Items;
		 // The placeholders are decoded and rounded here, so the rounding, corner and border
		 // statics must be set before construction.
		 BitmapDrawable drawableBmpError = new
	                BitmapDrawable(_mContext.getResources(),loadAssetBitmap(_mIcerror));
		 BitmapDrawable drawableBmpEmpty = new
	                BitmapDrawable(_mContext.getResources(),loadAssetBitmap(_mEmptyphoto));	 
		 //DisplayImageOptions
		 _mImageGridoptions = new DisplayImageOptions$Builder()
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
	 * This constructor reuses whatever static list and options an earlier constructor left behind.
	 */
	public PhotoAdapter(Context context) {
		//Empty constructor
	  }
	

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
			return position;
		}	
	 	/**
	 	 * The list is the caller's own object, so Add, Clear and Remove change the caller's list
	 	 * too.
	 	 */
	 	public void Add(String s){
		    itemsView.add(s);
		  }
	 	
	 	public void Add(int index,String s){
		    itemsView.add(index,s);
		  }
	 	
		public void Clear(){
		    itemsView.clear();
		  }
		
		public void Remove(int index){
		    itemsView.remove(index);
		  }
		
		   @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
			   // Written before the holder is built because the holder's constructor reads it to
			   // pick its caption from mGridData.
			   PhotoAdapter$PhotoGridViewHolder._mPosition = position;
			   PhotoAdapter$PhotoGridViewHolder gridViewHolder;
		    	if (convertView == null) {
		    		gridViewHolder = new PhotoAdapter$PhotoGridViewHolder(_mContext);
		        } else {
		        	// A recycled cell keeps the caption and layout it was built with. Only the
		        	// image is reloaded.
		        	gridViewHolder = (PhotoAdapter$PhotoGridViewHolder) convertView;
		        }
		   	 					

		       // The decode target is _mItemWidth x _mItemHeight, which is 480x320 by default.
		       ImageSize targetSize = new ImageSize(_mItemWidth, _mItemHeight);
		       //Caricamento Dell'immagine
		       ImageLoader.getInstance()
		       		.displayImage(itemsView.get(position).toString(), gridViewHolder._mImageView,_mImageGridoptions,targetSize,new F(gridViewHolder), new H(gridViewHolder));
		       gridViewHolder.invalidate();
		       return gridViewHolder;
		    }
		   
		   public Bitmap showItems(BA ba,int position)
		    {
			   ImageLoader imageLoader = ImageLoader.getInstance();
			   Bitmap bitmap=null;
			   // Waits for the load to finish. A null result falls back to the error asset.
			   bitmap = imageLoader.loadImageSync(itemsView.get(position).toString());
			   if (bitmap==null)
			   {
				   bitmap = loadAssetBitmap("ic_error.png");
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

				// Effects apply only when _mNoEffect is false. With the default of true, the
				// bitmap is returned unchanged.
				if (!_mNoEffect) {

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
				// Assets come from the application context rather than from _mContext.
				AssetManager assetManager = BA.applicationContext.getAssets();
				InputStream istr;
				try {
				    istr = assetManager.open(location);
				    bitmap = BitmapFactory.decodeStream(istr);
				    // Both branches pass isOval as false, because the else branch runs only when
				    // _mSetRounded is false.
				    if (_mSetRounded)
				    {
				    	bitmap = applyRounding(bitmap,_mCornerRadius,_mBorderWidth,false,_mBorderColor, _mScaleTypeForRounded);
				    }
				    else
				    {
				    	bitmap = applyRounding(bitmap,_mCornerRadius,_mBorderWidth,_mSetRounded,_mBorderColor, _mScaleTypeForRounded);
				    }
				} catch (IOException e) {
				    // A missing asset falls back to ic_error.png, which is rounded again. That
				    // asset must exist, or this recursion never ends.
				    return applyRounding(loadAssetBitmap("ic_error.png"),_mCornerRadius,_mBorderWidth,_mSetRounded,_mBorderColor, _mScaleTypeForRounded) ;
				}
				return bitmap;			
			}
}

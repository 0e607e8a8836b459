package it.giuseppe.salvi.gridview.library.core;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.CustomViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;

import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import it.giuseppe.salvi.gridview.library.core.adapter.PhotoAdapter;
import it.giuseppe.salvi.gridview.library.core.adapter.PhotoAdapter.PhotoGridViewHolder;
import it.giuseppe.salvi.gridview.library.core.base64.DesEncrypter;
import it.giuseppe.salvi.gridview.library.core.enums.GravityEnum;
import it.giuseppe.salvi.gridview.library.core.enums.StretchModeEnum;
import it.giuseppe.salvi.gridview.library.core.enums.TextPositionEnum;
import it.giuseppe.salvi.gridview.library.core.enums.eXtension;
import it.giuseppe.salvi.gridview.library.core.exception.ICOSException;
import it.giuseppe.salvi.gridview.library.core.gridview.GridViewCore;
import it.giuseppe.salvi.gridview.library.core.gridview.TransitionEffect;
import it.giuseppe.salvi.gridview.library.core.gridview.TransitionHelper;
import it.giuseppe.salvi.gridview.library.core.imageview.scaletype.PhotoScaleTypes;
import it.giuseppe.salvi.gridview.library.core.textview.typeface.TypefaceUtils;
import it.giuseppe.salvi.gridview.library.core.utility.Utils;
import it.giuseppe.salvi.gridview.library.core.utility.bitmap.BitmaCompression;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Exposed to B4A as PhotoGridView; the wrapped object is the container ViewGroup that holds
 * gridView, not the grid itself, so getObject() and events refer to the container.
 */
@BA.Author("Example Author")
@BA.ShortName("PhotoGridView")
@BA.Version(3.80f)
@BA.ActivityObject
public class PhotoGridView extends ViewWrapper<ViewGroup> implements Common.DesignerCustomView {
	/**
	 * Built once, in the first innerInitialize that finds the loader not yet initialized, and kept
	 * static for the process.
	 */
	protected static ImageLoaderConfiguration _mPhotoGridImageLoaderConfiguration;
	/**
	 * Process-wide singleton, so pausing, stopping, clearing or destroying it through any instance
	 * affects every grid that loads through it.
	 */
	public static ImageLoader _mPhotoGridImageLoader = ImageLoader.getInstance();
	
	/**
	 * Address strings for the grid; each new PhotoAdapter receives this list object, and
	 * ShowFromMediaStore swaps in a new list object.
	 */
	private List<String> imageList = new ArrayList<String>();
	private static final String TAG = PhotoGridView.class.getSimpleName();

	/**
	 * Read once when the class loads; the HONEYCOMB checks below compare against it.
	 */
	private static int SDK_VERSION = android.os.Build.VERSION.SDK_INT;
     
	private LayoutInflater inflater;
	private View mView;
	/**
	 * Static, so getFriction reports the last value any instance set, and only values set on
	 * HONEYCOMB or later are recorded.
	 */
	private static boolean  friction = false;
	/**
	 * Taken from BA.applicationContext when the class first loads, so the B4A application context
	 * must already exist at that point.
	 */
	private static AssetManager assetManager = BA.applicationContext.getAssets();
	/**
	 * The view handed to setObject: a vertical LinearLayout when built in code, or the inflated
	 * layout root when built from a layout.
	 */
	private ViewGroup container;
	private GridViewCore gridView;
	private PhotoAdapter adapter;
	/**
	 * Folder for the loader's UnlimitedDiskCache; it is only read when the loader is first
	 * configured, so later changes do not move an existing cache.
	 */
	private File cacheDir;
	protected boolean _mPauseWork = false;
	/**
	 * Item size is mirrored into PhotoAdapter statics by setItemWidth and setItemHeight, and these
	 * fields only serve the getters.
	 */
	private int _mItemWidth;
	private int _mItemHeight;
	private boolean pauseOnScroll = false;
	private boolean pauseOnFling = false;
	/**
	 * Held in the range 0..100 by setCompressQuality.
	 */
	private int compressQuality = 100;
	/**
	 * Both DATA and _ID are requested, but loadMediaStoreImages reads only DATA.
	 */
	private static final String[] PROJECTION = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, };
	private static final Uri EXTERNAL_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	private BA ba;
	/**
	 * The event name lowercased with BA.cul; each B4A sub is looked up as this prefix plus a
	 * suffix such as "_itemclick".
	 */
	private String eventPrefix;
	/**
	 * Holds one of Gravity.LEFT, CENTER or RIGHT once set; setTextGravity rejects anything else.
	 */
	private int textGravity = 0;
	/**
	 * Remembered so that innerInitialize can apply the chosen effect again to a newly created
	 * grid.
	 */
	private int transitionEffect = TransitionEffect.STANDARD;
	/**
	 * Asset names shown in the action bar strip; the Integer tag of each cell is its index in this
	 * array.
	 */
	private String[] shareImages;
	private ActionBar actionBar;
	/**
	 * Created only when a _scrollchanged sub exists; otherwise it stays null and
	 * PauseOnScrollListener gets no delegate.
	 */
	private OnScrollListener scrollListener;
		     
	public static void LIBRARY_DOC(){}
     
     public String getVersion(){
     	return "PhotoGridView v3.80 is \u00a9 2011-2017";
     }

	/**
	 * Designer entry point; the component argument is ignored and setup goes through Initialize
	 * with the default cache folder.
	 */
	@Override
	@BA.Hide
	public void _initialize(BA _ba, Object _comp, String _eventname) {
		Initialize(_ba, _eventname);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void Initialize(final BA ba, String _eventname) {
		// Default, app-specific cache folder; Initialize2 with an empty name keeps it.
		cacheDir= StorageUtils.getIndividualCacheDirectory(ba.context);
		Initialize2(ba, _eventname, "");
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void Initialize2(final BA ba, String _eventname, String _cachedir) {
		// A non-empty name moves the disk cache to name + "/cache/B4A-GS-images"; an empty one
		// leaves cacheDir as it was, which is null if Initialize2 is the first call on a fresh
		// instance.
		if(_cachedir.length() > 0) {
			cacheDir= StorageUtils.getOwnCacheDirectory(ba.context, _cachedir + "/cache/B4A-GS-images");
		}
		// cacheDir is settled before this call because the loader configuration in innerInitialize
		// reads it.
		super.Initialize(ba, _eventname);		
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void  InitializeFromLayout(final BA ba, final String _eventname, String _cachedir, String _layoutname, String _gridviewid) {
		// Same cache folder choice as Initialize and Initialize2, made in a single step.
		if(_cachedir.length() > 0) {
			cacheDir= StorageUtils.getOwnCacheDirectory(ba.context, _cachedir + "/cache/B4A-GS-images");
		}else {
			cacheDir= StorageUtils.getIndividualCacheDirectory(ba.context);
		}
		inflater = (LayoutInflater) ba.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The first call inflates the layout; a later call reuses mView and detaches it from its
		// current parent so it can be placed again.
		if(mView == null){
			// The layout is found by resource name in the app package; the BALayout parent only
			// supplies layout params, since attachToRoot is false.
			mView = inflater.inflate(BA.applicationContext.getResources().getIdentifier(_layoutname, "layout", BA.packageName), new BALayout(ba.context), false);
			// The grid is looked up by id name inside the layout and must be a GridViewCore for
			// the assignment to hold.
			gridView = mView.findViewById(BA.applicationContext.getResources().getIdentifier(_gridviewid, "id", BA.packageName));
			// container is set only for these three root types; any other root leaves container at
			// its earlier value, null on first use, and that value goes to setObject.
			if (mView instanceof LinearLayout)
				container = (LinearLayout) mView;
			else if (mView instanceof RelativeLayout)
				container = (RelativeLayout) mView;
			else if (mView instanceof FrameLayout)
				container = (FrameLayout) mView;
			setObject(container);
		} else {
			((ViewGroup)mView.getParent()).removeView(mView);
			// Warns when there is nothing to show, using the BA stored by an earlier
			// innerInitialize.
			if(adapter == null || adapter.getCount() == 0){
				Toast.makeText(this.ba.context, "No media file available.", Toast.LENGTH_SHORT).show();
			}
		}
		// true keeps the inflated container and grid instead of building new ones.
		innerInitialize(ba, _eventname, true);
	}

	@Override
	@BA.Hide
	public void innerInitialize(final BA ba, final String _eventname, boolean _keepoldobject) {
		// With false, a new GridViewCore is made at full width and wrapped in a vertical
		// LinearLayout that fills its parent; that container becomes the wrapped object.
		if (!_keepoldobject) {
			final LinearLayout.LayoutParams _layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			gridView = new GridViewCore(ba.context);
			// A transparent selector hides the default highlight on pressed cells.
			gridView.setSelector(android.R.color.transparent);
			gridView.setLayoutParams(_layoutparams);
			container = new LinearLayout(ba.context);
			final LinearLayout.LayoutParams _paramsll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			((LinearLayout) container).setOrientation(LinearLayout.VERTICAL);
			container.setLayoutParams(_paramsll);
			container.addView(gridView);
			setObject(container);
		}
		// Kept for the callbacks and toasts that run after initialization.
		this.ba = ba;
		eventPrefix = _eventname.toLowerCase(BA.cul);
		
		// Deletes the temporary share folder left by an earlier ShareItemsTo each time the view
		// initializes.
		if(tempDir.exists()) {
			deleteRecursively(tempDir);
		}
						
		// Item listeners are installed only if the sub exists at this moment; a sub that is added
		// later gets no events.
		if (ba.subExists(eventPrefix + "_itemclick"))
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						// Passes the cell's view and its position; an exception in the event is
						// stored with setLastException and not thrown on.
						ba.raiseEvent(getObject(), eventPrefix + "_itemclick", new Object[] { view, position });
					} catch (Exception e) {
						ba.setLastException(e);
					}
				}
			});

		if (ba.subExists(eventPrefix + "_itemlongclick"))
			gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						ba.raiseEvent(getObject(), eventPrefix + "_itemlongclick", new Object[] { view, position });
					} catch (Exception e) {
						ba.setLastException(e);
					}
					// Returning true marks the long press as handled.
					return true;
				}
			});
		
		if (ba.subExists(eventPrefix + "_scrollchanged"))
			scrollListener = new OnScrollListener() {
				@Override
				public void onScrollStateChanged(final AbsListView view, final int scrollState) {
					// The scroll state int becomes one of three names passed as the event's
					// argument; other values raise nothing.
					switch (scrollState) {
						case OnScrollListener.SCROLL_STATE_FLING:
							ba.raiseEvent(PhotoGridView.this, eventPrefix + "_scrollchanged", "SCROLL_STATE_FLING");
							break;
						case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
							ba.raiseEvent(PhotoGridView.this, eventPrefix + "_scrollchanged", "SCROLL_STATE_TOUCH_SCROLL");
							break;
						case OnScrollListener.SCROLL_STATE_IDLE:
							ba.raiseEvent(PhotoGridView.this, eventPrefix + "_scrollchanged", "SCROLL_STATE_IDLE");
							break;
						}
					}
				    @Override
				    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) { }
			};

		// Unlike the item listeners, this one is always attached and checks for the sub on each
		// focus change.
		getObject().setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View _v, final boolean _hasfocus) {
				if (ba.subExists(eventPrefix + "_focuschanged")) {
					ba.raiseEvent(PhotoGridView.this, eventPrefix + "_focuschanged", _hasfocus);
				}
			}
		});
		getObject().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(final View _v, final int _keycode, final KeyEvent _event) {
				// The sub's Boolean result decides whether the key is consumed; without a sub the
				// key passes on.
				if (ba.subExists(eventPrefix + "_keypress"))
					return (Boolean) ba.raiseEvent2(PhotoGridView.this, false, eventPrefix + "_keypress", false, _keycode);
				return false;
			}
		});

		// Raised from the UI once wiring is done, so the sub can already use the grid.
		if (ba.subExists(eventPrefix + "_ready"))
			ba.raiseEventFromUI(getObject(), eventPrefix + "_ready");

		// Configured only once per process: later instances, even with another cache folder, reuse
		// the first configuration.
		if(!_mPhotoGridImageLoader.isInited()){
			// LIFO serves the newest requests first, three threads decode, memory entries are held
			// to 480 by 320, and the LRU memory cache is 1024 * 1024 * 2 = 2,097,152 bytes; the
			// disk size given is 50 * 1024 * 1024 = 52,428,800 bytes.
			_mPhotoGridImageLoaderConfiguration = new ImageLoaderConfiguration.Builder(ba.context)
			.diskCache(new UnlimitedDiskCache(cacheDir))
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.memoryCacheSizePercentage(30).tasksProcessingOrder(QueueProcessingType.LIFO).diskCacheSize(50 * 1024 * 1024) // Disc capacity (50 Mb)
			.memoryCache(new LruMemoryCache(1024 * 1024 * 2)).memoryCacheExtraOptions(480, 320).diskCacheExtraOptions(480, 320, null).writeDebugLogs().threadPoolSize(3) // Thread pool size
			.build();
			_mPhotoGridImageLoader.init(_mPhotoGridImageLoaderConfiguration);
		}
		
		// A fresh adapter over imageList, so addresses already in the list show on the new grid.
		this.adapter = new PhotoAdapter(imageList, ba.context);
		gridView.setAdapter(adapter);
		gridView.setShouldOnlyAnimateNewItems(false);
		// Applies the stored effect to this grid, which matters when the grid was just recreated.
		setTransition(transitionEffect);
		Utils.enableStrictMode();
		// Installs the scroll listener with the current pause flags and the optional
		// _scrollchanged delegate.
		updateScrollListener();
	}

	/**
	 * Depth first: children are deleted before their folder, since a folder that is not empty
	 * cannot be deleted.
	 */
	public final void deleteRecursively(File fileOrDirectory) {
	    if (fileOrDirectory.isDirectory())
	        for (File child : fileOrDirectory.listFiles())
	        	deleteRecursively(child);
	
	    fileOrDirectory.delete();
	}
			
	/**
	 * Applies the designer's property map to this view and then puts the view in place of the
	 * designer's base panel; string properties that match no listed name leave that setting
	 * unchanged.
	 */
	@Override
	public void DesignerCreateView(PanelWrapper base, LabelWrapper lw, Map props) {
		// The current layout params are kept to be set again at the end; the cast expects
		// LinearLayout params on the wrapped view.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)getObject().getLayoutParams();		
		// The base panel is moved to 0,0 and sized -1, the match-parent value, before its
		// background, tag, visibility and enabled state are copied.
		base.setLeft(0);
		base.setTop(0);
		base.setWidth(-1);
		base.setHeight(-1);
		setBackground(base.getBackground());
		setTag(base.getTag());
		setVisible(base.getVisible());
		setEnabled(base.getEnabled());		
		// Designer names map onto GravityEnum; TOP, CENTER and BOTTOM use the INSIDE values.
		if(props.Get("Gravity").equals("NO_GRAVITY")) {
			setGravity(GravityEnum.NO_GRAVITY.getValue());
		}else if(props.Get("Gravity").equals("TOP")) {
			setGravity(GravityEnum.TOP_INSIDE.getValue());
		}else if(props.Get("Gravity").equals("CENTER")){
			setGravity(GravityEnum.CENTER_INSIDE.getValue());
		}else if(props.Get("Gravity").equals("BOTTOM")){
			setGravity(GravityEnum.BOTTOM_INSIDE.getValue());
		}
		// AUTO_FIT passes the StretchModeEnum value; COLUMNS_n passes n.
		if(props.Get("NumColumns").equals("AUTO_FIT")) {
			setNumColumns(StretchModeEnum.AUTO_FIT);
		}else if(props.Get("NumColumns").equals("COLUMNS_1")) {
			setNumColumns(1);
		}else if(props.Get("NumColumns").equals("COLUMNS_2")){
			setNumColumns(2);
		}else if(props.Get("NumColumns").equals("COLUMNS_3")){
			setNumColumns(3);
		}else if(props.Get("NumColumns").equals("COLUMNS_4")){
			setNumColumns(4);
		}
		if(props.Get("StretchMode").equals("NO_STRETCH")) {
			setStretchMode(StretchModeEnum.NO_STRETCH);
		}else if(props.Get("StretchMode").equals("AUTO_FIT")) {
			setStretchMode(StretchModeEnum.AUTO_FIT);
		}else if(props.Get("StretchMode").equals("STRETCH_COLUMN_WIDTH")){
			setStretchMode(StretchModeEnum.STRETCH_COLUMN_WIDTH);
		}else if(props.Get("StretchMode").equals("STRETCH_SPACING")){
			setStretchMode(StretchModeEnum.STRETCH_SPACING);
		}else if(props.Get("StretchMode").equals("STRETCH_SPACING_UNIFORM")){
			setStretchMode(StretchModeEnum.STRETCH_SPACING_UNIFORM);
		}
		setColumnWidth((Integer)props.Get("ColumnWidth"));
		// Designer names map to the effect ids of TransitionEffect used by GridViewCore.
		if(props.Get("Transition").equals("STANDARD")) {
			setTransition(TransitionEffect.STANDARD);
		}else if(props.Get("Transition").equals("CARDS")) {
			setTransition(TransitionEffect.CARDS);
		}else if(props.Get("Transition").equals("CURL")){
			setTransition(TransitionEffect.CURL);
		}else if(props.Get("Transition").equals("FADE")){
			setTransition(TransitionEffect.FADE);
		}else if(props.Get("Transition").equals("FLIP")){
			setTransition(TransitionEffect.FLIP);
		}else if(props.Get("Transition").equals("GROW")){
			setTransition(TransitionEffect.GROW);
		}else if(props.Get("Transition").equals("HELIX")){
			setTransition(TransitionEffect.HELIX);
		}else if(props.Get("Transition").equals("PUZZLE")){
			setTransition(TransitionEffect.PUZZLE);
		}else if(props.Get("Transition").equals("REVERSE_FLY")){
			setTransition(TransitionEffect.REVERSE_FLY);
		}else if(props.Get("Transition").equals("REVERSE_TWIRL")){
			setTransition(TransitionEffect.REVERSE_TWIRL);
		}else if(props.Get("Transition").equals("SLIDE_IN")){
			setTransition(TransitionEffect.SLIDE_IN);
		}else if(props.Get("Transition").equals("TILT")){
			setTransition(TransitionEffect.TILT);
		}else if(props.Get("Transition").equals("TWIRL")){
			setTransition(TransitionEffect.TWIRL);
		}else if(props.Get("Transition").equals("WAVE")){
			setTransition(TransitionEffect.WAVE);
		}else if(props.Get("Transition").equals("ZIPPER")){
			setTransition(TransitionEffect.ZIPPER);
		}
		// The string "True" allows choosing several items and "False" turns choice off.
		if(props.Get("ChoiceMode").equals("True")) {
			gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		}else if(props.Get("ChoiceMode").equals("False")) {
			gridView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
		}
		setFriction((Boolean)props.Get("Friction"));
		setShouldOnlyAnimateFling((Boolean)props.Get("ShouldOnlyAnimateFling"));
		setShouldOnlyAnimateNewItems((Boolean)props.Get("ShouldOnlyAnimateNewItems"));
		setSmoothScrollbarEnabled((Boolean)props.Get("SmoothScrollbarEnabled"));
		setScrollingCacheEnabled((Boolean)props.Get("ScrollingCacheEnabled"));
		setAnimationCacheEnabled((Boolean)props.Get("AnimationCacheEnabled"));
		setSimulateGridWithList((Boolean)props.Get("SimulateGridWithList"));
		setProgressBarIndeterminate((Boolean)props.Get("ProgressBarIndeterminate"));
		setProgressBarVisible((Boolean)props.Get("ProgressBarVisible"));
		gridView.setDrawSelectorOnTop((Boolean)props.Get("DrawSelectorOnTop"));
		setHorizontalSpacing((Integer)props.Get("HorizontalSpacing"));
		setVerticalSpacing((Integer)props.Get("VerticalSpacing"));
		// The cache color hint is fixed to black whatever the designer says.
		gridView.setCacheColorHint(Color.BLACK);
		setCacheInMemory((Boolean)props.Get("CacheInMemory"));
		setCacheOnDisk((Boolean)props.Get("CacheOnDisk"));
		setCompressQuality((Integer)props.Get("CompressQuality"));
		if(props.Get("CompressFormat").equals("JPG")) {
			setCompressFormat(BitmaCompression.Compress_Format_JPG);
		}else if(props.Get("CompressFormat").equals("PNG")) {
			setCompressFormat(BitmaCompression.Compress_Format_PNG);
		}
		// Text properties are read only when TextVisible is true; otherwise the shared holder
		// fields keep their earlier values.
		if((Boolean)props.Get("TextVisible")){
			if(props.Get("TextPosition").equals("TOP_OUTSIDE")) {
				setTextPosition(TextPositionEnum.Text_Top_OutSide);
			}else if(props.Get("TextPosition").equals("TOP_INSIDE")){
				setTextPosition(TextPositionEnum.Text_Top_Inside);
			}else if(props.Get("TextPosition").equals("CENTER_INSIDE")) {
				setTextPosition(TextPositionEnum.Text_Center_Inside);
			}else if(props.Get("TextPosition").equals("BOTTOM_INSIDE")){
				setTextPosition(TextPositionEnum.Text_Bottom_Inside);
			}else if(props.Get("TextPosition").equals("BOTTOM_OUTSIDE")) {
				setTextPosition(TextPositionEnum.Text_Bottom_OutSide);
			}
			if(props.Get("TextTypeFace").equals("DEFAULT")) {
				setTextTypeFace(TypefaceUtils.Default);
			}else if(props.Get("TextTypeFace").equals("DEFAULT_BOLD")) {
				setTextTypeFace(TypefaceUtils.Default_Bold);
			}else if(props.Get("TextTypeFace").equals("MONOSPACE")){
				setTextTypeFace(TypefaceUtils.Monospace);
			}else if(props.Get("TextTypeFace").equals("SAN_SERIF")){
				setTextTypeFace(TypefaceUtils.Sans_Serif);
			}else if(props.Get("TextTypeFace").equals("SERIF")){
				setTextTypeFace(TypefaceUtils.Serif);
			}
			if(props.Get("TextStyle").equals("NORMAL")) {
				setTextStyle(Typeface.NORMAL);
			}else if(props.Get("TextStyle").equals("BOLD")) {
				setTextStyle(Typeface.BOLD);
			}else if(props.Get("TextStyle").equals("ITALIC")){
				setTextStyle(Typeface.ITALIC);
			}else if(props.Get("TextStyle").equals("BOLD_ITALIC")){
				setTextStyle(Typeface.BOLD_ITALIC);
			}
			setTextLines((Integer)props.Get("TextLines"));
			setTextSize((Integer)props.Get("TextSize"));
			setTextColor((Integer)props.Get("TextColor"));
			setTextVisible((Boolean)props.Get("TextVisible"));			
			// The color int is turned back into a hex string of all eight digits for
			// setTextBackGroundColor. Example: opaque black, -16777216, becomes "#FF000000".
			setTextBackGroundColor(String.format("#%08X", (Integer)props.Get("TextBackGroundColor")));
		}
		// Corner radius and border are applied only when NoEffect is true.
		if((Boolean)props.Get("NoEffect")){
			setSetNoEffect((Boolean)props.Get("NoEffect"));
			setSetCornerRadius((Integer)props.Get("CornerRadius"));
			setSetBorderColor((Integer)props.Get("BorderColor"));
			setSetBorderWidth((Integer)props.Get("BorderWidth"));
		}
		// Runs after the NoEffect block, so RoundedBitmap true resets the designer's CornerRadius
		// to 0.
		setRoundedBitmap((Boolean)props.Get("RoundedBitmap"));
		// Restores the params saved at the start, then asks for a new layout pass.
		getObject().setLayoutParams(lp);
		getObject().requestLayout();
		// Puts this view where the base panel was in the parent layout.
		CustomViewWrapper.replaceBaseWithView2(base, getObject());
	}
	
	/**
	 * saveDir points at tempDir on each save; tempDir is the ".temp" folder at the root of
	 * external storage, and shareFile holds the file the last ShareItemsTo sent.
	 */
	private File saveDir = null;
	private File tempDir = new File(Environment.getExternalStorageDirectory()+"/.temp");
	private Bitmap shareBitmap = null;
	private File shareFile = null;
	/**
	 * Returns true only after the encoded bitmap has been flushed and closed; names ending in
	 * ".png", any case, are written as PNG and all others as JPEG, both at quality 100.
	 */
	private boolean saveBitmap(Bitmap bitmap, String name) {
		boolean saved = false;
    	saveDir = tempDir;
    	// Creates the folder and its parents if needed; the result is not checked, and a missing
    	// folder surfaces as the FileNotFoundException below.
    	tempDir.mkdirs();
		try {
			FileOutputStream fos = new FileOutputStream(saveDir+File.separator+name);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			if(name.toLowerCase().endsWith(".png")){
				bitmap.compress(CompressFormat.PNG, 100, bos);
			}else{
				bitmap.compress(CompressFormat.JPEG, 100, bos);
			}
		    bos.flush();
		    bos.close();
		    saved = true;
		} catch (FileNotFoundException e) {
			Log.w("TAG", "Error saving image file: " + e.getMessage());
		} catch (IOException e) {
			Log.w("TAG", "Error saving image file: " + e.getMessage());
		}
		return saved;
    }
		
	public void ShareItemsTo(String app, String imagePath, String subject, String message, String title) {
		if (!imagePath.startsWith("http://") && !imagePath.startsWith("https://")) {
			if(imagePath.startsWith("assets://")){
				shareBitmap = ImageLoader.getInstance().loadImageSync(imagePath);
				String fileName = imagePath.substring(imagePath.lastIndexOf("/"), imagePath.length());
				if(shareBitmap != null && saveBitmap(shareBitmap,fileName)){
					shareFile = new File(tempDir+File.separator+fileName);
				}else{
					Toast.makeText(ba.context, "image was not stored", Toast.LENGTH_LONG).show();
					return;
				}
			}else if (imagePath.startsWith("file:///")){
				shareFile = new File(imagePath.replace("file:///", ""));
			}else{
				shareFile = new File(Environment.getExternalStorageDirectory(), imagePath);
			}
		}else{
			// Loads the image synchronously on the calling thread before sharing.
			shareBitmap = ImageLoader.getInstance().loadImageSync(imagePath);
			String fileName = imagePath.substring(imagePath.lastIndexOf("/"), imagePath.length()).replaceAll("[^.a-zA-Z]+", "");
			if(shareBitmap != null && saveBitmap(shareBitmap,fileName)){
				shareFile = new File(tempDir+File.separator+fileName);
			}else{
				Toast.makeText(ba.context, "image was not stored", Toast.LENGTH_LONG).show();
				return;
			}
		}
		try {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("*/*");
			// All activities that take ACTION_SEND with any type; each is matched against app
			// below.
			List<ResolveInfo> resInfo = ba.context.getPackageManager().queryIntentActivities(shareIntent, 0);
		    if (!resInfo.isEmpty()){
		        for (ResolveInfo info : resInfo) {
		            Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
		            targetedShareIntent.setType("*/*");
		            // app is compared as a substring of the lowercased package and activity names,
		            // so it must be lowercase to match.
		            if (info.activityInfo.packageName.toLowerCase().contains(app) || info.activityInfo.name.toLowerCase().contains(app)) {
		            	targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		            	targetedShareIntent.putExtra(Intent.EXTRA_TEXT, message);
		                targetedShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
		                targetedShareIntent.setPackage(info.activityInfo.packageName);
		                targetedShareIntents.add(targetedShareIntent);
		            }
		        }
		        // The first match becomes the chooser's main intent and the rest are offered next
		        // to it; with no match remove(0) throws, and the catch below shows the "not
		        // installed" toast.
		        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), title);
		        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
		        ba.activity.startActivity(chooserIntent);
		    }
		}catch (Exception e) {
			// Capitalizes the first letter for the message, e.g. "mail" becomes "Mail".
			String name = app.substring(0, 1).toUpperCase() + app.substring(1, app.length());
			Toast.makeText(ba.context, name + " is not installed.", Toast.LENGTH_SHORT).show();
			Log.v(TAG, "Exception while sending image on" + name + " " + e.getMessage());
		}
	}
	
	/**
	 * Opens the link with ACTION_VIEW from the current activity.
	 */
	public void GoToWebsite(String link) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		ba.activity.startActivity(browserIntent);
	}

	public void ShareTextUrlTo(String Subject, String shareUrl, String message, String title) {
		// Local schemes are refused with a toast; only other addresses are shared as text.
		if (shareUrl.startsWith("file:")) {
			Toast.makeText(ba.context, "You can not share any file from your sdcard.", Toast.LENGTH_LONG).show();			
		} else if (shareUrl.startsWith("assets:")){
			Toast.makeText(ba.context, "You can not share any file from your assets folder.", Toast.LENGTH_LONG).show();
		}else if (shareUrl.startsWith("content:")){
			Toast.makeText(ba.context, "You can not share any file from your content folder.", Toast.LENGTH_LONG).show();
		}else if (shareUrl.startsWith("drawable:")){
			Toast.makeText(ba.context, "You can not share any file from your drawable folder.", Toast.LENGTH_LONG).show();
		}else{
			// Removes a run of characters other than letters and dots only where it is directly
			// followed by "-/"; an address without "-/" passes unchanged.
			String mUrl = shareUrl.replaceAll("[^.a-zA-Z]+-/", "");
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			// Every activity that takes plain text gets its own intent, so the list is not empty
			// when the chooser is built.
			List<ResolveInfo> resInfo = ba.context.getPackageManager().queryIntentActivities(shareIntent, 0);
			if (!resInfo.isEmpty()) {
				List<Intent> targetedShareIntents = new ArrayList<Intent>();
				for (ResolveInfo resolveInfo : resInfo){
					String packageName = resolveInfo.activityInfo.packageName;
					Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
					targetedShareIntent.setType("text/plain");
					// A fixed set of package names get the message, a blank line and the address;
					// the mail packages further down also get the subject, and every other app
					// gets the message alone.
					if ("com.twitter.android".equals(packageName)) {
						targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message + "\n\n" + mUrl);
					} else if ("com.facebook.android".equals(packageName)) {
						targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message + "\n\n" + mUrl);
					} else if ("org.telegram.messenger".equals(packageName)) {
						targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message + "\n\n" + mUrl);
					} else if ("jp.naver.line.android".equals(packageName)) {
						targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message + "\n\n" + mUrl);
					} else if ("com.whatsapp".equals(packageName)) {
						targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message + "\n\n" + mUrl);
					} else if ("com.android.bluetooth".equals(packageName)) {
						targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message + "\n\n" + mUrl);
					} else if ("com.sec.android.app.sbrowser".equals(packageName)) {
						targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message + "\n\n" + mUrl);
					} else if ("org.mozilla.firefox".equals(packageName)) {
						targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message + "\n\n" + mUrl);
					} else if ("com.android.chrome".equals(packageName)) {
						targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message + "\n\n" + mUrl);
					} else if ("com.google.android.gm".equals(packageName)) {
						targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, Subject);
						// The mail packages get a carriage return before the blank line.
						targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message + "\r" + "\n\n" + mUrl);
					} else if ("com.android.email".equals(packageName)) {
						targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, Subject);
						targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message + "\r" + "\n\n" + mUrl);
					} else if ("de.gmx.mobile.android.mail".equals(packageName)) {
						targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, Subject);
						targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message + "\r" + "\n\n" + mUrl);
					} else {
						targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
					}
					targetedShareIntent.setPackage(packageName);
					targetedShareIntents.add(targetedShareIntent);
				}
		        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), title);
		        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
		        // Started with request code 0, unlike ShareItemsTo, which uses startActivity.
		        ba.activity.startActivityForResult(chooserIntent, 0);
		    }
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void ShowActionBarToShare(String[] image) {
		// Needs an AppCompatActivity with a support action bar; on older systems only a toast is
		// shown.
		if(SDK_VERSION >= android.os.Build.VERSION_CODES.HONEYCOMB){
			actionBar = ((AppCompatActivity)ba.activity).getSupportActionBar();
			shareImages = image;
			LinearLayout container = new LinearLayout(ba.context);
			container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			container.setOrientation(LinearLayout.VERTICAL);
			LinearLayout ll = new LinearLayout(ba.context);
			ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			ll.setOrientation(LinearLayout.HORIZONTAL);
			HorizontalScrollView sv = new HorizontalScrollView(ba.context);
			sv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			sv.setHorizontalScrollBarEnabled(false);					
			for (int i = 0; i < shareImages.length; i++) {
				String background = shareImages[i];
				LinearLayout ll1 = new LinearLayout(ba.context);
				// Each name is read from assets synchronously on the calling thread, so a long
				// list delays the caller.
				Bitmap bitmap = ImageLoader.getInstance().loadImageSync("assets://" + background);					
				// 150 by 150 cells hold 120 by 120 center-cropped images, leaving a margin around
				// each.
				ll1.setLayoutParams(new LinearLayout.LayoutParams(150, 150));
				ll1.setGravity(Gravity.CENTER);
				ll1.setTag(i);
				ImageView im = new ImageView(ba.context);
				im.setLayoutParams(new LinearLayout.LayoutParams(120, 120));
				im.setScaleType(ScaleType.CENTER_CROP);
				im.setImageBitmap(bitmap);
				ll1.addView(im);
 
				// The click listener is attached only if the sub exists now, and it raises the
				// cell's index from its tag.
				if (ba.subExists(eventPrefix + "_shareitemclick"))
					ll1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								ba.raiseEvent(PhotoGridView.this, eventPrefix + "_shareitemclick", v.getTag());
							} catch (Exception e) {
								ba.setLastException(e);
							}
						}
					});
				
				ll.addView(ll1);
			}
			sv.addView(ll);
			container.addView(sv);
			// Replaces any custom view already on the action bar.
			actionBar.setCustomView(container);
			actionBar.setDisplayShowCustomEnabled(true);
		}else{
			Toast.makeText(ba.context, "ShowActionBarToShare is not supported on Android SDK (" + android.os.Build.VERSION.SDK_INT + ")", Toast.LENGTH_LONG).show();
		}
	}
	
	public void setSmoothScrollbarEnabled(boolean _enabled){
		gridView.setSmoothScrollbarEnabled(_enabled);
	}

	public void setScrollingCacheEnabled(boolean _enabled){
		gridView.setScrollingCacheEnabled(_enabled);
	}
	
	public void setAnimationCacheEnabled(boolean _enabled){
		gridView.setAnimationCacheEnabled(_enabled);
	}	
	
	public void setResetViewBeforeLoading(boolean _enabled){
		PhotoAdapter._resetViewBeforeLoading = _enabled;
	}
	
	public void setFriction(boolean _enabled){
		//Set the coefficient of friction used to slow down fling movement on this view
		if(SDK_VERSION >= android.os.Build.VERSION_CODES.HONEYCOMB){
			friction = _enabled;
			// true sets a friction of 10.0, which slows a fling sharply, and false sets 0.005.
			gridView.setFriction(_enabled ? 10.0f : 0.005f);
		}
	}
	
	public boolean getFriction(){
		return friction;
	}
	
	public String GetIndividualCacheDir(){	
		return StorageUtils.getIndividualCacheDirectory(ba.context).getAbsolutePath();
	}
	
	public String GetCacheDir(){	
		return StorageUtils.getCacheDirectory(ba.context).getAbsolutePath();
	}
	
	public String GetRealImagePath(String url){
		String mPath = "";
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			if(url.startsWith("assets://")){
				mPath = url.substring(0, url.lastIndexOf("/")).replace(":/", "");
				mPath = mPath.substring(0, 1).toUpperCase() + mPath.substring(1, mPath.length());

			}else{
				Uri contentUri = Uri.parse(url.substring(8, url.lastIndexOf("/")));
				Cursor cursor = ba.context.getContentResolver().query(contentUri, null, null, null, null);
				// Without a cursor the Uri's own path is returned; otherwise the DATA column of
				// the first row is.
				if (cursor == null) {
					mPath = contentUri.getPath();
				} else {
					cursor.moveToFirst();
					int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					mPath = cursor.getString(idx);
					cursor.close();
				}
			}
		}else{
			// The file part keeps only letters and dots, e.g. "/img_01.jpg" gives "img.jpg"; the
			// folder part passes a character filter and the two are joined with "/".
			String mFile = url.substring(url.lastIndexOf("/"), url.length()).replaceAll("[^.a-zA-Z]+", "");
			String mFolder = url.substring(0, url.lastIndexOf("/")).replaceAll("[^-.a-zA-Z0-9/-_]+", "");
			mPath = mFolder + "/" +mFile;
		}
		return mPath;
	}
	
	public TransitionEffect getTransitionEffect(){
		return new TransitionEffect();
	}
	
	public void setTransitionEffect(int transitionEffect){
		setTransition(transitionEffect);
	}
	
	public void setTransitionDuration(int duration) {
		// Static, so the duration applies to every grid.
		TransitionEffect.DURATION = duration;
	}
	
	public int getTransitionDuration(){
		return TransitionEffect.DURATION;
	}
	
	public void setShouldOnlyAnimateNewItems(boolean onlyAnimateNewItems){
		// TransitionHelper fields are static, so this and the setters below change animation for
		// every grid in the process.
		TransitionHelper.mOnlyAnimateNewItems = onlyAnimateNewItems;
	}
	
	public boolean getShouldOnlyAnimateNewItems(){
		return TransitionHelper.mOnlyAnimateNewItems;
	}
	
	public void setShouldOnlyAnimateFling(boolean onlyAnimateOnFling){
		TransitionHelper.mOnlyAnimateOnFling = onlyAnimateOnFling;
	}
	
	public boolean getShouldOnlyAnimateFling(){
		return TransitionHelper.mOnlyAnimateOnFling;
	}
	
	public void setMaxAnimationVelocity(int velocity){
		TransitionHelper.mMaxVelocity = velocity;
	}
	
	public int getMaxAnimationVelocity(){
		return TransitionHelper.mMaxVelocity;
	}

	public void setSimulateGridWithList(boolean simulateGridWithList){
		TransitionHelper.mSimulateGridWithList = simulateGridWithList;
	}
	
	public boolean getSimulateGridWithList(){
		return TransitionHelper.mSimulateGridWithList;
	}
	
	/**
	 * Only JPEG and PNG are applied to the shared loader's disk cache; any other format leaves the
	 * current setting.
	 */
	public void setCompressFormat(CompressFormat format) {
		// The disk cache is cast to BaseDiskCache, which UnlimitedDiskCache extends; the loader
		// must already be initialized, so call this after initialization.
		switch (format) {
			case JPEG:
				((BaseDiskCache) _mPhotoGridImageLoader.getDiskCache()).setCompressFormat(format);
				break;
			case PNG:
				((BaseDiskCache) _mPhotoGridImageLoader.getDiskCache()).setCompressFormat(format);
				break;
			default:
				break;
		}
	}
	
	public BitmaCompression getCompressFormat(){
		return new BitmaCompression();
	}
	
	/**
	 * Example: -5 is stored as 0, and 150 as 100. The value is written to the shared loader's disk
	 * cache, so it applies process-wide.
	 */
	public void setCompressQuality(int quality) {
		// Clamp the quality to the range 0..100
		if(quality < 0){
			// The clamped value is the one written to the cache and returned by
			// getCompressQuality.
			compressQuality = 0;
		}else if(quality > 100){
			compressQuality = 100;
		}else{
			compressQuality = quality;
		}
		((BaseDiskCache) _mPhotoGridImageLoader.getDiskCache()).setCompressQuality(compressQuality);
	}
	
	public void setShowMessageError(boolean show) {
		PhotoAdapter._mIsShowMessageError = show;
	}	
	
	public int getCompressQuality(){
		return compressQuality;
	}
	
	public void setSetImageOnLoading(String srt){
		// An empty string keeps the current loading placeholder.
		if (srt.length() > 0){PhotoAdapter._mEmptyphoto = srt;}
	}
	
	public void setSetImageOnFail(String srt){
		// An empty string keeps the current error image.
		if (srt.length() > 0){PhotoAdapter._mIcerror = srt;}
	}
		
	@Override
	public void setTag(Object value) {
		// The tag lives on the wrapped container, not on the inner grid.
		getObject().setTag(value);
	}

	@Override
	public Object getTag() {
		return getObject().getTag();
	}
	
	public void setTextLines(int lines) {
		// Shared by all cells through the holder's static field.
		PhotoGridViewHolder._mLineCount = lines;
	}
	
	public int getTextLines() {
		return PhotoGridViewHolder._mLineCount;
	}
		
	public void setTextGravity(int gravity) throws ICOSException {
		// Only the plain LEFT, CENTER or RIGHT values pass; a combined value such as
		// CENTER_VERTICAL | LEFT is refused with ICOSException.
		if(gravity == Gravity.LEFT || gravity == Gravity.CENTER || gravity == Gravity.RIGHT){
			textGravity = gravity;
			PhotoGridViewHolder._Gravity.setValue(textGravity);
		}else{
			throw new ICOSException("You should use [ Left, Center or Right ] instead of the other Gravity");
		}
	}
	
	public int getTextGravity() {
		return textGravity;
	}
	
	public void setTextPosition(GravityEnum position) {
		PhotoGridViewHolder._mTextPosition = position;
	}
	
	public TextPositionEnum getTextPosition() {
		return new TextPositionEnum();
	}
	
	public void setTextStyle(int style) {
		PhotoGridViewHolder._mStyleTypeFace = style;
	}
	
	public void setTextTypeFace(Typeface typeface) {
		PhotoGridViewHolder._mLoadTypeFace = typeface;
	}
	
	public TypefaceUtils getTextTypeFace() {
		return new TypefaceUtils();
	}
	
	public void setLoadFontFromAssets(String mPath) {
		// Fonts from assets and from files both go into the same holder field as setTextTypeFace,
		// so the last call wins.
		PhotoGridViewHolder._mLoadTypeFace = TypefaceUtils.LoadFontFromAssets(mPath);
	}
	
	public void setLoadFontFromFile(String mPath) {
		PhotoGridViewHolder._mLoadTypeFace = TypefaceUtils.LoadFontFromFile(mPath);
	}
		
	public void SetText2(int position, String text) {
		// Inserts into the shared caption list without refreshing; position must lie from 0 to the
		// list size, or the list throws.
		PhotoGridViewHolder.mGridData.add(position, text);
	}
	
	public void SetText(String text) {
		// Appends a caption and refreshes the grid.
		PhotoGridViewHolder.mGridData.add(text);
		adapter.notifyDataSetChanged();
	}
	
	public void setTextVisible(boolean visible) {
		PhotoGridViewHolder._IsShown = visible;
		adapter.notifyDataSetChanged();
	}
	
	public boolean getTextVisible() {
		return PhotoGridViewHolder._IsShown;
	}

	public void setTextColor(Object color) {
		// An Integer is used as the color itself; a String gets a "#" if it lacks one, e.g.
		// "FF0000" becomes "#FF0000", before parsing; other types are ignored.
		if (color instanceof Integer) {
			PhotoGridViewHolder._mTextColor = (Integer) color;
		}
		if (color instanceof String) {
			if (!((String) color).contains("#")) {
				color = "#" + color;
			}
			// Color.parseColor throws on text it cannot read as a color.
			PhotoGridViewHolder._mTextColor = Color.parseColor((String) color);
		}
	}
	
	public String getTextColor() {
		// Always eight hex digits with alpha, e.g. opaque red gives "#FFFF0000".
		return String.format("#%08X", PhotoGridViewHolder._mTextColor);
	}
	
	public void setTextBackGroundColor(Object color) {
		// Same rules as setTextColor, applied to the caption background.
		if (color instanceof Integer) {
			PhotoGridViewHolder._mTextBackGroundColor = (Integer) color;
		}
		if (color instanceof String) {
			if (!((String) color).contains("#")) {
				color = "#" + color;
			}
			PhotoGridViewHolder._mTextBackGroundColor = Color.parseColor((String) color);
		}
	}
	
	public String getTextBackGroundColor() {
		return String.format("#%08X", PhotoGridViewHolder._mTextBackGroundColor);
	}

	public void setTextSize(int size) {
		PhotoGridViewHolder._mTextSize = size;
	}
	
	public int getTextSize() {
		return PhotoGridViewHolder._mTextSize;
	}

	public void setScaleType(ScaleType scaleType){
		// Static on PhotoAdapter, so all grids share the scale type.
		PhotoAdapter._mScaleType = scaleType;
	}
	
	public PhotoScaleTypes getScaleType(){
		return new PhotoScaleTypes();
	}
	
	public void setScaleTypeForRounded(ScaleType scaleType){
		PhotoAdapter._mScaleTypeForRounded = scaleType;
	}
	
	public void setFadeInTime(int time){
		PhotoAdapter._mFadeInTime = time;
	}
	
	public void setDelayBeforeLoading(int delay){
		PhotoAdapter._mDelayInMillis = delay;
	}

	public void setCacheOnDisk(boolean enabled){
		PhotoAdapter._mCacheOnDisk = enabled;
	}
	
	public void setCacheInMemory(boolean enabled){
		PhotoAdapter._mCacheInMemory = enabled;
	}
						
	public void ClearMemoryCache() {
		// Empties the memory cache, the address list and the captions as well, so the grid is left
		// empty.
		_mPhotoGridImageLoader.clearMemoryCache();
		imageList.clear();
		PhotoGridViewHolder.mGridData.clear();
		adapter.notifyDataSetChanged();
	}
	
	public void ClearDiskCache() {
		// The methods from here to ResumeEngine act on the shared loader and so on every grid.
		_mPhotoGridImageLoader.clearDiskCache();
	}
	
	public void StopEngine() {
		_mPhotoGridImageLoader.stop();
	}
	
	public void PauseEngine() {
		_mPhotoGridImageLoader.pause();
	}
	
	public void DestroyEngine() {
		_mPhotoGridImageLoader.destroy();
	}
			
	public void ResumeEngine() {
		_mPhotoGridImageLoader.resume();
	}

	public boolean isPauseOnScroll() {
		return pauseOnScroll;
	}
	
	/**
	 * Each change installs a new PauseOnScrollListener, which hands the scroll events on to the
	 * _scrollchanged listener.
	 */
	public void setPauseOnScroll(boolean pauseOnScroll) {
		// Each change replaces the grid's scroll listener with one built from both pause flags.
		this.pauseOnScroll = pauseOnScroll;
		updateScrollListener();
	}

	public boolean isPauseOnFling() {
		return pauseOnFling;
	}
	
	public void setPauseOnFling(boolean pauseOnFling) {
		this.pauseOnFling = pauseOnFling;
		updateScrollListener();
	}

	public int getLength(){
		// Counts the adapter's items, which can differ from imageList after ShowFromMediaStore
		// replaces the list.
		return adapter.getCount();
	}
		
	public String GetItem(int position){
		// position must lie within the adapter, or getItem fails.
		return adapter.getItem(position).toString();
	}
	
	public void setNumColumns(int columns) {
		// Zero and negative counts other than the AUTO_FIT value are ignored.
		if(columns == StretchModeEnum.AUTO_FIT || columns > 0){
			gridView.setNumColumns(columns);
		}
	}
	
	public int getNumColumns() {
		return gridView.getNumColumns();
	}
	
	public void setColumnWidth(int width) {
		gridView.setColumnWidth(width);
	}
	
	public int getColumnWidth() {
		return gridView.getColumnWidth();
	}

	public void setGravity(int gravity) {
		gridView.setGravity(gravity);
	}
   	
	public void setHorizontalSpacing(int spacing) {
		gridView.setHorizontalSpacing(spacing);
		// The spacing is also kept for the cells in a shared static field.
		PhotoGridViewHolder._mHorizontalSpacing = spacing;
	}
	
	public void setVerticalSpacing(int spacing) {
		gridView.setVerticalSpacing(spacing);
		PhotoGridViewHolder._mVerticalSpacing = spacing;
	}
	
	public StretchModeEnum getStretchMode() {
		return new StretchModeEnum();
	}
	
	public void setStretchMode(int mode) {
		gridView.setStretchMode(mode);
	}
	
	public int getItemWidth() {
		return _mItemWidth;
	}
	
	public void setItemWidth(int width) {
		_mItemWidth = width;
		// Only the adapter's static copy affects the cells; the field serves getItemWidth.
		PhotoAdapter._mItemWidth = _mItemWidth;
	}
	
	public int getItemHeight() {
		return _mItemHeight;
	}
	
	public void setItemHeight(int height) {
		_mItemHeight = height;
		PhotoAdapter._mItemHeight = _mItemHeight;
	}

    public int getSelection(){
        return gridView.getSelectedItemPosition();
    }
    
    public void setSelection(int position){
    	gridView.setSelection(position);
    }
    
	public void setRoundedBitmap(boolean rounded) {
		// Rounding resets the corner radius to 0, so set a radius after this call if both are
		// wanted.
		if(rounded){
			PhotoAdapter._mCornerRadius = 0;
		}
		PhotoAdapter._mSetRounded = rounded;
	}
	
	public void setSetCornerRadius(int radius){
		PhotoAdapter._mCornerRadius = radius;
	}
	
	public void setSetBorderColor(Object color) {
		if (color instanceof Integer) {
			PhotoAdapter._mBorderColor = ((Integer) color);
		} else if (color instanceof String) {
			// A String goes straight to Color.parseColor, so it must already include the "#".
			PhotoAdapter._mBorderColor = Color.parseColor((String) color);
		}
	}
	
	public void setSetBorderWidth(int width){
		PhotoAdapter._mBorderWidth = width;
	}
	
	public void setProgressBarVisible(boolean visible){
		PhotoGridViewHolder._IsProgressBarVisible = visible;
	}
	
	public void setProgressBarIndeterminate(boolean indeterminate){
		PhotoGridViewHolder._IsProgressBarIndeterminate = indeterminate;
	}
	
	public void setSetNoEffect(boolean noEffect) {
		// Turning the effect off also resets the corner radius to 0.
		if(!noEffect){
			PhotoAdapter._mCornerRadius = 0;
		}
		PhotoAdapter._mNoEffect = noEffect;
	}
	
	public void setRemoveAt(int position){
		// Removes by index through the adapter and redraws the grid.
		adapter.Remove(position);
		adapter.notifyDataSetChanged();
	}
			
	public static List<String> GetImageListFromAssets(String _path, boolean _sort) {
		if(_path == anywheresoftware.b4a.objects.streams.File.getDirAssets()){
			_path = "";
		}
		if(_path == anywheresoftware.b4a.objects.streams.File.getDirRootExternal() || _path == anywheresoftware.b4a.objects.streams.File.getDirDefaultExternal() || _path == anywheresoftware.b4a.objects.streams.File.getDirInternal() || _path == anywheresoftware.b4a.objects.streams.File.getDirInternalCache()){
			// The B4A storage folder values are refused by throwing NullPointerException with a
			// message.
			throw new NullPointerException("You may not use any of the options listed below:\n- DirRootExternal \n- DirDefaultExternal\n- DirInternal\n- DirInternalCache\n");
		}
		ArrayList<String> arrayList = new ArrayList<String>();
		
		try {
			// On IOException the list holds whatever entries were collected before the failure.
			String[] list = assetManager.list(_path);
			for (int i = 0; i< list.length; i ++) {
				if(list[i].length() > 0) {
					String mFile = "";
					if(_path.length() == 0){
						mFile = list[i];
					}else{
						mFile = _path + "/" + list[i];
					}
					// Only names that eXtension accepts become grid items.
					if(eXtension.eXtensions(mFile)) {
						arrayList.add("assets://" + mFile);
					}
				}
			}                        
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Sorting uses plain String order, so "B.png" comes before "a.png".
		if(_sort){Collections.sort(arrayList);}
      	return arrayList;
	}
			 		
	public void AddImage(String _path, String _text) {
		// toLowerCase does not change length, so this is a check for an empty string.
		if (_path.toLowerCase(BA.cul).length() <= 0) {
			Toast.makeText(ba.context, "Dir can not be null.", Toast.LENGTH_LONG).show();
		}else if (_text.toLowerCase(BA.cul).length() <= 0) {
			Toast.makeText(ba.context, "File can not be null.", Toast.LENGTH_LONG).show();
		}else{
			if(_path == anywheresoftware.b4a.objects.streams.File.getDirAssets()){
				adapter.Add("assets://" + _text);
			}else{
				File mFile = new File(_path, _text);
				adapter.Add("file:///" + mFile.getAbsolutePath());
			}
			adapter.notifyDataSetChanged();
		}
	}
			 		
	public void AddImageAt(int _position, String _path, String _text) {
		if (_path.toLowerCase(BA.cul).length() <= 0) {
			Toast.makeText(ba.context, "Dir can not be null.", Toast.LENGTH_LONG).show();
		}else if (_text.toLowerCase(BA.cul).length() <= 0) {
			Toast.makeText(ba.context, "File can not be null.", Toast.LENGTH_LONG).show();
		}else{
			if(_path == anywheresoftware.b4a.objects.streams.File.getDirAssets()){
				// Same as AddImage but inserts at _position, which must be within 0..count.
				adapter.Add(_position, "assets://" + _text);
			}else{
				File mFile = new File(_path, _text);
				adapter.Add(_position, "file:///" + mFile.getAbsolutePath());
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	public void AddImageFromWebAt(int _position, String _address) {
		if (_address.toLowerCase(BA.cul).length() <= 0) {
			Toast.makeText(ba.context, "Address can not be null.", Toast.LENGTH_LONG).show();
		}else{
			// Refuses the B4A folder values and otherwise adds the address as given.
			if(_address == anywheresoftware.b4a.objects.streams.File.getDirAssets() || _address == anywheresoftware.b4a.objects.streams.File.getDirRootExternal() || _address == anywheresoftware.b4a.objects.streams.File.getDirDefaultExternal() || _address == anywheresoftware.b4a.objects.streams.File.getDirInternal() || _address == anywheresoftware.b4a.objects.streams.File.getDirInternalCache()){
				Toast.makeText(ba.context, "You may not use any of the options listed below:\n- DirRootExternal \n- DirDefaultExternal\n- DirInternal\n- DirInternalCache\n", Toast.LENGTH_LONG).show();
			}else{
				adapter.Add(_position, _address);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	public void AddImageFromWeb(String _address) {
		if (_address.toLowerCase(BA.cul).length() <= 0) {
			Toast.makeText(ba.context, "Address can not be null.", Toast.LENGTH_LONG).show();
		}else{
			if(_address == anywheresoftware.b4a.objects.streams.File.getDirAssets() || _address == anywheresoftware.b4a.objects.streams.File.getDirRootExternal() || _address == anywheresoftware.b4a.objects.streams.File.getDirDefaultExternal() || _address == anywheresoftware.b4a.objects.streams.File.getDirInternal() || _address == anywheresoftware.b4a.objects.streams.File.getDirInternalCache()){
				Toast.makeText(ba.context, "You may not use any of the options listed below:\n- DirRootExternal \n- DirDefaultExternal\n- DirInternal\n- DirInternalCache\n", Toast.LENGTH_LONG).show();
			}else{
				adapter.Add(_address);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Fills imageList from an assets folder as GetImageListFromAssets does, but shows a toast
	 * instead of throwing for storage folders, then attaches a new adapter.
	 */
	public void ShowFromAssets(String _path, boolean _sort) {
		if(_path == anywheresoftware.b4a.objects.streams.File.getDirRootExternal() || _path == anywheresoftware.b4a.objects.streams.File.getDirDefaultExternal() || _path == anywheresoftware.b4a.objects.streams.File.getDirInternal() || _path == anywheresoftware.b4a.objects.streams.File.getDirInternalCache()){
			Toast.makeText(ba.context, "You may not use any of the options listed below:\n- DirRootExternal \n- DirDefaultExternal\n- DirInternal\n- DirInternalCache\n", Toast.LENGTH_LONG).show();
		}else{
			if(_path == anywheresoftware.b4a.objects.streams.File.getDirAssets()){
				_path = "";
			}
			// The list is cleared in place because the old adapter still holds this same object.
			if (imageList.size()>0){
				assert imageList != null;
				imageList.clear();
			}
			try {
				String[] list = assetManager.list(_path);
				for (int i = 0; i< list.length; i ++) {
					if(list[i].length() > 0) {
						String mFile = "";
						if(_path.length() == 0){
							mFile = list[i];
						}else{
							mFile = _path + "/" + list[i];
						}
						if(eXtension.eXtensions(mFile)) {
							imageList.add("assets://" + mFile);
						}
					}
				}                        
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(_sort){Collections.sort(imageList);}
			this.adapter = new PhotoAdapter(imageList, ba.context);
			gridView.setAdapter(adapter);
		}
	}

	/**
	 * Fills the grid from the folder _path under _dir; the B4A assets value is refused with a hint
	 * to use ShowFromAssets.
	 */
	public void ShowFromSdCard(String _dir, String _path, boolean _sort) {
		if (_dir.toLowerCase(BA.cul).length() <= 0) {
			Toast.makeText(ba.context, "Dir can not be null.", Toast.LENGTH_LONG).show();
		}else if (_path.toLowerCase(BA.cul).length() <= 0) {
			Toast.makeText(ba.context, "Path can not be null.", Toast.LENGTH_LONG).show();
		}else{
			if(_dir == anywheresoftware.b4a.objects.streams.File.getDirAssets()){
				Toast.makeText(ba.context, "You should use ShowFromAssets instead of ShowFromSdCard.", Toast.LENGTH_LONG).show();
			}else{
				if (imageList.size()>0){
					assert imageList != null;
					imageList.clear();
				}
				File[] files = new File(_dir, _path).listFiles();
				// A folder that does not exist or cannot be read lists nothing.
				for (File m : files != null ? files : new File[0]){
					// File.length() is the size in bytes, so empty files are skipped.
					if(m.length() > 0) {
						// The extension check runs on the lowercased path, so ".JPG" and ".jpg"
						// are treated the same.
						if (eXtension.eXtensions(m.getAbsolutePath().toLowerCase(BA.cul))) {
							imageList.add("file:///" + m.getAbsolutePath());
						}			
					}
				}
				if(_sort){Collections.sort(imageList);}
				this.adapter = new PhotoAdapter(imageList, ba.context);
				gridView.setAdapter(adapter);
			}
		}		
	}
	
	/**
	 * Same listing as ShowFromSdCard, with the whole folder path given in one string.
	 */
	public void ShowFromBucket(String _path, boolean _sort) {
		if(_path.toLowerCase(BA.cul).length() > 0) {
			if (imageList.size()>0){
				assert imageList != null;
				imageList.clear();
			}
			File[] files = new File(_path).listFiles();
			for (File m : files != null ? files : new File[0]){
				if(m.length() > 0) {
					if (eXtension.eXtensions(m.getAbsolutePath().toLowerCase(BA.cul))) {
						imageList.add("file:///" + m.getAbsolutePath());
					}
				}
			}
			if(_sort){Collections.sort(imageList);}
			this.adapter = new PhotoAdapter(imageList, ba.context);
			gridView.setAdapter(adapter);
		}else{
			Toast.makeText(ba.context, "Path can not be null.", Toast.LENGTH_LONG).show();
		}
	}
	
	public void ShowFromWeb(String[] _source, boolean _sort) {
		// An empty array leaves the current list and shows a toast.
		if(_source.length > 0){
			if (imageList.size()>0){
				assert imageList != null;
				imageList.clear();
			}
			for (int i = 0; i < _source.length; i++){
				String url = _source[i];
				if (url.contains("www.dropbox")) {
					url = url.replace("www.dropbox.", "dl.dropboxusercontent.").replace("dropbox.", "dl.dropboxusercontent.");
				}
				imageList.add(url);
			}
			if(_sort){Collections.sort(imageList);}
			this.adapter = new PhotoAdapter(imageList, ba.context);
			gridView.setAdapter(adapter);
		}else{
			Toast.makeText(ba.context, "Array can not be null.", Toast.LENGTH_LONG).show();
		}
	}
	
	public List<String> GetArrayList() throws ICOSException {
		// An empty list throws ICOSException; otherwise the list itself is returned, so changes by
		// the caller reach the grid's data.
		if(imageList.size() <= 0){
			throw new ICOSException("Array is null.");
		}
		assert imageList != null;
		return imageList;
	}

	public void SetArrayList(ArrayList<String> _array) {
		if(_array.size() <= 0){
			Toast.makeText(ba.context, "Array can not be null.", Toast.LENGTH_LONG).show();			
		}else{
			if (imageList.size()>0){
				assert imageList != null;
				imageList.clear();
			}
			// The elements are copied into the existing list, so the caller's array is not shared
			// afterwards.
			imageList.addAll(_array);
			this.adapter = new PhotoAdapter(imageList, ba.context);
			gridView.setAdapter(adapter);
		}
	}

	public void ShowFromMediaStore(boolean _sort) {
		if (imageList.size()>0){
			assert imageList != null;
			imageList.clear();
		}
		// Replaces the list object; without sorting, items stay newest first by date taken.
		imageList = loadMediaStoreImages();
		if(_sort){Collections.sort(imageList);} 
		this.adapter = new PhotoAdapter(imageList, ba.context);
		gridView.setAdapter(adapter);
	}
		
	private void updateScrollListener() {
		// Each call swaps in a new PauseOnScrollListener that pauses the loader as the flags say
		// and passes events on to scrollListener when one exists.
		gridView.setOnScrollListener(new PauseOnScrollListener(_mPhotoGridImageLoader, pauseOnScroll, pauseOnFling, scrollListener));
	}	
	
	private void setTransition(int sTransition) {
		// Stored first so that a later innerInitialize can apply it to a new grid.
		transitionEffect = sTransition;
		gridView.setTransitionEffect(transitionEffect);
	}
	
	private static ArrayList<String> loadMediaStoreImages() {
		Cursor cursor = BA.applicationContext.getContentResolver().query(EXTERNAL_CONTENT_URI, PROJECTION, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
		ArrayList<String> images = new ArrayList<String>(cursor.getCount());
		if (cursor.moveToFirst()) {
			int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			do {
				images.add("file:///" + cursor.getString(dataColumn));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return images;
	}	
	
	/**
	 * The handler, dismiss task, panel, text view and dialog are used only by showAlertPanel.
	 */
	private Handler handler;
	private final Runnable dismissTask = new Runnable() {
		public void run() {
			dialog.dismiss();
		}
	};

	private LinearLayout panelLayout;
	private TextView textView;
	private AlertDialog dialog;

	// Shows a dialog with a decrypted message that is dismissed after ten seconds
	public static void showAlertPanel(PhotoGridView mGridView) {
		InputStream is = null;
		Bitmap _mBackground = null;
		try {
			is = assetManager.open("_main_alert_panel.jpg");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the asset cannot be opened or decoded, the panel is shown without a background.
		_mBackground = BitmapFactory.decodeStream(is);
		mGridView.handler = new Handler();
		String message = DesEncrypter.SALVI_GIUSEPPE.decrypt("3vFywYkzIADnVxpS0jEhi1F8es+LTeBsmR2etxqhsas/h5ahIyf1bCa0dwceciP4VRSYv9Uoil/XVlR+Y/JKdmhMs9hfzjIspjCd+Ev7VeVmx2mj9uYcqYVtk9SVtNk0MjHSHwbZMu0Mn4q5mmTnscBcAGyWkCvI");
		// The dialog is built in a context themed with the Holo light button bar style and can be
		// closed by back or by a touch outside.
		mGridView.dialog = new AlertDialog.Builder(new ContextThemeWrapper(mGridView.ba.context, android.R.style.Holo_Light_ButtonBar)).create();
		mGridView.dialog.setCancelable(true);
		mGridView.dialog.setCanceledOnTouchOutside(true);
		mGridView.panelLayout = new LinearLayout(mGridView.ba.context);
		mGridView.panelLayout.setOrientation(LinearLayout.VERTICAL);
		mGridView.panelLayout.setGravity(Gravity.CENTER);
		mGridView.panelLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		Drawable _background = null;
		if (_mBackground != null) {
			BitmapDrawable _bitmapDrawable = new BitmapDrawable();
			_bitmapDrawable.Initialize(_mBackground);
			_background = (Drawable) _bitmapDrawable.getObject();
		}
		mGridView.panelLayout.setBackgroundDrawable(_background);
		mGridView.textView = new TextView(mGridView.ba.context);
		mGridView.textView.setGravity(Gravity.CENTER);
		mGridView.textView.setText(message);
		mGridView.textView.setTextSize(16f);
		mGridView.textView.setTextColor(Color.YELLOW);
		mGridView.textView.setTypeface(Typeface.SERIF, Typeface.ITALIC);
		mGridView.panelLayout.addView(mGridView.textView);
		mGridView.dialog.setView(mGridView.panelLayout);
		mGridView.dialog.show();
		// 10000 ms after showing, the dismiss task closes the dialog if it is still open.
		mGridView.handler.postDelayed(mGridView.dismissTask, 10000);
	}
	
}

/*
 * Chooses one implementation when the class loads, based on SDK level, and routes WebView text
 * size and window UI option calls through it. From Ice Cream Sandwich on, text size becomes a
 * text-zoom percentage and UI options are passed to the Window; on older levels the
 * WebSettings.TextSize enum is used and UI option calls do nothing.
 */
package com.tt.ug.share.game;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class WebTextSizeHelper {
	static BaseImpl impl = null;
	
	@SuppressLint("InlinedApi")
    public static final int SPLIT_ACTION_BAR_WHEN_NARROW = ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW;
	
	/**
	 * Size codes for setTextSize; any other value falls back to normal size.
	 */
	public static final int SMALLER = 1;
	public static final int NORMAL = 2;
	public static final int LARGER = 3;
	public static final int LARGEST = 4;

	static {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			impl = new ApiLevel14Impl();
		}else{
			impl = new BaseImpl();
		}
	}
	
	// 1: SMALLER, 2: NORMAL, 3: LARGER, 4: LARGEST
	private static void setTextSize(WebView view, int size){
		impl.setTextSize(view, size);
	}
	
	private static void setUiOptions(Window window, int uiOptions){
		impl.setUiOptions(window, uiOptions);
	}

	private static void setUiOptions(Window window, int uiOptions, int featureId){
		impl.setUiOptions(window, uiOptions, featureId);
	}
	
	static class BaseImpl{
		public void setTextSize(WebView view, int size){
			WebSettings.TextSize textSize = WebSettings.TextSize.NORMAL;
			
			// There is no NORMAL case: code 2 and any unknown value keep the NORMAL default.
			switch(size){
			case LARGER:
				textSize = WebSettings.TextSize.LARGER;
				break;
			case SMALLER:
				textSize = WebSettings.TextSize.SMALLER;
				break;
			case LARGEST:
				textSize = WebSettings.TextSize.LARGEST;
				break;
			}
			view.getSettings().setTextSize(textSize);
		}

		public void setUiOptions(Window window, int uiOptions) {
			// Do nothing
		}

		public void setUiOptions(Window window, int uiOptions, int featureId) {
			// nothing
		}
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	static final class ApiLevel14Impl extends BaseImpl{
		@Override
		public void setTextSize(WebView view, int size){
			int textZoom = 100;

			// Codes map to zoom percentages: SMALLER 75, LARGER 125, LARGEST 150, and NORMAL or
			// anything else 100; e.g. size 3 sets a zoom of 125.
			switch(size){
			case LARGER:
				textZoom = 125;
				break;
			case LARGEST:
				textZoom = 150;
				break;
			case SMALLER:
				textZoom = 75;
				break;
			}
			view.getSettings().setTextZoom(textZoom);
		}

		@Override
		public void setUiOptions(Window window, int uiOptions) {
			// ICS以下不支持uiOptions为分离的ActionBar
            window.setUiOptions(uiOptions);
		}

		@Override
		public void setUiOptions(Window window, int uiOptions, int featureId) {
			// The two-argument form applies the options to the given feature id only.
			window.setUiOptions(uiOptions, featureId);
		}
	}
}

/*
 * Implements TabHost's content callback by returning a fresh blank View on the stored context for
 * any tag.
 */
package com.example.testtabsproject;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives every tab an empty view: the pages themselves are in the ViewPager.
 */
public class MyTabFactory implements TabHost.TabContentFactory {
	private final Context mContext;

	public MyTabFactory(Context context) {
		mContext = context;
	}

	public View createTabContent(String tag) {
		return new View(mContext);
	}
}

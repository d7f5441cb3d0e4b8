/*
 * Extends ShadowViewGroup, so TabHost keeps the ordinary view-group shadow behaviour. The nested
 * TabSpec shadow declares nothing.
 */
package com.example.testtabsproject;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost and TabSpec shadows keep tabs in a list of their own and add no
 * indicators to the TabWidget. These shadows replace them with nothing, so the framework's TabHost
 * runs as on a phone.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}

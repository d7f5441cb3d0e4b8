/*
 * Feeds the ViewPager from a fixed list of fragments: getItem returns the list entry at the page
 * index and getCount its size, so the list sets both order and page count.
 */
package com.example.testtabsproject;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The ViewPager's adapter: page i is fragments.get(i), in the order MainActivity builds them.
 */
public class MyPageAdapter extends FragmentPagerAdapter {
	/**
	 * The list is stored as given, not copied, so its size is the pager's page count.
	 */
	private List<Fragment> fragments;

	public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return this.fragments.get(position);
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}
}

/*
 * Supplies one ArticleListFragment page per channel, titled with the channel's name.
 */
package com.welrera.parenttodoctor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welrera.pd.Entity.SCTitileEntity;
import com.welrera.pd.eval.ArticleListFragment;

import java.util.ArrayList;
import java.util.List;

public final class GrowingChannelPagerAdapter extends FragmentPagerAdapter {
	private List<SCTitileEntity> channels;

	public GrowingChannelPagerAdapter(FragmentManager fm, ArrayList channels) {
		super(fm);
		// The list is kept without copying, so getCount follows the caller's list. The raw
		// ArrayList has to hold only SCTitileEntity objects.
		this.channels = channels;
	}

	public final int getCount() {
		return this.channels.size();
	}

	/**
	 * FragmentPagerAdapter calls this only when it has no fragment for the position yet, and each
	 * call builds a new one.
	 */
	public final Fragment getItem(int position) {
		SCTitileEntity channel = this.channels.get(position);
		return ArticleListFragment.newInstance(channel);
	}

	public final CharSequence getPageTitle(int position) {
		return this.channels.get(position).getChannel_name();
	}
}

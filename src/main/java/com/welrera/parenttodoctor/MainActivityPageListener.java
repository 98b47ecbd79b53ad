/*
 * Keeps the page-indicator dots in step with the ViewPager and shows a clickable hint on page 2
 * that leads to login.
 */
package com.welrera.parenttodoctor;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

final class MainActivityPageListener implements OnPageChangeListener
{
	MainActivityPageListener( MainActivity activity )
	{
		this.activity = activity;
	}
	
	final MainActivity activity;
	
	@Override
	public final void onPageScrollStateChanged( int state )
	{		
		
	}

	@Override
	public final void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
	{
		
	}

	@Override
	public final void onPageSelected( int position )
	{
		// The old highlighted dot is reset before the new one is marked, so currentDot must
		// already point at a dot before the first page change.
		activity.currentDot.setImageResource( R.drawable.green_circle );
		activity.dotViews.get( position ).setImageResource( R.drawable.green_ball );
		activity.currentDot = activity.dotViews.get( position );
		
		// Pages 0 and 1 hide the hint, page 2 shows it, and higher positions leave its visibility
		// unchanged.
		if ( position < 2 )
		{
			activity.hintText.setVisibility( View.GONE );
		}
		
		if ( position == 2 )
		{
			activity.hintText.setVisibility( View.VISIBLE );
			activity.hintText.setOnClickListener( new MainPageLoginClickListener( this ) );
		}
	}
}

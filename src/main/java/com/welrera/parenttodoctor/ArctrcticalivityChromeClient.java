/*
 * Mirrors WebView load progress onto the activity's SeekBar. When loading reaches 100, it swaps
 * the bar for the loading-more and comment views.
 */
package com.welrera.parenttodoctor;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.SeekBar;

final class ArctrcticalivityChromeClient extends WebChromeClient
{
	ArctrcticalivityChromeClient( Arctrcticalivity activity )
	{
		this.activity = activity;
		progressBar = ( SeekBar )activity.findViewById( R.id.seekBar1 );
	}
	
	final Arctrcticalivity activity;
	final SeekBar progressBar;
	
	@Override
	public final void onProgressChanged( WebView view , int newProgress )
	{
		super.onProgressChanged( view , newProgress );

		progressBar.setProgress( newProgress );
		if ( newProgress == 100 )
		{
			activity.findViewById( R.id.loadingmore ).setVisibility( View.VISIBLE );
			progressBar.setVisibility( View.GONE );
			activity.showCommentLayout.setVisibility( View.VISIBLE );
			// Comments are hidden and loaded only while the activity's firstLoad flag is set, and
			// this class never changes that flag.
			if ( activity.firstLoad )
			{
				activity.hideCommentForm();
				activity.loadComments();
			}
		}
	}
}

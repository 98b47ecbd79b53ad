/*
 * Shows WebView load progress on the detail activity's SeekBar, which is looked up once at
 * construction.
 */
package com.welrera.parenttodoctor;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.SeekBar;

final class MyEvalItemDetailChromeClient extends WebChromeClient
{
	MyEvalItemDetailChromeClient( MyEvalItemDetailActivity activity )
	{
		this.activity = activity;
		progressBar = ( SeekBar )activity.findViewById( R.id.seekBar1 );
	}
	
	final MyEvalItemDetailActivity activity;
	final SeekBar progressBar;
	
	@Override
	public final void onProgressChanged( WebView view , int newProgress )
	{
		super.onProgressChanged( view , newProgress );

		progressBar.setProgress( newProgress );
		// The bar hides at exactly 100 and reappears for any lower value, so starting a new page
		// load brings it back.
		if ( newProgress == 100 )
		{
			progressBar.setVisibility( View.GONE );
		}
		else
		{
			progressBar.setVisibility( View.VISIBLE );
		}
	}
}

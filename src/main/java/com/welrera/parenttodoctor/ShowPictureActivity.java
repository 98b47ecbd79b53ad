/*
 * Shows a single image in full, loaded through ImageLoader from the URL in the "showPicUrl" extra,
 * under a title bar. onClick is empty, and this activity registers no view with it.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrera.pd.Tools.UiHelper;

public class ShowPictureActivity extends Activity implements View.OnClickListener{
	
	String picUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_showpicture);
		picUrl = getIntent().getStringExtra("showPicUrl");
		UiHelper.getInstance().initTitleBar(this, "查看图片");
		ImageView pictureImage=(ImageView) findViewById(R.id.showPicImageView);
		
		ImageLoader.getInstance().displayImage(picUrl,pictureImage);
	}
	@Override
	public void onClick(View v) {
	}
}

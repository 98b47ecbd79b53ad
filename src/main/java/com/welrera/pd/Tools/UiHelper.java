/*
 * Builds shared screen pieces: a full-screen progress dialog with a message, a GIF loading
 * overlay, downsampled thumbnails, and title bars whose back button finishes the activity,
 * optionally returning a result. The title-bar methods go through a lazily created single instance
 * and hand the activity to FinishClickListener or ResultClickListener. They expect the activity's
 * layout to contain the titileTop bar with middleTitle and imageLeft.
 */
package com.welrera.pd.Tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrera.parenttodoctor.R;
import com.welrera.pd.MyView.GifView;

public final class UiHelper {
	private static UiHelper	instance	= null;

	public static ProgressDialog createProgressDialog(String loadingInfo, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int widthPixels = metrics.widthPixels;
		int heightPixels = metrics.heightPixels;

		View loadingView = LayoutInflater.from(context).inflate(R.layout.layout_progressbar, null);
		LinearLayout layout = (LinearLayout) loadingView.findViewById(R.id.dialog_view);

		TextView tips = (TextView) layout.findViewById(R.id.emptyView);
		tips.setText(loadingInfo);

		ProgressDialog progressDialog = new ProgressDialog(context, R.style.new_circle_progress1);
		// Showing first and only then setting the content view replaces the layout the dialog
		// installs on show; the view is sized to the full screen in pixels.
		progressDialog.show();
		progressDialog.setContentView(layout, new LinearLayout.LayoutParams(widthPixels, heightPixels));

		return progressDialog;
	}

	public static Bitmap loadThumbnail(String imageFile) {
		BitmapFactory.Options opts = new BitmapFactory.Options();

		// The first pass only reads the image size, without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageFile, opts);

		// Targets a width of 200 while keeping the aspect ratio. An 800x600 image gives height 150
		// and sample size round(600/150)=4, while 600x800 gives height 266 and round(600/200)=3.
		int height = 200 * opts.outHeight / opts.outWidth;
		opts.inSampleSize = (opts.outHeight > height || opts.outWidth > 200) ? (opts.outWidth > opts.outHeight ? Math
				.round((float) opts.outHeight / height) : Math.round(opts.outWidth / 200f)) : 1;
		opts.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(imageFile, opts);
	}

	public static View createGifLoading(Context context, String loadingInfo) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_progressbar_gif, null);

		// The context must be an Activity; the overlay is stacked over its existing content at
		// full size, and the view is returned to the caller.
		Activity activity = (Activity) context;
		activity.addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		GifView loading = (GifView) view.findViewById(R.id.loading);
		loading.start();

		TextView tips = (TextView) view.findViewById(R.id.emptyView);
		tips.setText(loadingInfo);

		return view;
	}

	public static UiHelper getInstance() {
		// Created on the first call and reused afterwards.
		if (instance == null) {
			instance = new UiHelper();
		}

		return instance;
	}

	public final void initTitleBar(Activity activity, String titleName) {
		RelativeLayout titleBar = (RelativeLayout) activity.findViewById(R.id.titileTop);
		TextView title = (TextView) titleBar.findViewById(R.id.middleTitle);
		ImageView back = (ImageView) titleBar.findViewById(R.id.imageLeft);

		title.setText(titleName);
		back.setOnClickListener(new FinishClickListener(UiHelper.this, activity));
	}

	public final void initTitleBarWithResult(Activity activity, String titleName, Intent intent) {
		RelativeLayout titleBar = (RelativeLayout) activity.findViewById(R.id.titileTop);
		TextView title = (TextView) titleBar.findViewById(R.id.middleTitle);
		ImageView back = (ImageView) titleBar.findViewById(R.id.imageLeft);

		title.setText(titleName);
		back.setOnClickListener(new ResultClickListener(UiHelper.this, activity, intent));
	}
}

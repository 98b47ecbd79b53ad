/*
 * Sets up process-wide services when the app starts: user storage, the image disk cache directory,
 * the global ImageLoader configuration and JPush. It also registers the lifecycle callbacks that
 * re-check the login. UserManager.init runs first, so code that later asks UserManager for the
 * current user finds it ready.
 */
package com.welrera.pd.app;

import android.app.Application;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.welrera.parenttodoctor.R;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.net.StoragePaths;

import java.io.File;

public class HApplcation extends Application{

	private static HApplcation instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		UserManager.init(getApplicationContext()); 

		// mkdirs also creates any missing parent folders, so the directory exists before
		// UnlimitedDiskCache is pointed at it.
		File cacheDir = new File(StoragePaths.cacheDir);
		if (!cacheDir.exists()){
			cacheDir.mkdirs();
		}
		// Queued image loads are taken first in, first out. The memory cache is an LRU capped at
		// 2*1024*1024 bytes, which is 2 MiB, and keeps a single size per image. The disk cache has
		// no size limit. The defaults show the professor placeholder while loading, for empty URIs
		// and on failure; adapters that pass their own options use theirs instead.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.tasksProcessingOrder(QueueProcessingType.FIFO)
		.denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(2*1024*1024))
		.diskCache(new UnlimitedDiskCache(cacheDir))
		.defaultDisplayImageOptions(new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.professor_default)
		.showImageForEmptyUri(R.drawable.professor_default)
		.showImageOnFail(R.drawable.professor_default).resetViewBeforeLoading(true)
		.cacheInMemory(true).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new SimpleBitmapDisplayer())
		.build()).build();
		// The adapters call ImageLoader.getInstance() to load images, so this runs in onCreate, before any list is
		// shown.
		ImageLoader.getInstance().init(config);
		JPushInterface.setDebugMode(false); 	//关闭日志
		JPushInterface.init(this);     		// 初始化 JPush

		// Registered after UserManager.init, since the callbacks ask UserManager for the current
		// user on resume.
		registerActivityLifecycleCallbacks(new  AppLifecycleCallbacks(this));
	}

}

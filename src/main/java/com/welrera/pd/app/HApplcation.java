package com.welrera.pd.app;

import android.app.Application;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.b.a.b.a.e;
import com.b.a.b.a.h;
import com.b.a.b.c.d;
import com.b.a.b.e_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.b.a.b.i;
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

		// UserManager is ready before the callbacks are registered, since they read the stored
		// user on the first resume.
		UserManager.init(getApplicationContext()); 

		// The cache directory is created before it is handed to the image configuration below.
		File cacheDir = new File(StoragePaths.cacheDir);
		if (!cacheDir.exists()){
			cacheDir.mkdirs();
		}
		// 2*1024*1024 is 2,097,152 bytes (2 MB).
		g_2 config = new i(this)
		.a(h.FIFO$2bbc75bd)
		.a().a(new com.b.a.a.b.a.b_2(2*1024*1024))
		.b().c().a(new com.b.a.a.a.a.b_2(cacheDir)).d()
		.e()
		.a(new e_2()
		.a(R.drawable.professor_default)
		.b(R.drawable.professor_default)
		.c(R.drawable.professor_default).a()
		.b().c()
		.d(e.IN_SAMPLE_POWER_OF_2$641b8ab2)
		.a(Bitmap.Config.ARGB_8888)
		.a(new d())
		.d()).f();
		// The adapters call f_2.a() to load images, so this runs in onCreate, before any list is
		// shown.
		f_2.a().a(config);
		JPushInterface.setDebugMode(false); 	//关闭日志
		JPushInterface.init(this);     		// 初始化 JPush

		registerActivityLifecycleCallbacks(new  AppLifecycleCallbacks(this));
	}

}

package com.welrera.pd.MyView;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * 圆形头像显示器：把加载好的图片裁成圆形显示
 */
public class RoundedBitmapDisplayer extends CircleBitmapDisplayer {
}

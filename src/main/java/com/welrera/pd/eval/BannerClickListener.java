/*
 * Opens the article screen for one banner, passing its article id as text and, when the banner
 * carries an article, that article's title, description and image address.
 */
package com.welrera.pd.eval;

import android.content.Intent;
import android.view.View;

import com.welrera.parenttodoctor.Arctrcticalivity;
import com.welrera.pd.Entity.ViewPagerEntity;

final class BannerClickListener implements View.OnClickListener {
	final HomeFragment home;
	private final ViewPagerEntity entity;
	
	BannerClickListener(HomeFragment home,ViewPagerEntity entity){
		this.home=home;
		this.entity=entity;
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent(home.getActivity(), Arctrcticalivity.class);
		intent.putExtra("aid", entity.getAid()+"");
		// Banners built by HomeFragment always have an article attached, but a banner without one
		// still opens the screen with only the id.
		if(entity.getCmodel()!=null){
			intent.putExtra("title", entity.getCmodel().getTitile());
			intent.putExtra("description", entity.getCmodel().getDescription());
			intent.putExtra("imageUrl", entity.getCmodel().getImgurl());
		}
		home.startActivity(intent);
	}

}

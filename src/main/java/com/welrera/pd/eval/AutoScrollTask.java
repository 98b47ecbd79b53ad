/*
 * Background loop that, every three seconds while the fragment's running flag stays true, asks the
 * fragment's handler to move the banner on one page; an interrupt ends it at once.
 */
package com.welrera.pd.eval;

final class AutoScrollTask implements Runnable{
	final HomeFragment home;
	
	AutoScrollTask(HomeFragment home){
		this.home=home;
	}
	
	@Override
	public void run() {
		while(home.running){
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				return;
			}
			//发送消息更新图片
			home.handler.sendEmptyMessage(0);
		}
	}
}

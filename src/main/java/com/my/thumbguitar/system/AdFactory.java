/*
 * Builds an ad view for a chosen provider and ad type and appends it to a container view in the
 * given activity. getAdAndShow passes the provider to a per-provider builder, which returns a view
 * or null. A null result, or an unmatched provider or type, leaves the layout untouched.
 */
package com.my.thumbguitar.system;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;

public class AdFactory {

	/**
	 * When false, getAdAndShow returns at once and no ad is built or inserted.
	 */
	private static final boolean AD_ON = true;

	// 广告商ID定义
	public static final int PROVIDER_BAIDU = 0;
	public static final int PROVIDER_TENCENT = 1;

	// 广告商1配置, Baidu
	public static final String BAIDU_API_KEY = "YOUR_BAIDU_API_KEY";
	public static final String BAIDU_AD_ID = "YOUR_BAIDU_AD_ID";
	
	// 广告商2配置, Tencent(腾讯广点通)
	private static final String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";
	// Banner类广告所需POS_ID
	private static final String TENCENT_BANNER_POS_ID = "YOUR_TENCENT_BANNER_POS_ID";
	
	// 广告类型定义
	public static final int TYPE_BANNER = 0;

	public static void getAdAndShow(Activity act, int containerID, int provider, int type) {
		
		if (!AD_ON) {
			return;
		}
		
		// 根据广告商，广告类型获取对应的广告对象
		View adView = null;
		// An unmatched provider leaves adView null, so the method returns before it touches the
		// layout.
		switch (provider) {
			// 百度广告
			case PROVIDER_BAIDU:
				adView = getAdFromBaidu(act, type);
				break;
			// 腾讯广告
			case PROVIDER_TENCENT:
				adView = getAdFromTencent(act, type);
				break;
		}
		
		// 没有可用的广告时不插入
		if (adView == null) {
			return;
		}
				
		// 将广告插入到布局中
		ViewGroup appxBannerContainer = (ViewGroup) act.findViewById(containerID);
		// The ad is appended as the last child of the container found by containerID.
		appxBannerContainer.addView(adView);

	}
	
	private static View getAdFromTencent(Activity act, int type) {
		View adView = null;
		switch (type) {
			case TYPE_BANNER:
				BannerView bv = new BannerView(act, ADSize.BANNER, TENCENT_APP_ID, TENCENT_BANNER_POS_ID);
				bv.setRefresh(30);
				bv.setADListener(new AbstractBannerADListener() {

					@Override
					public void onNoAD(int arg0) {
						
					}

					@Override
					public void onADReceiv() {
					}
				});
				// Loading starts before the view is attached, and getAdAndShow adds it to the
				// container afterwards.
				bv.loadAD();
				adView = bv;
				break;
		}
				
		return adView;
	}
	
	/**
	 * Returns null for every type, so PROVIDER_BAIDU never places an ad.
	 */
	private static View getAdFromBaidu(Activity act, int type) {
		return null;
	}
	
}

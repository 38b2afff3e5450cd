// Stand-in for Tencent's ad SDK (GDT), which no registry here serves: only what AdFactory uses.
// It reaches no ad network, so it stays an empty view and every load reports that there is no ad.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.view.View;

public class BannerView extends View {

	private static final int NO_AD = 501;

	private AbstractBannerADListener listener;

	public BannerView(Activity activity, ADSize size, String appId, String posId) {
		super(activity);
	}

	public void setRefresh(int seconds) {
	}

	public void setADListener(AbstractBannerADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		if (listener != null) {
			listener.onNoAD(NO_AD);
		}
	}
}

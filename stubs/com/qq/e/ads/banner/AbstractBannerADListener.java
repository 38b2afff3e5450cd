// Stand-in for Tencent's ad SDK (GDT), which no registry here serves: only what AdFactory uses.
package com.qq.e.ads.banner;

public abstract class AbstractBannerADListener {

	public abstract void onNoAD(int errorCode);

	public abstract void onADReceiv();
}

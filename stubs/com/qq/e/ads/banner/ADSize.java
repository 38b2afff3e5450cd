// Stand-in for Tencent's ad SDK (GDT), which no registry here serves: only what AdFactory uses.
package com.qq.e.ads.banner;

public enum ADSize {
	BANNER
}

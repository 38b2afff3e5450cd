/*
 * Shows the setting2 layout and has AdFactory load a banner ad into its bannerContainer view when
 * the activity is created.
 */
package com.my.thumbguitar;

import android.app.Activity;
import android.os.Bundle;

import com.my.thumbguitar.system.AdFactory;

public class TestAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting2);
		AdFactory.getAdAndShow(this, R.id.bannerContainer, AdFactory.PROVIDER_TENCENT, AdFactory.TYPE_BANNER);
	}
}

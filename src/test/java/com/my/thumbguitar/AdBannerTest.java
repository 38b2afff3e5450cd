/*
 * Opens the rhythm, chord and setting screens through their buttons on the play screen, and
 * TestAct directly, and checks that each one puts a BannerView first in its bannerContainer.
 */
package com.my.thumbguitar;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.banner.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each screen with a bannerContainer gets a banner.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

	private static void assertBanner(Activity activity) {
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.bannerContainer);
		// With the stub BannerView every load reports no ad, so this holds only while the view
		// stays in the container after that report.
		assertTrue(container.getChildAt(0) instanceof BannerView);
	}

	@Test
	public void screensShowTheBanner() throws Exception {
		PlayActivity play = AppDriver.startPlayScreen().get();
		assertBanner(AppDriver.click(play, R.id.button21, ChangeRhythmActivity.class));
		assertBanner(AppDriver.click(play, R.id.button22, ChangeChordActivity.class));
		assertBanner(AppDriver.click(play, R.id.button24, SettingActivity.class));
		assertBanner(AppDriver.start(TestAct.class, null));
	}
}

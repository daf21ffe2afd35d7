/*
 * Runs the launch intent through setup() of MainTabHostActivity, then reads the content intent of
 * the tab host's current spec through Robolectric shadows. That intent must name
 * WoWoDeskClockActivity, and it is passed unchanged to build that activity by hand. The clock
 * activity's list is checked, and its decor view is measured, laid out and drawn into a bitmap
 * that is written out as a PNG.
 */
package com.norbelia.ttclock;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Starts the app as the launcher does, checks that the main screen and its clock list came up, and
 * saves a picture of the clock list, the main screen's first tab, to target/main-screen.png. Under
 * Robolectric the tab host itself draws nothing and starts no tab, so the tab is started from its
 * content intent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherStartShowsTheClockList() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.norbelia.ttclock", MainTabHostActivity.class.getName());
		// setup() takes the activity through create, start and resume, so the tab host and its
		// specs exist before getTabHost is read.
		MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class, launch)
				.setup().get();
		ShadowTabHost tabs = Shadows.shadowOf(main.getTabHost());
		Intent first = Shadows.shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent();
		assertEquals(WoWoDeskClockActivity.class.getName(), first.getComponent().getClassName());
		// Giving the activity the tab's own intent means it gets any extras the tab host would
		// have passed.
		WoWoDeskClockActivity clocks = Robolectric.buildActivity(WoWoDeskClockActivity.class, first)
				.setup().get();
		assertEquals(1, clocks.clockList.size()); // the alarm that the database is seeded with
		View decor = clocks.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// Measuring with EXACTLY specs and laying out at the same 480 by 800 size makes the view
		// fill the bitmap. Without measure and layout the decor view has zero size and draws
		// nothing.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		decor.draw(new Canvas(bitmap));
		// The target folder must already exist, because FileOutputStream does not create folders
		// and throws FileNotFoundException if it is missing.
		try (FileOutputStream out = new FileOutputStream(new File("target", "main-screen.png"))) {
			// PNG is lossless, so the quality value of 100 has no effect here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

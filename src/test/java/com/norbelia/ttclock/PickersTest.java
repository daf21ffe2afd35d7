/*
 * Drives the date picker and the hour-minute picker the way a finger would, then checks how the
 * wheels move together and what each screen returns on confirm or cancel. It also builds the seek
 * bar and the slip button on their own and feeds them raw touches. pickerIntent puts the starting
 * Calendar in the same "Calendar" extra that the result is later read from. drag sends a slow drag
 * or a fling, then advances the main looper so the wheel comes to rest before anything is
 * asserted. field reads private state by reflection.
 */
package com.norbelia.ttclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvaria.mseekbar.MSeekBar;
import com.pelvaria.mseekbar.SeekListener;
import com.pelvaria.slipbutton.SlipButton;
import com.pelvaria.slipbutton.SlipListener;
import com.pelvaria.timepicker.WheelScrollListener;
import com.pelvaria.timepicker.WheelView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The date and time pickers, started as the settings screens start them, and the two controls.
 */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

	/** Item height of a wheel at the test's mdpi density. */
	private static final float ITEM = 36;

	/**
	 * The "Calendar" key is the one the tests below read back from the result intent, so a change
	 * here must match the picker on both sides.
	 */
	private static Intent pickerIntent(Class<?> picker, Calendar calendar) {
		return new Intent(RuntimeEnvironment.getApplication(), picker).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.putExtra("Calendar", calendar);
	}

	/** Drags the wheel up by the given number of items, one step every stepMillis, then lets it settle. */
	private static void drag(View view, float items, long stepMillis) {
		// The gesture starts at y 300 and moves upward, so a positive items value drags the wheel
		// forward and a negative one drags it back.
		float y = 300;
		long time = 0;
		view.dispatchTouchEvent(MotionEvent.obtain(0, time, MotionEvent.ACTION_DOWN, 10, y, 0));
		// Ten equal MOVE steps give a steady speed. For example, 1.3 items is 46.8 px in total, so
		// each step is 4.68 px, spread over 2000 ms at stepMillis 200; that is slow enough to
		// settle, while 12 items at 5 ms steps is a fling.
		for (int i = 1; i <= 10; i++) {
			time += stepMillis;
			view.dispatchTouchEvent(MotionEvent.obtain(0, time, MotionEvent.ACTION_MOVE, 10, y - ITEM * items * i / 10, 0));
		}
		// The UP comes one step after the last MOVE and at the same point, so the release speed
		// equals the drag speed and is not zero.
		view.dispatchTouchEvent(MotionEvent.obtain(0, time + stepMillis, MotionEvent.ACTION_UP, 10, y - ITEM * items, 0));
		// Ten seconds of virtual time runs every posted scroll and settle callback, so
		// getCurrentItem reports the item the wheel rests on and not one mid-animation.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
	}

	/**
	 * Only x matters to these horizontal controls; y stays at 10 and every event has time 0.
	 */
	private static void touch(View view, int action, float x) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
	}

	/**
	 * getDeclaredField searches only the object's own runtime class, not its superclasses, so the
	 * named field must be declared there.
	 */
	private static Object field(Object object, String name) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	@Test
	public void dateWheelsResizeTheDaysFollowTheWeekdayAndConfirmReturnsTheDate() throws Exception {
		ChooseTimeActivity picker = Robolectric.buildActivity(ChooseTimeActivity.class,
				pickerIntent(ChooseTimeActivity.class, new GregorianCalendar(2024, Calendar.JANUARY, 31))).setup().get();
		// The year wheel's index is the year minus 1935, so 2024 gives 89; month and day indices
		// count from zero, so January 31 gives 0 and 30.
		assertEquals(2024 - 1935, picker.yearWheel.getCurrentItem());
		assertEquals(0, picker.monthWheel.getCurrentItem());
		assertEquals(30, picker.dayWheel.getCurrentItem());
		// 2024-01-31 is a Wednesday
		assertEquals("星期三", field(picker.weekWheel, "label"));

		// February of the leap year 2024 has 29 days: day 31 falls back to 29, a Thursday
		drag(picker.monthWheel, 1.3f, 200);
		// A 1.3 item drag settles on the nearest item, one month on. Day index 30 is clamped to
		// 28, the 29th.
		assertEquals(1, picker.monthWheel.getCurrentItem());
		assertEquals(28, picker.dayWheel.getCurrentItem());
		assertEquals("星期四", field(picker.weekWheel, "label"));

		// February 2025 has 28: 2025-02-28 is a Friday
		drag(picker.yearWheel, 0.8f, 200);
		// A 0.8 item drag also rounds to one step, giving 2025 and index 90; the 29th no longer
		// exists there, so the day becomes index 27, the 28th.
		assertEquals(2025 - 1935, picker.yearWheel.getCurrentItem());
		assertEquals(27, picker.dayWheel.getCurrentItem());
		assertEquals("星期五", field(picker.weekWheel, "label"));

		// the day wheel back by one: the weekday follows
		drag(picker.dayWheel, -1.2f, 200);
		// Index 26 is February 27, 2025, and the weekday label is recomputed from it.
		assertEquals(26, picker.dayWheel.getCurrentItem());
		assertEquals("星期四", field(picker.weekWheel, "label"));

		// Confirm finishes with RESULT_OK and a Calendar in which day index 26 becomes
		// DAY_OF_MONTH 27.
		picker.findViewById(R.id.choose_time_confirm).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Calendar chosen = (Calendar) shadowOf(picker).getResultIntent().getSerializableExtra("Calendar");
		assertEquals(2025, chosen.get(Calendar.YEAR));
		assertEquals(Calendar.FEBRUARY, chosen.get(Calendar.MONTH));
		assertEquals(27, chosen.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void hourMinuteWheelsFlingPastTheEndSettleOnTheLastItemAndConfirmReturnsTheTime() {
		// Only the hour and minute are set. The hour and minute wheels start at exactly those
		// values, because their indices equal the values.
		Calendar time = Calendar.getInstance();
		time.set(Calendar.HOUR_OF_DAY, 7);
		time.set(Calendar.MINUTE, 45);
		HourMinuteTimeActivity picker = Robolectric.buildActivity(HourMinuteTimeActivity.class,
				pickerIntent(HourMinuteTimeActivity.class, time)).setup().get();
		assertEquals(7, picker.hourWheel.getCurrentItem());
		assertEquals(45, picker.minuteWheel.getCurrentItem());

		final List<String> heard = new ArrayList<String>();
		// The listener logs the item at both ends of a scroll, so the expected list proves that
		// one fling gives exactly one start at 45 and one finish at 59.
		picker.minuteWheel.addScrollingListener(new WheelScrollListener() {
			@Override
			public void onScrollStarted(WheelView wheel) {
				heard.add("started " + wheel.getCurrentItem());
			}

			@Override
			public void onScrollFinished(WheelView wheel) {
				heard.add("finished " + wheel.getCurrentItem());
			}
		});
		// a fast flick of 12 items from 45 flies past 59 and stops there
		drag(picker.minuteWheel, 12, 5);
		// 45 plus 12 would be 57 before any fling momentum. The fast release carries the wheel
		// further, and it stops at the last item, 59, instead of wrapping round.
		assertEquals(59, picker.minuteWheel.getCurrentItem());
		assertEquals("[started 45, finished 59]", heard.toString());

		drag(picker.hourWheel, 2.4f, 200);
		// A slow 2.4 item drag rounds to two steps, from 7 to 9.
		assertEquals(9, picker.hourWheel.getCurrentItem());

		picker.findViewById(R.id.hour_minute_confirm).performClick();
		// The result combines both wheels: hour 9 and the minute 59 left by the fling.
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Calendar chosen = (Calendar) shadowOf(picker).getResultIntent().getSerializableExtra("Calendar");
		assertEquals(9, chosen.get(Calendar.HOUR_OF_DAY));
		assertEquals(59, chosen.get(Calendar.MINUTE));
	}

	@Test
	public void cancelReturnsNothing() {
		// Both pickers are set up before any click, and cancels pairs each one with its own cancel
		// button by index.
		Activity[] pickers = {
				Robolectric.buildActivity(ChooseTimeActivity.class,
						pickerIntent(ChooseTimeActivity.class, Calendar.getInstance())).setup().get(),
				Robolectric.buildActivity(HourMinuteTimeActivity.class,
						pickerIntent(HourMinuteTimeActivity.class, Calendar.getInstance())).setup().get() };
		int[] cancels = { R.id.choose_time_cancel, R.id.hour_minute_cancel };
		for (int i = 0; i < pickers.length; i++) {
			pickers[i].findViewById(cancels[i]).performClick();
			assertTrue(pickers[i].isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(pickers[i]).getResultCode());
			// On cancel no result intent is set at all, so a caller must not expect a Calendar.
			assertNull(shadowOf(pickers[i]).getResultIntent());
		}
	}

	@Test
	public void seekBarReadsItsAttributesAndReportsATouchAndADrag() {
		Context context = RuntimeEnvironment.getApplication();
		// The attribute values arrive as strings, as they would from XML. The starting progress of
		// 30 is replaced by the first touch.
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.progress, "30")
				.addAttribute(R.attr.max, "200").addAttribute(R.attr.background, "#ff102030").build();
		MSeekBar bar = new MSeekBar(context, attrs);
		final List<String> heard = new ArrayList<String>();
		bar.setSeekListener(new SeekListener() {
			@Override
			public void startTrackingTouch(MSeekBar seekBar) {
				heard.add("start");
			}

			@Override
			public void progressChanged(MSeekBar seekBar, int progress, boolean fromUser) {
				heard.add(progress + " " + fromUser);
			}

			@Override
			public void stopTrackingTouch(MSeekBar seekBar) {
				heard.add("stop");
			}
		});
		// twice the size of its 100 x 24 art: the track runs from x 12 to 188
		bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
		// Layout gives the bar its 200 px width, which the touch handler needs to turn x into
		// progress.
		bar.layout(0, 0, 200, 48);
		// DOWN at x 100 maps to (100 − 12) / 176 × 200 = 100. It is reported before "start", so
		// progressChanged comes ahead of startTrackingTouch.
		touch(bar, MotionEvent.ACTION_DOWN, 100);
		// x 199 lies past the track end at 188 and clamps to the max, 200; x 5 lies before the
		// start at 12 and clamps to 0.
		touch(bar, MotionEvent.ACTION_MOVE, 199);
		touch(bar, MotionEvent.ACTION_MOVE, 5);
		// The UP at the same x as the last MOVE adds only "stop" and no further progress.
		touch(bar, MotionEvent.ACTION_UP, 5);
		// the middle of a 0..200 bar is 100, its right end the max of 200 from the layout
		assertEquals("[100 true, start, 200 true, 0 true, stop]", heard.toString());
	}

	@Test
	public void slipButtonFlipsOnAndOffByTouch() throws Exception {
		// An empty attribute set leaves every setting at its default.
		SlipButton button = new SlipButton(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().build());
		final List<Boolean> heard = new ArrayList<Boolean>();
		button.setSlipListener(new SlipListener() {
			@Override
			public void onStateChanged(boolean checked) {
				heard.add(checked);
			}
		});
		// its art is 80 pixels wide: lifting on the right half turns it on, on the left half off
		touch(button, MotionEvent.ACTION_DOWN, 10);
		touch(button, MotionEvent.ACTION_MOVE, 60);
		touch(button, MotionEvent.ACTION_UP, 70);
		assertEquals(true, field(button, "checked"));
		touch(button, MotionEvent.ACTION_DOWN, 70);
		touch(button, MotionEvent.ACTION_UP, 15);
		assertEquals(false, field(button, "checked"));
		// Each flip calls the listener once with the new state.
		assertEquals("[true, false]", heard.toString());
	}
}

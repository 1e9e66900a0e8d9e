/*
 * Drives MainActivity and DetailsActivity under Robolectric. It checks the dish list of each tab,
 * row recycling, the details screen, Taiwan-locale conversion, the back-key exit dialog, and the
 * ad calls made visible by the stub Feiwo classes. Each test starts from a fresh activity built in
 * start(). Lists load behind a ProgressDialog, so tests call idleUntilLoaded before reading rows,
 * which come back as getItem maps keyed "name", "imgUrl" and "menu".
 */
package org.vv.menu.own;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.vv.vo.Menu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private ListView list;

	@Before
	public void start() {
		// setup() runs create, start and resume, so the banner and the spinner already exist when
		// a test begins.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		list = (ListView) activity.findViewById(R.id.lv_1);
	}

	/** Handles what is queued, then waits for the loader thread until the spinner closes. */
	private void idleUntilLoaded() throws InterruptedException {
		shadowOf(getMainLooper()).idle();
		// Polls at most 500 times with 10 ms sleeps, about five seconds, running main-looper work
		// after each sleep so the loader's result can close the spinner; a timeout is not reported
		// here but surfaces as a failed assertion later.
		for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> row(int position) {
		// The cast is unchecked because getItem returns Object.
		return (Map<String, Object>) list.getAdapter().getItem(position);
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add((String) row(i).get("name"));
		}
		return names;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int imageWidth(View row) {
		ImageView image = (ImageView) row.findViewById(R.id.iv_logo);
		// Expects a BitmapDrawable, so an image that is missing or failed to decode ends the test
		// with an exception, not an assertion failure.
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void startShowsBannerAndSpinnerThenFirstTab() throws Exception {
		LinearLayout ad = (LinearLayout) activity.findViewById(R.id.ad_layout);
		assertEquals("广告", ((TextView) ad.getChildAt(0)).getText().toString());
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner instanceof ProgressDialog);
		idleUntilLoaded();
		assertFalse(spinner.isShowing());
		assertEquals(Arrays.asList("红烧肉", "鱼香肉丝"), names());
	}

	@Test
	public void tabsListTheirFilesAndMarkTheClickedButton() throws Exception {
		idleUntilLoaded();
		int[] buttons = {R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4};
		String[] firstDishes = {"红烧肉", "拍黄瓜", "西红柿鸡蛋汤", "葱油饼"};
		// Walks the tabs from last to first, so every click changes the tab; after each load only
		// the clicked button may carry button_sel.
		for (int tab = 3; tab >= 0; tab--) {
			activity.findViewById(buttons[tab]).performClick();
			idleUntilLoaded();
			assertEquals(firstDishes[tab], names().get(0));
			for (int b = 0; b < 4; b++) {
				assertEquals(b == tab ? R.drawable.button_sel : R.drawable.button,
						shadowOf(activity.findViewById(buttons[b]).getBackground()).getCreatedFromResId());
			}
		}
		// Tab three was already loaded in the loop, so revisiting it must refill the list after
		// one idle, with no new spinner and a fresh adapter.
		Dialog lastSpinner = ShadowDialog.getLatestDialog();
		ListAdapter before = list.getAdapter();
		activity.findViewById(R.id.btn_3).performClick();
		shadowOf(getMainLooper()).idle();
		assertSame(lastSpinner, ShadowDialog.getLatestDialog());
		assertNotSame(before, list.getAdapter());
		assertEquals(Arrays.asList("西红柿鸡蛋汤", "紫菜蛋花汤"), names());
	}

	@Test
	public void rowsShowImageAndNameAndAreRecycled() throws Exception {
		idleUntilLoaded();
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("鱼香肉丝", text(row, R.id.tv_name));
		// Dish and step images are expected to decode 40 pixels wide.
		assertEquals(40, imageWidth(row));
		// Passing the row back as convertView must return that same view, with its text replaced.
		assertSame(row, list.getAdapter().getView(0, row, list));
		assertEquals("红烧肉", text(row, R.id.tv_name));
	}

	@Test
	public void rowOpensDetailsWithStepsInOrderAndBackCloses() throws Exception {
		idleUntilLoaded();
		// Clicking position 0 must start DetailsActivity; the captured intent is then used to
		// build the details screen directly.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
		ListView steps = (ListView) details.findViewById(R.id.lv_details);
		assertEquals(3, steps.getAdapter().getCount());
		View step = steps.getAdapter().getView(2, null, steps);
		assertEquals("3", text(step, R.id.tv_sid));
		assertEquals("加酱油、葱姜和热水，小火炖一个钟头后收汁。", text(step, R.id.tv_name));
		assertEquals(40, imageWidth(step));
		details.findViewById(R.id.btn_back).performClick();
		assertTrue(details.isFinishing());
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void taiwanLocaleTurnsNamesAndStepsTraditional() throws Exception {
		idleUntilLoaded();
		assertEquals(Arrays.asList("紅燒肉", "魚香肉絲"), names());
		// Image paths stay as written and are not converted.
		assertEquals("image/hongshaorou.png", row(0).get("imgUrl"));
		Map<String, String> step = ((Menu) row(0).get("menu")).getList().get(0);
		assertEquals("1", step.get("sid"));
		assertEquals("五花肉切塊，冷水下鍋焯水後撈出。", step.get("txt"));
		assertEquals("image/hongshaorou_1.png", step.get("subImgUrl"));
	}

	private AlertDialog pressBack(KeyEvent event) {
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, event));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void backKeyOpensExitDialogWhoseButtonsWork() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		AlertDialog dialog = pressBack(back);
		assertTrue(dialog.isShowing());
		// A repeated back press must return the dialog that is already showing, not open a second
		// one.
		assertSame(dialog, pressBack(KeyEvent.changeTimeRepeat(back, back.getEventTime(), 1)));

		click(dialog, AlertDialog.BUTTON_NEUTRAL);
		assertFalse(dialog.isShowing());
		assertEquals("market://details?id=org.vv.menu.own",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// From here Robolectric throws when no activity resolves an intent, so the next neutral
		// click checks that a missing market app leaves the activity running and still closes the
		// dialog.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		dialog = pressBack(back);
		click(dialog, AlertDialog.BUTTON_NEUTRAL);
		assertFalse(dialog.isShowing());

		dialog = pressBack(back);
		// Opens the app wall, which in the stub only shows the toast checked next; the activity
		// must stay open.
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertEquals("应用推荐", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// Only the positive button finishes the activity.
		click(pressBack(back), AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void someResumesShowTheInterstitialAfterOneSecond() {
		List<?> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		int shown = 0;
		// Across 200 pause-resume cycles the interstitial must appear on some resumes but not on
		// all of them.
		for (int i = 0; i < 200; i++) {
			controller.pause().resume();
			int before = toasts.size();
			// Nothing may show before 999 ms; one more millisecond, exactly one second after
			// resume, lets the delayed show run.
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(999));
			assertEquals(before, toasts.size());
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
			if (toasts.size() > before) {
				assertEquals("插屏广告", ShadowToast.getTextOfLatestToast());
				shown++;
			}
		}
		assertTrue(shown > 0 && shown < 200);
	}
}

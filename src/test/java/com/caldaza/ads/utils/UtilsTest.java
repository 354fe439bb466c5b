/*
 * Robolectric tests of the ads Utils helpers: JSON checks, advertising id lookup and caching,
 * device and network facts, bitmap encoding, checksums, ad image sizing on a fixed screen,
 * launching an app or falling back to its store page, and number formatting. Native graphics mode
 * makes bitmaps really encode and decode their pixels, which the round-trip test needs.
 */
package com.caldaza.ads.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.google.android.gms.ads.identifier.AdvertisingIdService;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Runs the lookup on a worker thread while this thread idles the main looper, because service
	 * connection callbacks are delivered on the main looper, which the test thread owns; without
	 * the pumping the worker would wait on a callback that is never delivered.
	 */
	private String advertisingId() throws Exception {
		FutureTask<String> id = new FutureTask<>(() -> Utils.getAdvertisingID(app));
		new Thread(id).start();
		while (!id.isDone()) {
			ShadowLooper.idleMainLooper();
		}
		return id.get();
	}

	/**
	 * The red corner pixel keeps the image from being uniform, so a pixel comparison after a round
	 * trip checks real content.
	 */
	private Bitmap image(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixel(0, 0, Color.RED);
		return bitmap;
	}

	@Test
	public void json() {
		// Only text that parses as the matching JSON type counts; empty text and null give false
		// rather than an error.
		assertTrue(Utils.isJSONObject("{\"coins\":5}"));
		assertFalse(Utils.isJSONObject("[1,2]"));
		assertFalse(Utils.isJSONObject(""));
		assertTrue(Utils.isJSONArray("[1]"));
		assertFalse(Utils.isJSONArray("{}"));
		assertFalse(Utils.isJSONArray(null));
	}

	@Test
	public void advertisingIdIsCachedAfterTheFirstLookup() throws Exception {
		// The same action and package that AdvertisingIdClient binds to.
		Intent service = new Intent("com.google.android.gms.ads.identifier.service.START")
				.setPackage("com.google.android.gms");
		// A failing bind must give null rather than an exception.
		shadowOf(app).setThrowInBindService(new SecurityException("no Play services"));
		assertNull(advertisingId());

		shadowOf(app).setThrowInBindService(null);
		// Routes that bind to the stub service, which answers with a random UUID.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service,
				new ComponentName("com.google.android.gms", "AdvertisingIdService"),
				new AdvertisingIdService());
		String id = advertisingId();
		assertFalse(id.isEmpty());
		// With binding failing again the same id still comes back, so the first successful id is
		// cached while the earlier failure was not.
		shadowOf(app).setThrowInBindService(new SecurityException("no Play services"));
		assertEquals(id, advertisingId());
	}

	@Test
	public void deviceFacts() {
		assertEquals("android-15", Utils.getVersionOS(app));
		// Expected to follow the default locale's language code.
		assertEquals(Locale.getDefault().getLanguage(), Utils.getLanguage(app));
		ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, true);
		// getNetworkType is expected to return the active network's type name, so that name is set
		// on the shadow info directly.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(manager).setActiveNetworkInfo(wifi);
		assertEquals("WIFI", Utils.getNetworkType(app));
		// With no active network the type must be null.
		shadowOf(manager).setActiveNetworkInfo(null);
		assertNull(Utils.getNetworkType(app));
	}

	@Test
	public void bitmapsThroughBytesAndBase64() {
		Bitmap original = image(3, 2);
		byte[] png = Utils.getBytesFromBitmap(original);
		Bitmap back = Utils.getBitmapfromBytes(png);
		// sameAs compares size, config and every pixel, so the bytes must carry the image without
		// loss.
		assertTrue(original.sameAs(back));

		Bitmap decoded = Utils.decodeBase64(Base64.encodeToString(png, Base64.DEFAULT));
		// A 3x2 image lets these checks catch swapped width and height.
		assertEquals(3, decoded.getWidth());
		assertEquals(2, decoded.getHeight());
		// Bytes that are valid Base64 but not an image must decode to null.
		assertNull(Utils.decodeBase64(Base64.encodeToString("no image".getBytes(), 0)));
	}

	@Test
	public void checksums() {
		// Expected digests are lowercase hex, 40 digits for SHA-1 and 32 for MD5; the MD5 one
		// begins with 00, so leading zeros must be kept.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Utils.getSHACheckSum("abc"));
		assertEquals("00411460f7c92d2124a67ea0f4cb5f85",
				Utils.getMD5CheckSumFromByteArray("363".getBytes()));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void adImageSizes() {
		// The qualifiers give a 360x640 dp screen at density 3, which is 1080x1920 px; the sizes
		// below are in pixels.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Popup sizes keep the image's shape: the square comes out as 900x900, and 500x2000 is
		// scaled by 0.87 to 435x1740, still 1:4.
		assertArrayEquals(new float[] {900, 900},
				Utils.getProperSizeForPopupImage(activity, image(1000, 1000)), 0.01f);
		assertArrayEquals(new float[] {435, 1740},
				Utils.getProperSizeForPopupImage(activity, image(500, 2000)), 0.01f);
		// The featured image fills the 1080 px width, and its height scales by the same factor of
		// 2.7, from 100 to 270.
		assertArrayEquals(new float[] {1080, 270},
				Utils.getProperSizeForFeaturedImage(activity, image(400, 100)), 0.01f);
	}

	@Test
	public void packagesAreLaunchedOrOpenedInTheStore() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(app.getPackageName(), Utils.getPackageName(activity));
		ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
		// A MAIN/LAUNCHER filter lets the package manager find a launch activity for the fake
		// game.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);

		assertTrue(Utils.isPackageInstalled(app, game.getPackageName()));
		Utils.launchApplication(app, game.getPackageName());
		// checkInstall reports the latest launchApplication outcome: 1 when the package was
		// launched, 0 when its store page was opened.
		assertEquals("1", Utils.checkInstall());
		assertEquals(game, shadowOf(app).getNextStartedActivity().getComponent());

		assertFalse(Utils.isPackageInstalled(app, "com.example.missing"));
		Utils.launchApplication(app, "com.example.missing");
		assertEquals("0", Utils.checkInstall());
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals("https://play.google.com/store/apps/details?id=com.example.missing", store.getDataString());
		// The store page is started from the application context rather than an activity, which
		// Android allows only with FLAG_ACTIVITY_NEW_TASK.
		assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void numbersAndDays() {
		assertEquals("500,000", Utils.fomartNumber("500000"));
		// 1234567.6 comes out as 1,234,568, so the fraction is rounded, not cut off, and groups of
		// three are split by commas.
		assertEquals("1,234,568", Utils.fomartNumber("1234567.6"));
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), Utils.getCurrentDayOfYear());
	}
}

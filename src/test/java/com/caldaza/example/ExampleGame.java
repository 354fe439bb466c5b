/*
 * Walks through one game session and prints what happens instead of asserting: the SDK is
 * initialised against a fake Play services package and a mock game server, a PayPal receipt is
 * sent with stored area and role ids, Google sign-in is started, and LogoutTask clears the stored
 * ids and cookies.
 */
package com.caldaza.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.webkit.CookieManager;

import com.caldaza.CaldaZaSDK;
import com.caldaza.api.LogoutTask;
import com.caldaza.api.ProcessPaypalReceiptTask;
import com.caldaza.component.GoogleAuthManager;
import com.caldaza.utils.Preference;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A game's use of the SDK, with Robolectric as its Android device and MockWebServer as its game
 * server. Run it with: mvn -q test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
	@Test
	public void play() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		// Play services must be installed before init, or the client stub fails to connect and
		// starts its store-page resolution instead.
		shadowOf(game.getPackageManager()).installPackage(playServices);
		MockWebServer server = new MockWebServer();
		server.enqueue(new MockResponse().setBody("receipt accepted"));
		server.start();
		String url = server.url("/").toString();
		// The server must be started before init so that its URL exists.
		CaldaZaSDK.init(game, url);

		// The receipt request sends these as its areaid and roleid fields.
		Preference.putString(game, "areaid", "3");
		Preference.putString(game, "roleid", "1001");
		CountDownLatch answered = new CountDownLatch(1);
		new ProcessPaypalReceiptTask("PAYID-123", new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					System.out.println("callback got: " + response.code() + " " + response.body().string());
				} catch (Exception e) {
					System.out.println("callback could not read the body: " + e);
				}
				answered.countDown();
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				System.out.println("callback failed: " + t);
				answered.countDown();
			}
		}).execute().get();
		// Waits up to 10 seconds for either callback; the result is not checked, so a timeout just
		// moves on.
		answered.await(10, TimeUnit.SECONDS);
		// takeRequest blocks until the server has recorded a request.
		System.out.println("server received: " + server.takeRequest().getBody().readUtf8());

		GoogleAuthManager.getInstance().login(game);
		System.out.println("sign-in intent: " + shadowOf(game).getNextStartedActivityForResult().intent);

		// A cookie set here lets the printout show LogoutTask removing it.
		CookieManager.getInstance().setCookie(url, "session=1");
		new LogoutTask().execute().get();
		System.out.println("after LogoutTask: areaid=" + Preference.getString(game, "areaid")
				+ " roleid=" + Preference.getString(game, "roleid")
				+ " cookies=" + CookieManager.getInstance().getCookie(url));
		server.shutdown();
	}
}

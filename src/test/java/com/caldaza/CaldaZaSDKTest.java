/*
 * Robolectric tests of the SDK against stubbed Play services and MockWebServer: init connects
 * Google sign-in, a failed connection is resolved and retried, logout and LogoutTask end the
 * session, and a PayPal receipt is posted with the stored area and role ids. CaldaZaSDK keeps its
 * state in static fields, so each test calls init itself with the server address it needs.
 */
package com.caldaza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.CookieManager;

import com.caldaza.api.LogoutTask;
import com.caldaza.api.ProcessPaypalReceiptTask;
import com.caldaza.component.GoogleAuthManager;
import com.caldaza.utils.Preference;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class CaldaZaSDKTest {
	/**
	 * The package name the GoogleApiClient stub looks up to decide whether connect succeeds.
	 */
	private static final String GMS = "com.google.android.gms";
	private final GoogleAuthManager google = GoogleAuthManager.getInstance();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Installs or removes that package in the shadow package manager; the stub client connects
	 * only when it is present and otherwise fails with a store-page resolution.
	 */
	private void setPlayServices(boolean installed) {
		if (installed) {
			PackageInfo info = new PackageInfo();
			info.packageName = GMS;
			shadowOf(activity.getPackageManager()).installPackage(info);
		} else {
			shadowOf(activity.getPackageManager()).removePackage(GMS);
		}
	}

	/**
	 * Reads GoogleAuthManager's private client by reflection and asks the stub whether it is
	 * connected.
	 */
	private boolean googleConnected() throws Exception {
		Field client = GoogleAuthManager.class.getDeclaredField("mGoogleApiClient");
		client.setAccessible(true);
		return ((GoogleApiClient) client.get(google)).isConnected();
	}

	@Test
	public void initReadiesGoogleSignIn() throws Exception {
		setPlayServices(true);
		CaldaZaSDK.init(activity, "http://localhost/");
		// init must keep the application context, not the activity itself.
		assertEquals(RuntimeEnvironment.getApplication(), CaldaZaSDK.getApplicationContext());
		// init reaches Google sign-in through GameConfigManager.init, and the stub connects
		// synchronously, so the client is already connected here.
		assertTrue(googleConnected());

		google.login(activity);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(0, started.requestCode);
		assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", started.intent.getAction());
		// An answer carrying the account extra counts as a successful sign-in in the Auth stub.
		google.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra(Auth.EXTRA_ACCOUNT, "a"));
	}

	@Test
	public void failedConnectionResolvesThenReconnects() throws Exception {
		google.onActivityResult(123, Activity.RESULT_CANCELED, null); // ends an earlier test's resolution
		// Without Play services the stub fails to connect, and init is expected to start the
		// failure's resolution with request code 123.
		setPlayServices(false);
		CaldaZaSDK.init(activity, "http://localhost/");
		ShadowActivity.IntentForResult resolution = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(123, resolution.requestCode);
		assertEquals("https://play.google.com/store/apps/details?id=" + GMS,
				resolution.intent.getDataString());
		assertFalse(googleConnected());

		// Once the package is installed, an OK answer for request 123 must make the manager
		// connect again.
		setPlayServices(true);
		google.onActivityResult(123, Activity.RESULT_OK, null);
		assertTrue(googleConnected());
	}

	@Test
	public void logoutSignsOutAndDisconnectsOnlyAConnectedClient() throws Exception {
		setPlayServices(true);
		CaldaZaSDK.init(activity, "http://localhost/");
		// Signs in first so signOut has a signed-in flag to clear.
		google.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra(Auth.EXTRA_ACCOUNT, "a"));
		// The Auth stub's private flag, read by reflection, shows whether signOut ran.
		Field signedIn = Auth.SignInApi.class.getDeclaredField("signedIn");
		signedIn.setAccessible(true);
		google.logout();
		assertFalse(signedIn.getBoolean(Auth.GoogleSignInApi));
		assertFalse(googleConnected());
		// The stub's signOut throws on a disconnected client, so this second call passing shows
		// logout skips signOut once disconnected.
		google.logout();
		assertFalse(googleConnected());
	}

	@Test
	public void logoutTaskClearsSession() throws Exception {
		setPlayServices(true);
		CaldaZaSDK.init(activity, "http://localhost/");
		// Every key LogoutTask must remove; each is filled first so a null afterwards proves
		// removal.
		String[] keys = {"shared_pref_cookies", "caldaza_maccess_token", "caldaza_token_expire",
				"roleid", "rolename", "areaid", "areaname"};
		for (String key : keys) {
			Preference.putString(activity, key, "v");
		}
		CookieManager.getInstance().setCookie("http://localhost/", "session=1");

		// get() blocks until the task finishes, so the checks below see all its effects.
		new LogoutTask().execute().get();
		for (String key : keys) {
			assertNull(key, Preference.getString(activity, key));
		}
		assertNull(CookieManager.getInstance().getCookie("http://localhost/"));
		assertFalse(googleConnected());
	}

	@Test
	public void paypalReceiptReachesServer() throws Exception {
		MockWebServer server = new MockWebServer();
		// One queued answer for the single request this test expects.
		server.enqueue(new MockResponse().setBody("accepted"));
		server.start();
		// Points the API base URL at the mock server; server.url("/") already ends in a slash.
		CaldaZaSDK.init(activity, server.url("/").toString());
		// The stored ids the receipt task must send as its areaid and roleid fields.
		Preference.putString(activity, "areaid", "7");
		Preference.putString(activity, "roleid", "42");
		List<Response<ResponseBody>> got = new ArrayList<>();
		// The callback may run on another thread, so the test waits on this latch rather than on
		// the task alone.
		CountDownLatch done = new CountDownLatch(1);

		new ProcessPaypalReceiptTask("R-1", new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				got.add(response);
				done.countDown();
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				// Counting down on failure too keeps await from waiting out its timeout; got then
				// stays empty and get(0) fails the test.
				done.countDown();
			}
		}).execute().get();

		// Gives null after 10 seconds rather than blocking forever if no request arrived.
		RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
		assertEquals("/paypal", request.getPath());
		// The form fields appear in the order processPaypalPayment declares them: receipt, areaid,
		// roleid.
		assertEquals("receipt=R-1&areaid=7&roleid=42", request.getBody().readUtf8());
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals("accepted", got.get(0).body().string());
		server.shutdown();
	}
}

/*
 * Static helpers for an ads component: JSON shape checks, device and network facts, hashing to
 * hex, Base64 and PNG conversion of bitmaps, image sizing against the screen, and opening an app
 * or its store page. Two static fields keep state between calls: the advertising ID cached by
 * getAdvertisingID, and the install flag that launchApplication writes and checkInstall() reads.
 * No other method depends on an earlier call.
 */
package com.caldaza.ads.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	/**
	 * Parses the whole string as a JSON object and reports whether that worked. Null or empty text
	 * returns false without parsing, and a JSONException from malformed text becomes false.
	 */
	public static boolean isJSONObject(String json) {
		boolean valid = false;
		if (!TextUtils.isEmpty(json)) {
			try {
				new JSONObject(json);
				valid = true;
			} catch (JSONException e) {
			}
		}

		return valid;
	}

	/**
	 * Same check as isJSONObject, but for an array, so text such as {"a":1} gives false here.
	 */
	public static boolean isJSONArray(String json) {
		boolean valid = false;
		if (!TextUtils.isEmpty(json)) {
			try {
				new JSONArray(json);
				valid = true;
			} catch (JSONException e) {
			}
		}

		return valid;
	}

	/**
	 * Shared cache for getAdvertisingID; it stays null until a lookup succeeds.
	 */
	private static String advertisingId;

	/**
	 * Returns the cached ID when it is non-empty. Otherwise it fetches the ID on a new thread and
	 * blocks in join() until that thread ends. A lookup that throws leaves the field unchanged, so
	 * a first failure returns null.
	 */
	public static String getAdvertisingID(final Context context) {

		if (!TextUtils.isEmpty(advertisingId)) {
			return advertisingId;
		} else {
			// We need a thread to get advertiser ID because it is not allowed
			// in
			// main thread.
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient
								.getAdvertisingIdInfo(context);
						String id = adInfo.getId();
						Log.i("Google Advertising id:", "GA ID :" + id);
						advertisingId = id;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			thread.start();

			try {
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return advertisingId;
		}
	}

	// get version os android
	public static String getVersionOS(Context context) {

		String version_os = Build.VERSION.RELEASE;
		Log.d("version OS :", "version OS :" + version_os);
		return "android-" + version_os;
	}

	// get network type
	public static String getNetworkType(Context context) {

		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
		// No active network (offline or airplane mode): there is no type.
		if (networkInfo == null) {
			return null;
		}
		String type_Network = networkInfo.getTypeName();
		Log.d("type network :", "type network :" + type_Network);
		return type_Network;
	}

	// get language device
	public static String getLanguage(Context context) {

		String language_device = Locale.getDefault().getLanguage();
		Log.d("language device :", "language device :" + language_device);
		return language_device;
	}

	// decode a base64 string into a bitmap
	public static Bitmap decodeBase64(String base64String) {

		// Returns null when the bytes are not a decodable image.
		byte[] decodedByte = Base64.decode(base64String, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(decodedByte, 0,
				decodedByte.length);
	}

	// get SHA Check Sum
	public static String getSHACheckSum(String passedString) {
		try {
			// Hashes the string's bytes in the platform default charset. A null argument throws
			// NullPointerException; null is returned only when SHA1 is unavailable.
			MessageDigest md = MessageDigest.getInstance("SHA1");
			md.update(passedString.getBytes());

			byte byteData[] = md.digest();

			// Convert the byte to hex format
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < byteData.length; i++) {
				// Adding 0x100 forces three hex digits, so substring(1) keeps exactly two and any
				// leading zero: byte 0x0a gives 266, "10a", then "0a". A 20-byte digest yields 40
				// characters.
				sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16)
						.substring(1));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the MD5 of the whole array as lowercase hex, or null for a null array, because the
	 * NullPointerException is caught.
	 */
	public static String getMD5CheckSumFromByteArray(byte[] source) {
		String checksum = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");

			md.update(source, 0, source.length);
			// Signum 1 reads the digest as non-negative. The width is twice the digest length, so
			// 16 bytes give "%032x", which restores the leading zeros that BigInteger drops.
			BigInteger bi = new BigInteger(1, md.digest());
			checksum = String.format("%0" + (md.digest().length << 1) + "x", bi);
		} catch (NoSuchAlgorithmException | NullPointerException ex) {

		}

		return checksum;
	}

	/**
	 * Fits the image inside the screen less a 60dp margin on the limiting side and keeps its
	 * aspect ratio. result[0] is the width and result[1] the height, in pixels.
	 */
	public static float[] getProperSizeForPopupImage(Activity activity,
			Bitmap image) {
		float[] result = new float[2];

		float density = DeviceUtils.getDensity(activity);
		float width_screen = DeviceUtils.getScreenWidthInPixels(activity);
		float height_screen = DeviceUtils.getScreenHeightInPixels(activity);
		float ratio_screen = width_screen / height_screen;
		float width_image = image.getWidth();
		float height_image = image.getHeight();
		float ratio_image = width_image / height_image;

		// An image relatively taller than the screen is limited by height. Example: a 1080x1920
		// screen at density 3 has ratio 0.5625, so a 500x1000 image (ratio 0.5) gets height
		// 1920-180=1740 and width 870.
		if (ratio_image < ratio_screen) {
			height_image = height_screen - 60 * density;
			width_image = height_image * ratio_image;

			result[0] = width_image;
			result[1] = height_image;
		} else {
			width_image = width_screen - 60 * density;
			height_image = width_image / ratio_image;

			result[0] = width_image;
			result[1] = height_image;
		}

		return result;
	}

	/**
	 * Scales the image to the full screen width with no margin: a 400x200 image on a
	 * 1080-pixel-wide screen becomes 1080x540.
	 */
	public static float[] getProperSizeForFeaturedImage(Activity activity,
			Bitmap image) {
		float[] result = new float[2];

		float width_screen = DeviceUtils.getScreenWidthInPixels(activity);
		float width_image = image.getWidth();
		float height_image = image.getHeight();
		float ratio_image = width_image / height_image;

		result[0] = width_screen;
		result[1] = width_screen / ratio_image;

		return result;
	}

	/**
	 * Check if package is installed
	 * @param context
	 * @param packageName
	 * @return true if the package is installed
	 */
	public static boolean isPackageInstalled(Context context,
			String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String getPackageName(Activity context) {
		return context.getApplicationContext().getPackageName();
	}

	/**
	 * Empty until launchApplication runs, then "1" or "0" for whichever branch ran last.
	 */
	static String checkInstall = "";

	public static String checkInstall() {
		return checkInstall;
	}

	/**
	 * Click to Play when package is installed
	 * link the market when package not install
	 * @param context
	 * @param packageName
	 */
	public static void launchApplication(Context context, String packageName) {

		// An installed package opens through its launch intent. Otherwise the Play Store details
		// page opens with NEW_TASK, so even a non-activity context can start it.
		if (Utils.isPackageInstalled(context, packageName)) {
			// launch activity when app is installed
			checkInstall = "1";
			Intent launchIntent = context.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			context.startActivity(launchIntent);
		} else {
			checkInstall = "0";
			String url = "https://play.google.com/store/apps/details?id="
					+ packageName;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * format number following example  (500000 ==> 500,000)
	 * @param oldNumber
	 * @return String
	 */
	public static String fomartNumber(String oldNumber) {
		// Non-numeric text throws NumberFormatException. The pattern has no fraction part, so
		// decimals round with DecimalFormat's default half-even mode: "1234.5" gives "1,234".
		double install = Double.parseDouble(oldNumber);

		DecimalFormat formatter = new DecimalFormat("#,###,###");
		return formatter.format(install);
	}

	/**
	 * using the device calendar in the default time zone
	 * @return day of year
	 */
	public static int getCurrentDayOfYear() {
		return Calendar.getInstance(TimeZone.getDefault()).get(
				Calendar.DAY_OF_YEAR);
	}

	public static byte[] getBytesFromBitmap(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so getBitmapfromBytes can rebuild the same pixels from these bytes.
		bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, stream);
		return stream.toByteArray();
	}

	public static Bitmap getBitmapfromBytes(byte[] image) {
		return BitmapFactory.decodeByteArray(image, 0, image.length);
	}
}

/*
 * Retrofit interface for the game server's PayPal endpoint.
 */
package com.caldaza.api;

import com.caldaza.CaldaZaSDK;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The game server's API, at the address given to CaldaZaSDK.init.
 */
public interface RestfulApi {
	/**
	 * Builds a fresh Retrofit client on every call from the stored server URL, so CaldaZaSDK.init
	 * must run first; Retrofit rejects a base URL without a trailing slash.
	 */
	static RestfulApi getInstance() {
		return new Retrofit.Builder().baseUrl(CaldaZaSDK.getServerUrl()).build()
				.create(RestfulApi.class);
	}

	@FormUrlEncoded
	@POST("paypal")
	Call<ResponseBody> processPaypalPayment(@Field("receipt") String receipt,
			@Field("areaid") String areaId, @Field("roleid") String roleId);
}

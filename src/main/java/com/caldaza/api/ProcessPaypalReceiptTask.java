/*
 * Sends a PayPal receipt to the server through RestfulApi, together with the stored area and role
 * IDs. The background thread only builds the call; enqueue then runs the request asynchronously
 * and reports to the callback.
 */
package com.caldaza.api;

import android.content.Context;
import android.os.AsyncTask;

import com.caldaza.CaldaZaSDK;
import com.caldaza.utils.Utils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

public class ProcessPaypalReceiptTask extends AsyncTask<Void, Void, Void> {
	private Callback<ResponseBody> callback;
	private String receipt;

	public ProcessPaypalReceiptTask(String receipt) {
		this.receipt = receipt;
	}

	public ProcessPaypalReceiptTask(String receipt, Callback<ResponseBody> callback) {
		this.receipt = receipt;
		this.callback = callback;
	}

	public void setCallback(Callback<ResponseBody> callback) {
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Context c = CaldaZaSDK.getApplicationContext();

		String areaId = Utils.getAreaId(c);
		String roleId = Utils.getRoleId(c);
		RestfulApi api = RestfulApi.getInstance();
		Call<ResponseBody> call = api.processPaypalPayment(receipt, areaId, roleId);
		// Set the callback before execute, through the two-argument constructor or setCallback,
		// because the one-argument constructor leaves it null.
		call.enqueue(callback);
		return null;
	}
}

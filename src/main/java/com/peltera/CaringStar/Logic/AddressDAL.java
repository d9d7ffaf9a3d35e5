/*
 * Looks up an address for a latitude/longitude request in a background task and reports it through
 * a listener on the main thread. Each getAddress call starts a new AsyncAddress. Its
 * doInBackground posts the request as JSON to Location/Address, and its onPostExecute hands the
 * reply to mGetAddressListener. Every task this object starts shares that one listener field.
 */
package com.peltera.CaringStar.Logic;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.peltera.CaringStar.Model.GetAddressByLatLngRequestModel;
import com.peltera.CaringStar.Util.HttpUtils;

import java.util.concurrent.Executors;

public class AddressDAL {

    private Context context;
    private AsyncAddress asyncAddress;
    private GetAddressListener mGetAddressListener;


    public AddressDAL(Context context) {
        this.context = context;
    }


    public void getAddress(GetAddressByLatLngRequestModel getAddressByLatLngRequestModel) {
        // Cancels the previous lookup so its result is not delivered. On the first call
        // asyncAddress is null, and the resulting exception is ignored.
        try {
            asyncAddress.cancel(true);
        } catch (Exception e) {
        }
        asyncAddress = new AsyncAddress();
        // Each call creates a new cached thread pool to run the task, instead of using the
        // AsyncTask default executor.
        asyncAddress.executeOnExecutor(Executors.newCachedThreadPool(),getAddressByLatLngRequestModel);
      
    }

    /**
     * Unlike the one-argument form, this overload replaces the listener without cancelling a
     * lookup already running, so both lookups may report to the new listener.
     */
    public void getAddress(GetAddressByLatLngRequestModel getAddressByLatLngRequestModel, GetAddressListener GetAddressListener) {
        this.mGetAddressListener = GetAddressListener;
        asyncAddress = new AsyncAddress();
        asyncAddress.executeOnExecutor(Executors.newCachedThreadPool(), getAddressByLatLngRequestModel);
    }

    public interface GetAddressListener {
        void onGetAddressListener(String address);
    }

    public void setOnGetAddressListener(GetAddressListener GetAddressListener) {
        this.mGetAddressListener = GetAddressListener;
    }

    private class AsyncAddress extends AsyncTask<GetAddressByLatLngRequestModel, Integer, String> {
        @Override
        protected String doInBackground(GetAddressByLatLngRequestModel... params) {
            Gson gson = new Gson();
            Log.i("WebServiceObject", gson.toJson(params[0]));
            String address = HttpUtils.queryStringForPost1("Location/Address", gson.toJson(params[0]));
            Log.i("WebServiceObject", address);
            return address;
        }

        @Override
        protected void onPostExecute(String address) {
            // Runs on the main thread; with no listener set, the address is dropped.
            if (mGetAddressListener != null)
                mGetAddressListener.onGetAddressListener(address);
            super.onPostExecute(address);
        }
    }
}

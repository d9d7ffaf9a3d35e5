// Stand-in for the Baidu map SDK (not served by any registry): point-to-address search; with no address book here, it names the place after its coordinates and answers on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Results of searches asked after this are no longer handed on. */
	public void destroy() {
		listener = null;
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final LatLng ll = option.location;
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.error = SearchResult.ERRORNO.NO_ERROR;
		ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
		address.province = String.format(Locale.US, "Province %d ", (int) Math.floor(ll.latitude));
		address.city = String.format(Locale.US, "City %d ", (int) Math.floor(ll.longitude));
		address.district = String.format(Locale.US, "District %d%d ", (int) (Math.abs(ll.latitude) * 10) % 10, (int) (Math.abs(ll.longitude) * 10) % 10);
		address.street = String.format(Locale.US, "Street %.4f,%.4f", ll.latitude, ll.longitude);
		address.streetNumber = "";
		result.setAddressDetail(address);
		final OnGetGeoCoderResultListener l = listener;
		mainHandler.post(new Runnable() {
			public void run() {
				if (l != null) {
					l.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}
}

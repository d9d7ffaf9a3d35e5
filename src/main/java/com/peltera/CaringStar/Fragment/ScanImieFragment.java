/*
 * Lets the user scan a device IMEI and feeds it into the host AddDeviceActivity's manual-entry
 * flow. The button starts ScanActivity with request code 100. A result of 101 that carries an
 * "IMEI" extra is written into the activity's IMEI field, the activity switches to tab 1, and its
 * Next button is clicked in code.
 */
package com.peltera.CaringStar.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.peltera.CaringStar.Activity.AddDeviceActivity;
import com.peltera.CaringStar.Activity.ScanActivity;
import com.peltera.dibaole.R;

public class ScanImieFragment extends Fragment
{
	private Button Scan_Button;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.scan_imei_view, null);
		Scan_Button = (Button) view.findViewById(R.id.Scan_Button);
		Scan_Button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivityForResult(new Intent(getActivity(), ScanActivity.class), 100);
			}
		});
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the pair 100/101 is handled; any other result leaves the form untouched. The host
		// must be an AddDeviceActivity holding IMEI_EditText and Next_Button, and the text must be
		// set before the click so that the check sees it.
		if (requestCode == 100 && resultCode == 101)
		{
			// 扫到的IMEI交给“输入IMEI”页，走同一个检查设备（CheckDevice）流程
			EditText IMEI_EditText = (EditText) getActivity().findViewById(R.id.IMEI_EditText);
			IMEI_EditText.setText(data.getStringExtra("IMEI"));
			((AddDeviceActivity) getActivity()).setTabView(1);
			getActivity().findViewById(R.id.Next_Button).performClick();
		}
	}
}

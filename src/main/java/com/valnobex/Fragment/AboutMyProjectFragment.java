/*
 * Shows the app's about screen: the version line is a fixed title plus the version name, and
 * tapping the dial row asks for confirmation before placing a phone call.
 */
package com.valnobex.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnobex.Base.BaseFragment;
import com.valnobex.Manage.VersionManage;
import com.valnobex.hundredthousandwhys.R;

public class AboutMyProjectFragment extends BaseFragment {

	private LinearLayout layout_dial;
	private TextView tv_version;

	@Override
	protected int setResource() {
		return R.layout.fragment_about_my_project;
	}

	@Override
	protected void initView() {
		super.initView();
		layout_dial = (LinearLayout) view.findViewById(R.id.layout_dial);
		layout_dial.setOnClickListener(this);
		tv_version = (TextView) view.findViewById(R.id.tv_version);
		String str = "全媒体阅读平台";
		// VerName is static and may still be null, in which case only the title is shown;
		// otherwise the title is followed directly by "v" and the name, for example "v1.2".
		if (VersionManage.VerName != null) {
			str = str + "v" + VersionManage.VerName;
		}
		tv_version.setText(str);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_dial:
			new AlertDialog.Builder(getActivity()).setMessage("您是否要拨打联系电话？").setNegativeButton("否", null)
			.setPositiveButton("是", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					// ACTION_CALL places the call at once instead of opening the dialer, so it
					// needs the CALL_PHONE permission and runs only after the user taps the
					// positive button.
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:010-55501234"));
					startActivity(intent);
				}
			}).create().show();
			break;
		default:
			break;
		}
	}

}

// Stands in for the zxing scanner screen com.google.zxing.client.android.CaptureActivity (a camera
// device, not served): no camera; the code is typed into a field and "确定" hands it to
// handleResult, as a decoded scan would.
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		final EditText input = new EditText(this);
		input.setId(android.R.id.edit);
		input.setHint("请输入二维码内容");
		Button ok = new Button(this);
		ok.setId(android.R.id.button1);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleResult(input.getText().toString());
			}
		});
		root.addView(input);
		root.addView(ok);
		setContentView(root);
	}

	/** The decoded text of a scan. */
	protected void handleResult(CharSequence payload) {
	}
}

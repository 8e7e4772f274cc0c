/*
 * Extends the ZXing capture screen and sends each scanned payload to a screen. URL-like text is
 * cut to its last path segment, non-digits are stripped, and the length of what remains picks the
 * target. Four or six digits open VideoDetailActivity with that number as videoId. Two characters
 * open SearchActivity with them as catalogId. Anything else, or any exception, opens
 * ScanErrorActivity, and every path finishes the scanner.
 */
package com.valnobex.Activiy;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.google.zxing.client.android.CaptureActivity;

import java.util.regex.Pattern;

public class ScanActivity extends CaptureActivity {

	Intent intent =null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate sets the content view; Android
		// throws otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void handleResult(CharSequence payload) {
		try {
			String result = payload.toString();//获取文本信息
			if (result.startsWith("http://") || result.startsWith("https://") || result.startsWith("www")||result.startsWith("WWW")) {
				String[] strarr = result.split("/");
				result = strarr[strarr.length - 1];
			}
			// 处理非数字
			Pattern pattern = Pattern.compile("\\D");
			// For example, "ab12c34" becomes "1234".
			result = pattern.matcher(result).replaceAll("");

			if (result.length() == 4 && result.matches("[0-9]+")) {
				intent = new Intent(this,VideoDetailActivity.class);
				intent.putExtra("videoId", Integer.parseInt(result));
				intent.putExtra("isFromCaptureToVideoDetail", true);
				startActivity(intent);
				finish();
			} else if (result.length() == 6 && result.matches("[0-9]+")) {
				intent = new Intent(this,VideoDetailActivity.class);
				intent.putExtra("videoId", Integer.parseInt(result));
				intent.putExtra("isFromCaptureToVideoDetail", true);
				startActivity(intent);
				finish();
			} else if (result.length() == 2) {
				intent = new Intent(this, SearchActivity.class);
				intent.putExtra("catalogId", result);
				startActivity(intent);
				finish();
			}else{
				intent = new Intent(this, ScanErrorActivity.class);
				startActivity(intent);
				finish();
			}
		} catch (Exception e) {
			intent = new Intent(this, ScanErrorActivity.class);
			startActivity(intent);
			finish();
		}

	}


}

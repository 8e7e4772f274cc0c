/*
 * Test screen with one button. A press builds a header map and a parameter map and sends them as a
 * POST to Data.AuthCode through VolleyUtil, logging the response body.
 */
package com.valnobex.hundredthousandwhys;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.valnobex.Interface.Data;
import com.valnobex.Util.VolleyUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends Activity {
	private Button bt;
	private String mobilePhone = "13800000000";
	private int password = 1234;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		bt = (Button) findViewById(R.id.test_button);
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Double-brace initialisation creates an anonymous HashMap subclass and fills it
				// in its instance initialiser.
				HashMap<String, String> HeaderHashMap = new HashMap<String, String>() {
					{
						// Pass the info to  server.
						put("Version", "1.0");
						put("Time", "2015/7/15");
						put("OS", 1 + "");
					}
				};
				HashMap<String, String> ParamsHashMap = new HashMap<String, String>() {
					{
						put("mobilePhone", mobilePhone);
						put("destination", 1 + "");
					}
				};
				// HashMap.toString yields text like {mobilePhone=..., destination=1}. The parsed
				// JSONObject is discarded, and a JSONException is only printed.
				String par=ParamsHashMap.toString();
				try {
					new JSONObject(par);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The last argument is null, so no error listener is passed. The success listener
				// logs the raw response under the "TGA" tag.
				VolleyUtil.onekeySendStringRequest(TestActivity.this, Method.POST,
						Data.AuthCode, HeaderHashMap, ParamsHashMap,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String s) {
								Log.d("TGA",s);
							}
						}, null);

			}
		});
	}
}

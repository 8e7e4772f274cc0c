/*
 * Shared static helpers for all screens: screen metrics, dialogs and sharing, password checks,
 * storage sizes, splitting article text, building requests, xUtils POSTs, and encryption of
 * downloaded videos. Every request builder goes through getParams, which adds the common headers
 * and a JSON body and remembers the last Authorization header it was given. After a successful
 * login, accessServer saves that remembered value, together with the user, to the cache. Results
 * land in static fields (mCodeInfo, mPersonLoginInfo, list) and in UserManage, where other screens
 * read them.
 */
package com.valnobex.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valnobex.Bean.CodeInfo;
import com.valnobex.Bean.CollectInfo;
import com.valnobex.Bean.FeedBackInfo;
import com.valnobex.Bean.GuessLikeBean;
import com.valnobex.Bean.HomeBean;
import com.valnobex.Bean.IndentifyCode;
import com.valnobex.Bean.LoginData;
import com.valnobex.Bean.OrderCodeInfo;
import com.valnobex.Bean.PersonLoginInfo;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Bean.ZanInfo;
import com.valnobex.Interface.Data;
import com.valnobex.Manage.UserManage;
import com.valnobex.NetWork.NetWorkHelper;
import com.valnobex.adpter.VideoTextImgAdapter.VideoText;
import com.valnobex.constances.MyConstances;
import com.valnobex.hundredthousandwhys.MyApplication;
import com.valnobex.pager.RegistPager;
import com.valnobex.replace.util.Md5Util;

import org.apache.http.entity.StringEntity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 工具类: 界面、请求参数、网络请求、视频加解密
 */
public class MyUtils {

	/** 获取的验证码信息 **/
	public static CodeInfo mCodeInfo;
	/** 登录用户信息 **/
	public static PersonLoginInfo mPersonLoginInfo;
	/** 每次登录只发送一次登录成功的广播 **/
	public static boolean isFirstSendBroadcast = true;
	/** 图文正文中图片所在的段落(从1开始) **/
	public static List<Integer> list = new ArrayList<Integer>();
	/** 最近一次请求头中的Authorization **/
	private static String mAuthorization;

	/******************************** 界面 ********************************/

	public static int dip2px(Context context, int dpValue) {
		// Density comes from the context's resources, so the result follows the current display.
		// For example, 7dp at density 2.0 gives 14.5, which becomes 14px.
		return DisplayUtil.dip2px(dpValue, context.getResources().getDisplayMetrics().density);
	}

	private static DisplayMetrics getMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// Fills a new DisplayMetrics from the window's default display on every call. No values
		// are kept between calls.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public static int getDpi(Activity activity) {
		return getMetrics(activity).densityDpi;
	}

	public static int getScreenWidth(Activity activity) {
		return getMetrics(activity).widthPixels;
	}

	public static <T> T parseData(String json, Class<T> clazz) {
		return GsonUtil.parseJsonObject(json, clazz);
	}

	/**
	 * 提示对话框, 确定后去登录
	 */
	public static Dialog showUpdateDialog(String msg, final Activity activity) {
		// The dialog is shown at once and also returned, so the caller can dismiss it. The cancel
		// button (取消) only closes it.
		return new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LightUtil.getInstance().goToLoginAndRegistActivity(activity);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 在anchor所在窗口中间显示加载中的PopupWindow
	 */
	public static PopupWindow showPopWindow(Activity activity, View anchor, View view) {
		// The window is wrap-sized and placed at the centre of the anchor's window. Callers must
		// keep the returned object to close it; accessServer does this through its pop argument.
		PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		return pop;
	}

	/**
	 * 分享(ShareSDK): 选择平台后分享标题、链接和图片
	 */
	public static void showShare(final String url, final Activity activity, final String title, final String imgSrc,
			int type) {
		// ShareSDK is initialised on every call, before any platform is looked up.
		ShareSDK.initSDK(activity);
		// This order must match the item labels below, because the chosen index picks the
		// platform.
		final String[] platforms = {Wechat.NAME, QQ.NAME, ShortMessage.NAME};
		new AlertDialog.Builder(activity).setTitle("分享到").setItems(new String[]{"微信", "QQ", "短信"},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Platform.ShareParams sp = new Platform.ShareParams();
						sp.setTitle(title);
						// The link goes inside the text, on a new line after the title, not into a
						// separate field.
						sp.setText(title + "\n" + url);
						sp.setImageUrl(imgSrc);
						ShareSDK.getPlatform(activity, platforms[which]).share(sp);
					}
				}).show();
	}

	public static void loadImageBySrc(ImageView imageView, String url, Context context) {
		VolleyUtil.setImageFromNetByLoader(imageView, context, url);
	}

	public static void setButtonIcon(CheckBox Box, int imageId, Activity activity) {
		// Colour 0 makes the background transparent, so only the left-hand icon shows, with 7dp of
		// left padding.
		Box.setBackgroundColor(0);
		// Compound drawables are drawn only with explicit bounds: 这一步必须要做,否则不会显示.
		Drawable drawable = activity.getResources().getDrawable(imageId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		Box.setCompoundDrawables(drawable, null, null, null);
		Box.setPadding(dip2px(activity, 7), 0, 0, 0);
	}

	/** 选中时显示密码 **/
	public static void setClearAndSecretText(EditText editText, ImageView imageView) {
		// The image's selected state acts as the switch: selected shows the password as plain
		// text, otherwise it is masked.
		if (imageView.isSelected()) {
			editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// Puts the cursor back at the end of the text after the display change.
		editText.setSelection(editText.getText().length());
	}

	/** 密码为6-16位字母或数字 **/
	public static boolean setPasswordFormat(String password, Activity activity) {
		// The regex must match the whole string. For example, "abc123" passes, while "abc12" (only
		// 5 characters) and "abc_123" (underscore) fail and show the toast. A null password
		// throws.
		if (password.matches("[A-Za-z0-9]{6,16}")) {
			return true;
		}
		LightUtil.toastNomal(activity, "密码格式不正确,请输入6-16位字母或数字");
		return false;
	}

	public static void startNewActivityAndFinishSelf(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
		// startActivity comes before finish, so the next screen is already requested when this one
		// closes.
		activity.finish();
	}

	/** 压缩读取图片资源 **/
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, which halves memory for
		// opaque images.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	public static String getCurrentDateAndTime() {
		return DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
	}

	/******************************** 存储空间 ********************************/

	public static boolean ExistSDCard() {
		return LightUtil.getInstance().getExternalStorageState();
	}

	private static String getSize(Context context, File path, boolean available) {
		StatFs stat = new StatFs(path.getPath());
		// Blocks times block size gives bytes. For example, 1000 free blocks of 4096 bytes is
		// 4096000 bytes, which formatFileSize turns into readable units. The Long variants need
		// API 18 or later.
		long blocks = available ? stat.getAvailableBlocksLong() : stat.getBlockCountLong();
		return Formatter.formatFileSize(context, blocks * stat.getBlockSizeLong());
	}

	public static String getSDAvailableSize(Context context) {
		return getSize(context, Environment.getExternalStorageDirectory(), true);
	}

	public static String getSDTotalSize(Context context) {
		return getSize(context, Environment.getExternalStorageDirectory(), false);
	}

	public static String getRomAvailableSize(Context context) {
		return getSize(context, Environment.getDataDirectory(), true);
	}

	public static String getRomTotalSize(Context context) {
		return getSize(context, Environment.getDataDirectory(), false);
	}

	/******************************** 文本 ********************************/

	/**
	 * 把图文正文拆成段落, 去掉其中的{xxx.jpg}图片标记; list记下每张图片后面的段落序号(从1开始)
	 */
	public static ArrayList<String> getThreeText(String content) {
		ArrayList<String> texts = new ArrayList<String>();
		// list is replaced on every call, so readers see only the positions from the most recent
		// text.
		list = new ArrayList<Integer>();
		// StrUtils.videoContnt breaks the content into items. Only TEXT items become paragraphs;
		// every other item only records a position.
		for (VideoText item : StrUtils.videoContnt(content, new ArrayList<String>(), null, null, "")) {
			if (item.type == VideoText.TEXT) {
				texts.add(item.str.trim());
			} else if (texts.size() > 0) {
				// 开头的图片由调用者单独处理
				list.add(texts.size() + 1);
			}
		}
		return texts;
	}

	/** 登录信息存入UserManage **/
	public static void transToUserManager(PersonLoginInfo info) {
		// Copies each field separately into UserManage's static fields; info must not be null.
		UserManage.globalId = info.globalId;
		UserManage.isOnline = info.isOnline;
		UserManage.mobilePhone = info.mobilePhone;
		UserManage.nickName = info.nickName;
		UserManage.realName = info.realName;
		UserManage.sex = info.sex;
		UserManage.userId = info.userId;
		UserManage.avatarPath = info.avatarPath;
		UserManage.cartcarCount = info.cartcarCount;
		UserManage.orderNum = info.orderNum;
		UserManage.sessionId = info.sessionId;
	}

	public static String getAuthorization(String mobilePhone, String password) {
		return NetWorkHelper.getAuthorization(mobilePhone, password);
	}

	/******************************** 请求参数 ********************************/

	/**
	 * 第一对为请求头(name为空时没有), 其余为JSON请求体; 名字为空的参数不发送
	 */
	private static RequestParams getParams(String headName, String headValue, Object... keyValues) {
		RequestParams params = new RequestParams();
		// Common headers from MapUtil go first, then the JSON content type, then the optional
		// named header.
		for (Map.Entry<String, String> header : MapUtil.getHeaderHashMap().entrySet()) {
			params.addHeader(header.getKey(), header.getValue());
		}
		params.addHeader("Content-Type", "application/json");
		if (headName != null && !headName.equals("")) {
			params.addHeader(headName, headValue);
			// Only an Authorization value is remembered. accessServer stores whatever this static
			// holds when the login response arrives, so it saves the value from the most recently
			// built request.
			if (headName.equals("Authorization")) {
				mAuthorization = headValue;
			}
		}
		LinkedHashMap<String, Object> body = new LinkedHashMap<String, Object>();
		// Arguments are read in pairs. A lone trailing key is ignored, and a null or empty key
		// drops its pair. For example, ("a", 1, "", 2, "b") gives {"a":1}.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			String key = (String) keyValues[i];
			if (key != null && !key.equals("")) {
				// LinkedHashMap keeps insertion order, so a repeated key keeps its first position
				// but takes the last value.
				body.put(key, keyValues[i + 1]);
			}
		}
		params.setBodyEntity(new StringEntity(GsonUtil.getInstance().toJson(body), "UTF-8"));
		return params;
	}

	/** value2 and value3: a String or an int **/
	public static RequestParams requestServer(String key1, String value1, String key2,
			Object value2, String key3, Object value3) {
		return getParams(key1, value1, key2, value2, key3, value3);
	}

	/** 获取验证码的参数 destination 0:注册 1:修改密码 **/
	public static RequestParams getAccessCodeParams(String mobilePhone, int destination) {
		// signKey is the MD5 of a fixed prefix joined to mobilePhone, so it differs for each
		// number. destination is boxed and sent as a JSON number.
		return getParams(null, null, "mobilePhone", mobilePhone, "destination", destination,
				"signKey", Md5Util.getMD5("SIGN_KEY_PLACEHOLDER" + mobilePhone));
	}

	public static RequestParams requestFeedBackServer(String key1, String value1, String key2,
			String value2, String key3, int value3, String key4, String value4) {
		return getParams(null, null, key1, value1, key2, value2, key3, value3, key4, value4);
	}

	public static RequestParams requestBuyBooksServer(String key1, int value1, String key2,
			String value2, String key3, String value3, String key4, ArrayList<String> value4) {
		return getParams(null, null, key1, value1, key2, value2, key3, value3, key4, value4);
	}

	public static RequestParams requestCheckOrderServer(String key1, String value1, String key2,
			String value2, String key3, String value3, String key4, String value4, String key5,
			ArrayList<String> value5) {
		return getParams(null, null, key1, value1, key2, value2, key3, value3, key4, value4,
				key5, value5);
	}

	public static RequestParams requestDeleteOrderServer(String key, OrderCodeInfo info) {
		// The whole OrderCodeInfo object becomes the JSON value of key.
		return getParams(null, null, key, info);
	}

	public static RequestParams requestVideoListServer(String key1, int value1, String key2,
			String value2, String key3, String value3, String key4, String value4) {
		return getParams(null, null, key1, value1, key2, value2, key3, value3, key4, value4);
	}

	/******************************** 网络请求 ********************************/

	private static void post(String url, RequestParams params, final Activity activity,
			final Callback callback) {
		// Each call creates a new HttpUtils. On success the raw response body is passed on
		// unparsed, and each caller parses it into its own bean.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						callback.success(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed request always shows this toast before the caller's failure
						// hook runs.
						LightUtil.toastNomal(activity, "网络连接失败,请稍后再试!");
						callback.failure();
					}
				});
	}

	/**
	 * Subclasses must provide success. failure does nothing by default, so callers that don't
	 * override it leave their views unchanged on network errors.
	 */
	private static abstract class Callback {
		abstract void success(String result);

		void failure() {
		}
	}

	private static void dismiss(PopupWindow pop) {
		// Lets callers pass null when no loading popup was shown.
		if (pop != null) {
			pop.dismiss();
		}
	}

	/**
	 * 登录/注册, 成功后保存用户信息并通知各界面
	 */
	public static void accessServer(String url, RequestParams params, final Activity activity,
			final PopupWindow pop) {
		post(url, params, activity, new Callback() {
			@Override
			void success(String result) {
				// The popup is closed before the body is parsed, so it goes away even when the
				// server reports an error.
				dismiss(pop);
				LoginData data = parseData(result, LoginData.class);
				// The server message is shown for every code, success or not.
				LightUtil.toastNomal(activity, data.message);
				if (data.code == 200) {
					// The user object comes as a second JSON string inside the date field and is
					// parsed again.
					PersonLoginInfo info = parseData(data.date, PersonLoginInfo.class);
					transToUserManager(info);
					mPersonLoginInfo = info;
					ACache aCache = ACache.get(MyApplication.acachefile);
					// Stores the Authorization that getParams remembered, the phone number and the
					// whole user object in MyApplication.acachefile, so later launches can read
					// them back.
					aCache.put("Authorization", mAuthorization);
					aCache.put("mobilePhone", info.mobilePhone);
					aCache.put("PersonLoginInfo", info);
					// The flag is cleared here and not set again in this class, so in this process
					// only the first successful login sends the broadcast unless some other code
					// resets it.
					if (isFirstSendBroadcast) {
						isFirstSendBroadcast = false;
						BroadcastUtil.sendMyMassage(activity, BroadcastUtil.LOGIN_SUCCED);
					}
					// 没有弹窗时是后台登录, 不关闭界面
					if (pop != null) {
						// Only a login made with a loading popup closes the screen. A login
						// without a popup (pop null) leaves the current screen open.
						activity.finish();
					}
				}
			}

			@Override
			void failure() {
				dismiss(pop);
			}
		});
	}

	/**
	 * 获取验证码, 成功后开始倒计时
	 */
	public static void accessCodeServer(String url, RequestParams params, final Activity activity,
			final RegistPager.TimeCount time, final ProgressBar pb) {
		post(url, params, activity, new Callback() {
			@Override
			void success(String result) {
				// The progress bar is hidden first, whatever the outcome.
				pb.setVisibility(View.GONE);
				IndentifyCode data = parseData(result, IndentifyCode.class);
				// Only code 200 stores mCodeInfo, raises RegistPager's flag and starts the
				// countdown. Any other code just shows the server message.
				if (data.code == 200) {
					mCodeInfo = parseData(data.date, CodeInfo.class);
					RegistPager.timeBeginFlag = true;
					time.start();
				} else {
					LightUtil.toastNomal(activity, data.message);
				}
			}

			@Override
			void failure() {
				pb.setVisibility(View.GONE);
			}
		});
	}

	public static void accessFeedBackServer(String url, RequestParams params, final Activity activity) {
		post(url, params, activity, new Callback() {
			@Override
			void success(String result) {
				// Only code 200 closes the feedback screen. Any other code leaves it open, with
				// the server message shown.
				FeedBackInfo data = parseData(result, FeedBackInfo.class);
				LightUtil.toastNomal(activity, data.message);
				if (data.code == 200) {
					activity.finish();
				}
			}
		});
	}

	/**
	 * 点赞(zanNumber) 或 收藏(collectNumber, iv1, iv2, cb); 为null的控件不处理
	 */
	public static void accessCollectServer(String url, RequestParams params, final Activity activity,
			final TextView zanNumber, final TextView collectNumber, final int collectNum,
			final ImageView iv1, final ImageView iv2, final CheckBox cb, int videoId) {
		post(url, params, activity, new Callback() {
			@Override
			void success(String result) {
				CollectInfo data = parseData(result, CollectInfo.class);
				// Here code is compared as the string "200", not as an int as in the other
				// handlers.
				if (!"200".equals(data.code)) {
					LightUtil.toastNomal(activity, data.message);
					return;
				}
				// A non-null zanNumber marks a like request: only the praise count from ZanInfo is
				// shown. The collect views, the toast and the broadcast are all skipped.
				if (zanNumber != null) {
					zanNumber.setText(parseData(data.date, ZanInfo.class).praiseNum);
					return;
				}
				if (collectNumber != null) {
					// The shown count is the caller's collectNum plus one, not a number from the
					// server. For example, 7 becomes "8".
					collectNumber.setText("" + (collectNum + 1));
				}
				if (iv1 != null) {
					iv1.setSelected(true);
				}
				if (iv2 != null) {
					iv2.setSelected(true);
				}
				if (cb != null) {
					cb.setSelected(true);
				}
				LightUtil.toastNomal(activity, "收藏成功");
				// Sends REFRESH_MY_COLLECT after each successful collect.
				BroadcastUtil.sendMyMassage(activity, BroadcastUtil.REFRESH_MY_COLLECT);
			}
		});
	}

	/**
	 * 一键下载: 下载用户未缓存的全部视频
	 */
	public static void oneKeyDownAllVideo(String url, final Activity activity) {
		// The body is just {"userId": ...} with no extra named header.
		post(url, getParams(null, null, "userId", UserManage.userId), activity, new Callback() {
			@Override
			void success(String result) {
				HomeBean data = parseData(result, HomeBean.class);
				GuessLikeBean bean = parseData(data.date, GuessLikeBean.class);
				// A non-200 code, a null bean or a null list shows the server message and starts
				// no download.
				if (data.code != 200 || bean == null || bean.list == null) {
					LightUtil.toastNomal(activity, data.message);
					return;
				}
				for (VideoBean videoBean : bean.list) {
					// Starts one download for each returned video through the NetroidUtil instance
					// tied to this activity.
					NetroidUtil.getInstance(activity).startDownLoadFile(videoBean);
				}
			}
		});
	}

	/******************************** 视频加密 ********************************/

	/** AES/CTR, 密钥为VIDEO_KEY的MD5; 加密和解密是同一运算 **/
	private static void crypt(File in, File out) throws Exception {
		// The 16-byte MD5 digest is used directly as an AES-128 key.
		byte[] key = MessageDigest.getInstance("MD5").digest(MyConstances.VIDEO_KEY.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
		// ENCRYPT_MODE is used in both directions. CTR XORs the data with a keystream that depends
		// only on the key and IV, so running crypt on its own output restores the input. NoPadding
		// keeps the file length unchanged.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
		InputStream is = new FileInputStream(in);
		OutputStream os = new CipherOutputStream(new FileOutputStream(out), cipher);
		byte[] buffer = new byte[8192];
		int len;
		// Copies in 8 KB chunks, so a large video is never held in memory all at once.
		while ((len = is.read(buffer)) != -1) {
			os.write(buffer, 0, len);
		}
		is.close();
		// Closing the cipher stream calls doFinal and closes the file, so the output is complete
		// only after this line.
		os.close();
	}

	/**
	 * 加密下载完成的视频(SDViewStoragePath/videoName -> SDJiaMiStoragePath/videoName), 然后删除原文件
	 */
	public static void jiaMi(String videoName) {
		File file = new File(Data.SDViewStoragePath, videoName);
		File dir = new File(Data.SDJiaMiStoragePath);
		dir.mkdirs();
		try {
			crypt(file, new File(dir, videoName));
			// The plain copy is deleted only when crypt finishes without an exception. If crypt
			// fails, the original file stays in place.
			file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解密视频到openPath用来播放
	 */
	public static void jieMi(File jiemiDir, String openPath, File file) {
		// jiemiDir is created first. The decrypted copy then goes to openPath, replacing any file
		// already there.
		jiemiDir.mkdirs();
		try {
			crypt(file, new File(openPath));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

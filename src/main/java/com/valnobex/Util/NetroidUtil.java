/*
 * Starts, tracks, pauses, resumes and deletes video downloads, keeping three shared stores in
 * step: the static DownLoadData lists and map, the database reached through DBUtil callbacks, and
 * the video files on disk. startDownLoadFile checks login, permission, duplicates, local files and
 * the network, then hands off to startDownLoad. startDownLoad registers a Netroid controller and
 * records the task. When the download finishes, downLoadSuccess moves the bean from ProceedTask to
 * CompleteTask, drops its controller and updates the database. Every instance method works on one
 * shared singleton, whose context decides whether toasts and dialogs are shown.
 */
package com.valnobex.Util;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.toolbox.FileDownloader;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Interface.AppData;
import com.valnobex.Interface.Data;
import com.valnobex.Interface.DownLoadData;
import com.valnobex.Manage.UserManage;
import com.valnobex.hundredthousandwhys.MyApplication;
import com.valnobex.hundredthousandwhys.Netroid;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class NetroidUtil {
	/**
	 * Reset to false on each start attempt, then possibly set by the SwitchOpen callbacks inside
	 * WhenSwitchOpen and read right after that call returns.
	 */
	private boolean isBreak = false;
	private Context context;
	private FileDownloader.DownloadController mDownloadController;
	private static NetroidUtil mNetroidUtil;
	/**
	 * Scratch value that the database callback in getUserSetDState writes, because an anonymous
	 * class cannot assign the method's local variables.
	 */
	private int userSetDState;

	public static NetroidUtil getInstance() {
		if (mNetroidUtil == null) {
			mNetroidUtil = new NetroidUtil();
		}
		// The no-argument accessor clears the shared context, so later calls show no toasts or
		// dialogs until someone calls getInstance(Context) again.
		mNetroidUtil.context = null;
		return mNetroidUtil;
	}

	public static NetroidUtil getInstance(Context con) {
		if (mNetroidUtil == null) {
			mNetroidUtil = new NetroidUtil();
		}
		// The context is stored on the singleton itself, so the most recent caller's context is
		// the one used for every later UI message.
		mNetroidUtil.context = con;
		return mNetroidUtil;
	}

	/*****
	 * Description: 开启Netroid下载任务
	 * @param mVideoBean
	 * @return 返回0,开启失败;返回1,开启成功;
	 **/
	public int startDownLoadFile(final VideoBean mVideoBean) {
		// Every early exit and any exception return 0; only startDownLoad can produce 1.
		try {
			if (!UserManage.getIsLogIn()) {// 用户未登录,不能下载文件
				if (context != null) {
					LightUtil.toastNomal(context, "您还未登录,不能下载该视频!");
				}
				return 0;
			}
			// The permission refusal applies only once the application is prepared and a context
			// is set; otherwise a bean with permission 0 carries on.
			if (mVideoBean.permission == 0 && MyApplication.isPrepare
					&& context != null) {
				Toast.makeText(MyApplication.getAppContext(), "你没有下载该视频的权限!",
						Toast.LENGTH_SHORT).show();
				return 0;
			}
			final String url = mVideoBean.mediaSrc;
			final String storeFilePath = AppData.getVideoAddress(mVideoBean);

			File file1 = new File(Data.SDViewStoragePath);
			if (!file1.exists()) {
				file1.mkdirs();
			}

			boolean isExistAtTask = false;
			// A video counts as a duplicate only when it is in ProceedTask and also has a
			// controller in DownLoadMap, so a task left in ProceedTask after pauseAllTask cleared
			// the map can be started again.
			for (VideoBean bean : DownLoadData.ProceedTask) {
				if (bean.videoId == mVideoBean.videoId) {
					Iterator<Integer> iter = DownLoadData.DownLoadMap.keySet()
							.iterator();
					while (iter.hasNext()) {
						Object key = iter.next();
						Object val = DownLoadData.DownLoadMap.get(key);
						if ((Integer) key == mVideoBean.videoId) {
							isExistAtTask = true;
						}
					}
				}
			}
			isExistAtLoad(mVideoBean);
			boolean isExistAtLoadUseable = isExistAtLoadUseable(mVideoBean);

			File f = new File(AppData.getVideoTempAddress(mVideoBean));
			if (f.exists()) {
			}

			/**********
			 * 数据库中是否含有该视频的缓存信息
			 **********/
			final boolean isExistAtDB = DBUtil.getInstace().isExistDB(
					mVideoBean.videoId);
			/**********
			 * 数据库中是否含有该视频的下载队列信息 isExistAtDownLoadList
			 **********/
			final boolean isAtDownList = DBUtil.getInstace().getIsAtDownList(
					mVideoBean.videoId);

			// Only the encrypted file counts as playable here, so a finished but unencrypted or
			// temporary file falls through to the download branch.
			if (isExistAtLoadUseable) {
				/**********
				 * 本地存储中含有可播放的视频文件
				 **********/
				final File file = new File(
						AppData.getVideoAddressJiaMi(mVideoBean));
				final long fileSize = file.length();
				// Not in the database: a new row is added with both sizes set to the local file
				// length, so it shows as fully downloaded.
				if (!isExistAtDB) {
					DBUtil.getInstace().doSomeThing(new DBUtil.DatabaseCallBack() {

						@Override
						public void doing(MySQLiteOpenHelper dBOpenHelper,
								SQLiteDatabase database) {
							mVideoBean.fileSize = fileSize;
							mVideoBean.downloadSize = fileSize;
							checkCreateTimeToSQL(mVideoBean);
							DBUtil.DBOpenHelper.add(mVideoBean);
						}
					});
					addBeanToCompleteTask(mVideoBean);
				} else if (isExistAtDB) {
					// In the database but not in the download list: the size columns are
					// overwritten with the local length and the bean is put in the completed list.
					if (!isAtDownList) {
						/********** 异常情况 ： 该文件已存在 */
						DBUtil.getInstace().doSomeThing(new DBUtil.DatabaseCallBack() {

							@Override
							public void doing(MySQLiteOpenHelper dBOpenHelper,
									SQLiteDatabase database) {
								mVideoBean.fileSize = fileSize;
								mVideoBean.downloadSize = fileSize;

								ContentValues values = new ContentValues();
								values.put("fileSize",
										fileSize);
								values.put("downloadSize",
										fileSize);
								// 异常情况 :
								// 此次使用local 文件大小和downLoadSize都会更新
								DBUtil.DBOpenHelper.update(mVideoBean.videoId,
										values);// 更新本地存储中的文件大小
							}
						});
						checkCreateTimeToSQL(mVideoBean);
						addBeanToCompleteTask(mVideoBean);
					} else {
						boolean isAtCList = false;
						for (VideoBean bean : DownLoadData.CompleteTask) {
							if (bean.videoId == mVideoBean.videoId) {
								isAtCList = true;
								break;
							}
						}
						// In the download list but not yet in CompleteTask: the normal completion
						// path runs, which also updates sizes, state and lists.
						if (!isAtCList) {
							downLoadSuccess(mVideoBean);
						}
					}
				}

				if (context != null) {
					LightUtil.toastNomal(context, "已缓存该文件");
				}
				return 0;
			} else {
				if (isExistAtTask) {
					if (context != null) {
						LightUtil.toastNomal(context, "请不要重复添加下载任务!");
					}
					return 0;
				}

				/*****
				 * 检查网络状态，移动网络下根据开关询问是否继续下载
				 *****/
				String type = NetworkState.getCurrentNetType(MyApplication
						.getAppContext());

				// 每次重新判断是否中断下载
				isBreak = false;

				// With no network the request is refused only after the application is prepared;
				// before that it goes on to startDownLoad.
				if (type == "null") {
					if (MyApplication.isPrepare) { // 应用准备好之后才显示Toast
						if (context != null) {
							LightUtil.toastNomal(context, "添加下载任务失败，请检查网络!");
						}
						return 0;
					}
				} else if (type != "wifi" && (type == "2g" || type == "3g" || type == "4g")) {
					DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_NEGATIVE:
								// Saving "open" as true makes WhenSwitchOpen call Open from then
								// on, so the mobile-data prompt is not shown again.
								SpUtils.putBoolean(MyApplication.context, "open", true);// 记录下来，后续不再提示
								startDownLoad(mVideoBean, isExistAtDB, isAtDownList,
										url, storeFilePath);
								break;
							case DialogInterface.BUTTON_POSITIVE:
								break;
							}
						}
					};

					// When the prompt is shown, isBreak makes this call return 0; the download
					// then starts later, only from the dialog listener. Without a context nothing
					// is shown and the download goes ahead.
					WhenSwitchOpen(new SwitchOpen() {

						@Override
						public void UnOpen() {
							if (context != null) {// 用户主动启动下载
								isBreak = true;
								LightUtil.getInstance().getDoubleButtonAlertDialog(
										context,
										"当前网络状态不是" + "Wifi" + ",是否继续?",
										"退出",
										"继续",
										mOnClickListener);
							}
						}

						@Override
						public void Open() {
							isBreak = false;
						}
					});
				}

				if (isBreak) {
					return 0;
				}

				return startDownLoad(mVideoBean, isExistAtDB, isAtDownList,
						url, storeFilePath);
			}
		} catch (Exception e) {
			LightUtil.log("启动下载任务异常!");
			return 0;
		}
	}

	private int startDownLoad(final VideoBean mVideoBean,
			final boolean isExistAtDB, final boolean isAtDownList,
			final String url, final String storeFilePath) {
		// The listener keeps the bean's sizes current on each progress report, and downLoadSuccess
		// later writes those values to the database.
		mDownloadController = Netroid.addFileDownload(storeFilePath, url,
				new Listener<Void>() {
					@Override
					public void onSuccess(Void result) {
						downLoadSuccess(mVideoBean);
					}

					@Override
					public void onError(NetroidError error) {
						super.onError(error);
					}

					@Override
					public void onProgressChange(long fileSize,
							long downloadedSize) {
						super.onProgressChange(fileSize, downloadedSize);
						mVideoBean.fileSize = fileSize;
						mVideoBean.downloadSize = downloadedSize;
					}
				});

		// 状态3、4的任务不加入下载队列
		if (mDownloadController.getStatus() != 3
				&& mDownloadController.getStatus() != 4) {
			/**********
			 * 加入下载队列，并记录正在下载的文件信息至SQL
			 **********/
			if (DownLoadData.ProceedTask == null) {
				DownLoadData.ProceedTask = new ArrayList<VideoBean>();
			}
			boolean isAtList = false;
			// The check by videoId keeps ProceedTask free of duplicate entries when a stored task
			// is restarted through startProceedTask.
			for (int i = 0; i < DownLoadData.ProceedTask.size(); i++) {
				if (DownLoadData.ProceedTask.get(i).videoId == mVideoBean.videoId) {
					isAtList = true;
				}
			}
			if (!isAtList) {
				if (mVideoBean.CreateTimeToSQL == 0) {
					mVideoBean.CreateTimeToSQL = System.currentTimeMillis();
				}
				DownLoadData.ProceedTask.add(mVideoBean);
			}
			if (DownLoadData.ControllerList == null) {
				DownLoadData.ControllerList = new ArrayList<FileDownloader.DownloadController>();
			}
			// 当前Map中没有该任务时才加入map
			if (DownLoadData.DownLoadMap.get(mVideoBean.videoId) == null) {
				DownLoadData.ControllerList.add(mDownloadController);
				DownLoadData.DownLoadMap.put(mVideoBean.videoId,
						mDownloadController);
			}

			if (!isExistAtDB) {
				DBUtil.getInstace().doSomeThing(new DBUtil.DatabaseCallBack() {

					@Override
					public void doing(MySQLiteOpenHelper dBOpenHelper,
							SQLiteDatabase database) {
						// A fileSize of 0 is stored as 1 before the row is inserted.
						if (mVideoBean.fileSize == 0) {
							mVideoBean.fileSize = 1;
						}
						DBUtil.DBOpenHelper.add(mVideoBean); // 记录数据库 该视频
																// 正在下载
					}
				});
			} else if (isExistAtDB) {
				if (!isAtDownList) {
					DBUtil.getInstace().doSomeThing(new DBUtil.DatabaseCallBack() {

						@Override
						public void doing(MySQLiteOpenHelper dBOpenHelper,
								SQLiteDatabase database) { // 该视频
															// 是单独下载，以前不存在下载队列
							if (mVideoBean.fileSize == 0) {
								mVideoBean.fileSize = 1;
								ContentValues values = new ContentValues();
								values.put("fileSize",
										mVideoBean.fileSize);
								// 记录数据库 该视频
								// 正在下载
								DBUtil.DBOpenHelper.add(mVideoBean);
							}
						}
					});
				}
			}
		}

		/** 暂停任务标识 */
		boolean isPauseTask = false;

		if (isPauseTask) {
			mDownloadController.pause();
		} else {
			// States 0 and 1 resume the task and record user state 1, and state 2 keeps it paused.
			// Any other value, such as 3 set by downLoadSuccess, leaves the controller as Netroid
			// returned it.
			switch (mVideoBean.downloadState) {
			case 0:
			case 1:
				mDownloadController.resume();
				setUserSetDState(mVideoBean.videoId, 1);
				break;
			case 2:
				mDownloadController.pause();
				break;
			}

			// The task is paused again when no network is available, whatever the switch above
			// chose.
			if (MyApplication.context != null
					&& !NetworkState.isNetworkAvailable(MyApplication.context)) {
				mDownloadController.pause();
			}
		}

		// A return of 1 also needs a context and a non-empty title. Without them the task is still
		// queued, but the caller receives 0.
		if (context != null && mVideoBean != null
				&& !mVideoBean.title.equals("")) {
			LightUtil.toastNomal(context, "开始下载" + mVideoBean.title);
			return 1;
		} else {
			return 0;
		}
	}

	private void downLoadSuccess(VideoBean mVideoBean) {
		// 下载成功之后
		ArrayList<VideoBean> list = new ArrayList<VideoBean>();
		list.add(mVideoBean);
		// removeAll with a one-element list removes every ProceedTask entry equal to the bean, not
		// only the first.
		DownLoadData.ProceedTask.removeAll(list); // 下载进度表中移除该元素
		addBeanToCompleteTask(mVideoBean);
		// The controller is removed from the list before the map entry is dropped, because the map
		// lookup is what finds it.
		DownLoadData.ControllerList.remove(DownLoadData.DownLoadMap
				.get(mVideoBean.videoId));
		DownLoadData.DownLoadMap.remove(mVideoBean.videoId);

		// State 3 marks the bean finished; the switch in startDownLoad neither resumes nor pauses
		// this state.
		mVideoBean.downloadState = 3;

		LightUtil.log("MyApplication.isPrepare::" + MyApplication.isPrepare);
		LightUtil.log("MyApplication.context::" + MyApplication.context);
		if (MyApplication.isPrepare) {
			BroadcastUtil.sendMyMassage(MyApplication.context,
					"ACTION_REFRESH_DOWNLOAD_SUCCESS");
		}
		DBUtil.getInstace().doSomeThing(new DBUtil.DatabaseCallBack() {

			@Override
			public void doing(MySQLiteOpenHelper dBOpenHelper,
					SQLiteDatabase database) {
				ContentValues values = new ContentValues();
				values.put("fileSize", mVideoBean.fileSize);
				values.put("downloadSize",
						mVideoBean.downloadSize);
				DBUtil.DBOpenHelper.update(mVideoBean.videoId, values);
			}
		});

		// 加密文件
		MyUtils.jiaMi(AppData.getVideoName(mVideoBean));
	}

	/**
	 * Adds the bean at most once per videoId and re-sorts only when something was added.
	 */
	private void addBeanToCompleteTask(VideoBean mVideoBean) {
		if (DownLoadData.CompleteTask == null) {
			DownLoadData.CompleteTask = new ArrayList<VideoBean>();
		}
		boolean isAtCList = false;
		for (VideoBean bean : DownLoadData.CompleteTask) {
			if (bean.videoId == mVideoBean.videoId) {
				isAtCList = true;
				break;
			}
		}
		if (!isAtCList) {
			DownLoadData.CompleteTask.add(mVideoBean);
			sortCompleteList();
		}
	}

	// 排序：先按catalogId，再按创建时间
	private void sortCompleteList() {
		// Order is catalogId ascending, then CreateTimeToSQL ascending. For example, catalog 2
		// sorts before catalog 5, and within one catalog a time of 100 sorts before 200.
		Collections.sort(DownLoadData.CompleteTask, new Comparator<VideoBean>() {

			@Override
			public int compare(VideoBean videoBean1, VideoBean videoBean2) {
				if (videoBean1.catalogId > videoBean2.catalogId) {
					return 1;
				} else if (videoBean1.catalogId == videoBean2.catalogId) {
					if (videoBean1.CreateTimeToSQL > videoBean2.CreateTimeToSQL) {
						return 1;
					} else if (videoBean1.CreateTimeToSQL == videoBean2.CreateTimeToSQL) {
						return 0;
					} else if (videoBean1.CreateTimeToSQL < videoBean2.CreateTimeToSQL) {
						return -1;
					}
				} else if (videoBean1.catalogId < videoBean2.catalogId) {
					return -1;
				}
				return 0;
			}
		});
	}

	/*****
	 * Description: 用户手动暂停或启动任务，记录状态至数据库
	 * @param videoId
	 * @param SETDStataOnce
	 **/
	public void setUserSetDState(final int videoId, final int SETDStataOnce) {
		DBUtil.getInstace().doSomeThing(new DBUtil.DatabaseCallBack() {

			@Override
			public void doing(MySQLiteOpenHelper dBOpenHelper,
					SQLiteDatabase database) {
				DBUtil.DBOpenHelper.updateUserSetDState(videoId, SETDStataOnce);
			}
		});
	}

	/*****
	 * Description: 从文件缓存列表读取userSetDState字段
	 * @param videoId
	 **/
	public int getUserSetDState(final int videoId) {
		// Reset so the method returns 0 when the row is missing or the cursor is not usable.
		userSetDState = 0;
		DBUtil.getInstace().doSomeThing(new DBUtil.DatabaseCallBack() {

			@Override
			public void doing(MySQLiteOpenHelper dBOpenHelper,
					SQLiteDatabase database) {
				Cursor cursor = DBUtil.DBOpenHelper.querySingleById(videoId);
				if (DBUtil.DBOpenHelper.isCursorUsable(cursor)) {
					VideoBean bean = (VideoBean) DBUtil.DBOpenHelper
							.CursorToList(cursor).get(0);
					// Only the first row of the cursor is read.
					userSetDState = bean.userSetDState;
				}
			}
		});

		return userSetDState;
	}

	/*****
	 * Description: 未连接Wifi时询问用户是否继续使用流量下载
	 * @param mOnClickListener
	 **/
	public void DialogIsContinueWhen234G(DialogInterface.OnClickListener mOnClickListener) {
		boolean isOpen = SpUtils.getBoolean(MyApplication.context, "open",
				false);
		if (MyApplication.isPrepare && !isOpen) {
			if (context != null) {
				LightUtil.getInstance().getDoubleButtonAlertDialog(context,
						"当前网络状态不是Wife,是否继续?", "退出", "继续", mOnClickListener);
			}
		} else if (MyApplication.isPrepare && isOpen) {
		}
	}

	/*****
	 * Description: 未设置创建时间时记为当前时间
	 * @param mVideoBean
	 **/
	private void checkCreateTimeToSQL(VideoBean mVideoBean) {
		// Zero means unset. A time already set is kept, which preserves the position in the sorted
		// completed list.
		if (mVideoBean.CreateTimeToSQL == 0) {
			mVideoBean.CreateTimeToSQL = System.currentTimeMillis();
		}
	}

	/*****
	 * Description: 删除当前下载任务 包括文件、数据表记录、本地ArrayList
	 * @param mVideoBean
	 **/
	public void delteSelectDownLoadTask(final VideoBean mVideoBean) {
		// The four files are deleted in order, and the first failed delete ends the method,
		// leaving the database row, the lists and the controller untouched.
		File file = new File(AppData.getVideoAddress(mVideoBean));
		if (file.exists() && file.isFile()) {
			if (!file.delete()) {
				return;
			}
		}
		File ffile = new File(AppData.getVideoAddressJiaMi(mVideoBean));
		if (ffile.exists() && ffile.isFile()) {
			if (!ffile.delete()) {
				return;
			}
		}
		File fffile = new File(AppData.getVideoAddressJieMi(mVideoBean));
		if (fffile.exists() && fffile.isFile()) {
			if (!fffile.delete()) {
				return;
			}
		}
		File ffffile = new File(AppData.getVideoTempAddress(mVideoBean));
		if (ffffile.exists() && ffffile.isFile()) {
			if (!ffffile.delete()) {
				return;
			}
		}

		DBUtil.getInstace().doSomeThing(new DBUtil.DatabaseCallBack() {

			@Override
			public void doing(MySQLiteOpenHelper dBOpenHelper,
					SQLiteDatabase database) {
				DBUtil.DBOpenHelper.removeDownLoadTask(mVideoBean.videoId);
			}
		});

		// Walking backwards lets entries be removed by index without skipping the element that
		// shifts into the freed slot.
		for (int i = DownLoadData.ProceedTask.size() - 1; i >= 0; i--) {
			if (DownLoadData.ProceedTask.get(i).videoId == mVideoBean.videoId) {
				DownLoadData.ProceedTask.remove(i);
			}
		}

		// The controller is discarded before being dropped from the list and the map; when none
		// exists, both removals find nothing to remove.
		FileDownloader.DownloadController controller = DownLoadData.DownLoadMap
				.get(mVideoBean.videoId);
		if (controller != null) {
			controller.discard();
		}
		DownLoadData.ControllerList.remove(controller);
		DownLoadData.DownLoadMap.remove(mVideoBean.videoId);
	}

	/*****
	 * Description: 视频文件是否存在本地存储
	 * @param mVideoBean
	 **/
	public boolean isExistAtLoad(VideoBean mVideoBean) {
		File file = new File(AppData.getVideoAddress(mVideoBean));
		boolean result = false;
		// Checks the plain, encrypted and temporary paths in that order and returns true at the
		// first one that is a regular file.
		if (file.exists() && file.isFile()) {
			result = true;
			return result;
		}
		// 如果原地址不存在，则尝试加密后的地址
		File ffile = new File(AppData.getVideoAddressJiaMi(mVideoBean));
		if (ffile.exists() && ffile.isFile()) {
			result = true;
			return result;
		}
		File ffffile = new File(AppData.getVideoTempAddress(mVideoBean));
		if (ffffile.exists() && ffffile.isFile()) {
			result = true;
			return result;
		}
		return result;
	}

	/*****
	 * Description: 视频文件能否被播放(加密后的文件是否存在)
	 * @param mVideoBean
	 **/
	public boolean isExistAtLoadUseable(VideoBean mVideoBean) {
		File file = new File(AppData.getVideoAddress(mVideoBean));
		File ffile = new File(AppData.getVideoAddressJiaMi(mVideoBean));

		return ffile.exists() && ffile.isFile();
	}

	/*****
	 * Description: 暂停所有任务
	 **/
	public void pauseAllTask() {
		// After pausing, the list and the map are emptied while ProceedTask is kept, so
		// resumeAllTask then does nothing and startProceedTask must create new controllers.
		if ((DownLoadData.ControllerList != null) && (DownLoadData.ControllerList.size() > 0)) {
			for (FileDownloader.DownloadController downloader : DownLoadData.ControllerList) {
				downloader.pause();
			}
			DownLoadData.ControllerList.clear();
			DownLoadData.DownLoadMap.clear();
		}
	}

	/*****
	 * Description: 重启被关闭的所有任务
	 **/
	public void resumeAllTask() {
		if ((DownLoadData.ControllerList != null) && (DownLoadData.ControllerList.size() > 0)) {
			for (FileDownloader.DownloadController downloader : DownLoadData.ControllerList) {
				downloader.resume();
			}
		}
	}

	/*****
	 * Description: 根据用户设置的状态（基于ProceedTask）,重启用户希望启动的任务
	 **/
	public void resumeAllTaskByUserState() {
		if ((DownLoadData.ProceedTask != null) && (DownLoadData.ProceedTask.size() > 0)) {
			for (VideoBean item : DownLoadData.ProceedTask) {
				// Each task's state is read from the database one call at a time through
				// getUserSetDState.
				int thisState = getUserSetDState(item.videoId);
				LightUtil.log("启动所有用户希望启动的下载任务,thisState:" + thisState);
				if (thisState == 1) {
					// A ProceedTask entry with no controller in DownLoadMap, for example after
					// pauseAllTask, is skipped.
					FileDownloader.DownloadController controller = DownLoadData.DownLoadMap
							.get(item.videoId);
					if (controller != null) {
						controller.resume();
					}
				}
			}
		}
	}

	/*****
	 * Description: 启动未完成的任务
	 **/
	public void startProceedTask() {
		// Runs only with a network, a logged-in user and at least one pending task. Each task goes
		// through the full startDownLoadFile checks, so those already in DownLoadMap are refused
		// as duplicates.
		if ((MyApplication.context != null && NetworkState.isNetworkAvailable(MyApplication.context))
				&& (UserManage.getIsLogIn())
				&& (DownLoadData.ProceedTask != null && DownLoadData.ProceedTask.size() > 0) ) {
			for (int i = 0; i < DownLoadData.ProceedTask.size(); i++) {
				VideoBean mVideoBean = DownLoadData.ProceedTask.get(i);
				startDownLoadFile(mVideoBean);
			}
		}
	}

	/**
	 * Neither callback runs before the application is prepared, so isBreak stays as the caller
	 * left it.
	 */
	public void WhenSwitchOpen(SwitchOpen switchOpen) {
		boolean isOpen = SpUtils.getBoolean(MyApplication.context, "open",
				false);
		if (MyApplication.isPrepare && !isOpen) {
			switchOpen.UnOpen();
		} else if (MyApplication.isPrepare && isOpen) {
			switchOpen.Open();
		}
	}

	// 流量下载开关的回调
	public interface SwitchOpen {
		void Open();

		void UnOpen();
	}
}

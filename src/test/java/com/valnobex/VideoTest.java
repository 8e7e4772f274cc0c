/*
 * Robolectric tests of the video page and its neighbours, run against BackendServer. They cover
 * free playback and its share text, switching videos from the recommended grid, refusing a paid
 * video until BackendServer grants the book, a praise count kept by the server, paging through the
 * image-and-text pages, and the player's handling of an empty source and of an encrypted local
 * download. Screens are opened through AppTestSupport helpers. Results are read from shared static
 * state such as UserManage.userId and ShareSDK.lastPlatform and lastParams, set by the actions
 * just before.
 */
package com.valnobex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.valnobex.Activiy.ImageAndTextActivity;
import com.valnobex.Activiy.VideoPlayActivity;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Interface.AppData;
import com.valnobex.Interface.Data;
import com.valnobex.Manage.UserManage;
import com.valnobex.Util.MyUtils;
import com.valnobex.constances.MyConstances;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
	/**
	 * Runs after every test, including those that never call newUser, so that each test starts
	 * from what freshProcess sets up.
	 */
	@After
	public void logout() {
		AppTestSupport.freshProcess();
	}

	/** The stream given to the player (the video page starts it 150 ms after the details); null when none in 2 s. */
	private static String stream(Activity a) {
		VideoView v = a.findViewById(R.id.videoView);
		// The result of waitFor is ignored on purpose: a missing stream yields null instead of a
		// failure, which the refusal tests assert.
		AppTestSupport.waitFor(() -> shadowOf(v).getVideoURIString() != null, 2000);
		return shadowOf(v).getVideoURIString();
	}

	@Test
	public void freeVideoShowsItsTitlePlaysTheStreamAndShares() {
		AppTestSupport.newUser();
		Activity a = AppTestSupport.watch(101, "细胞是怎样构成的");
		// A free video gets the plain media URL; compare the paid video once owned, whose URL
		// carries a "?u=" query.
		assertEquals("http://" + Data.TestIp + "/media/101.mp4", stream(a));
		AppTestSupport.click(a, R.id.iv_share_big);
		// Item 0 of the share dialog is expected to be WeChat.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(Wechat.NAME, ShareSDK.lastPlatform);
		// The share text is the title, a newline, then VIDEO_SHARE plus the query, e.g.
		// "...?userId=7&videoId=101" for user 7.
		assertEquals("细胞是怎样构成的\n" + MyConstances.VIDEO_SHARE + "?userId=" + UserManage.userId + "&videoId=101",
				ShareSDK.lastParams.getText());
		// brought back from its saved state, the page plays the same video
		assertEquals("http://" + Data.TestIp + "/media/101.mp4", stream(AppTestSupport.restore(a)));
	}

	@Test
	public void shareAfterARecommendedTapNamesTheNewVideo() {
		AppTestSupport.newUser();
		Activity a = AppTestSupport.watch(101, "细胞是怎样构成的");
		GridView recommended = a.findViewById(R.id.gridView);
		// The grid fills from the backend, so the test waits up to 10 s before tapping position 0,
		// which is expected to be video 102.
		assertTrue(AppTestSupport.waitFor(() -> recommended.getChildCount() > 0, 10000));
		recommended.performItemClick(recommended.getChildAt(0), 0, 0);
		assertTrue(AppTestSupport.screenText(a).contains("光合作用"));
		AppTestSupport.click(a, R.id.iv_share_big);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The videoId in the share text must follow the tapped video (102), not the one first
		// opened.
		assertEquals("光合作用\n" + MyConstances.VIDEO_SHARE + "?userId=" + UserManage.userId + "&videoId=102",
				ShareSDK.lastParams.getText());
	}

	@Test
	public void inviteFromTheDiscoverTabSharesTheDownloadLink() {
		Activity main = AppTestSupport.mainOnTab(R.id.rb_active_mainAty);
		AppTestSupport.click(main, R.id.rl_invisit_friend);
		// Invite opens a popup window rather than a dialog, so its QQ entry is reached through the
		// application's latest popup.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pw_rl_qq)
				.performClick();
		assertEquals(QQ.NAME, ShareSDK.lastPlatform);
		// Only the ending is checked, so any text before the download link is allowed.
		assertTrue(ShareSDK.lastParams.getText().endsWith(Data.shareAppUrl));
	}

	@Test
	public void paidVideoIsRefusedUntilTheBookIsOwned() {
		String phone = AppTestSupport.newUser();
		Activity a = AppTestSupport.watch(103, "遗传与变异");
		assertEquals("您还没有获得播放权限，请选择购买！", AppTestSupport.lastToast());
		assertNull(stream(a));
		AppTestSupport.click(a, R.id.iv_share);
		assertEquals("此视频非免费视频，不能分享！", AppTestSupport.lastToast());
		BackendServer.grantBook(phone, 30);
		// Reopening after the grant must give a stream, and its URL now has the "?u=" query.
		assertTrue(stream(AppTestSupport.watch(103, "遗传与变异")).contains("/media/103.mp4?u="));
	}

	@Test
	public void praiseRaisesTheCountTheServerKeeps() {
		Activity a = AppTestSupport.watch(111, "牛顿第一定律");
		// The count is read from the server before the tap, so the test holds whatever count the
		// server started with.
		int before = BackendServer.praiseCount(111);
		AppTestSupport.click(a, R.id.iv_zan_big);
		TextView shown = a.findViewById(R.id.zan_number);
		// The shown count changes only after the server answers, hence the wait.
		assertTrue(AppTestSupport.waitFor(() -> String.valueOf(before + 1).equals(shown.getText().toString()), 10000));
		assertEquals(before + 1, BackendServer.praiseCount(111));
	}

	/** From the video page's text button: the book's pages, paged by the arrows; a page's play icon opens the player. */
	@Test
	public void imageAndTextPagesPageThroughTheBookAndPlay() {
		Activity video = AppTestSupport.watch(101, "细胞是怎样构成的");
		AppTestSupport.click(video, R.id.tv_more);
		Activity pages = AppTestSupport.startNext(video);
		ViewPager pager = pages.findViewById(R.id.vp_image_and_text);
		assertTrue(AppTestSupport.waitFor(() -> pager.getVisibility() == View.VISIBLE
				&& AppTestSupport.screenText(pager).contains("叶绿体是光合作用的场所。"), 10000));
		assertEquals(0, pager.getCurrentItem());
		// On page 0 the left arrow is hidden; after two right taps page 2 is expected to be the
		// last one, so the right arrow hides.
		assertEquals(View.INVISIBLE, pages.findViewById(R.id.rl_left).getVisibility());
		AppTestSupport.click(pages, R.id.rl_right);
		AppTestSupport.click(pages, R.id.rl_right);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(View.INVISIBLE, pages.findViewById(R.id.rl_right).getVisibility());
		AppTestSupport.click(pages, R.id.rl_left);
		assertEquals(1, pager.getCurrentItem());
		AppTestSupport.page(pager, "遗传与变异").findViewById(R.id.iv_play_video).performClick();
		// The paid page opens nothing, so idle flushes the main looper before the refusal toast is
		// read.
		AppTestSupport.idle();
		assertEquals("您还没有获得播放权限，请选择购买！", AppTestSupport.lastToast());
		AppTestSupport.page(pager, "光合作用").findViewById(R.id.iv_play_video).performClick();
		Activity player = AppTestSupport.startNext(pages);
		assertTrue(player instanceof VideoPlayActivity);
		assertEquals("http://" + Data.TestIp + "/media/102.mp4", stream(player));
	}

	/** A catalogue of 40 and above opens the text page with its own intent. */
	@Test
	public void examPaperVideoOpensItsTextPages() {
		// Video 401 belongs to an exam-paper catalogue, which reaches the text pages through a
		// different intent.
		Activity video = AppTestSupport.watch(401, "模拟卷一 选择题讲解");
		AppTestSupport.click(video, R.id.tv_more);
		Activity pages = AppTestSupport.startNext(video);
		assertTrue(pages instanceof ImageAndTextActivity);
		assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.screenText(pages.findViewById(R.id.vp_image_and_text))
				.contains("第1题考查集合的运算。"), 10000));
	}

	/**
	 * Starts the player directly with the extras it reads, bypassing the video list; the whole
	 * bean also goes under "videoBean".
	 */
	private static Activity play(VideoBean bean) {
		return AppTestSupport.start(new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
				.putExtra("videoId", bean.videoId).putExtra("mediaSrc", bean.mediaSrc).putExtra("title", bean.title)
				.putExtra("imgSrc", bean.imgSrc).putExtra("videoBean", bean));
	}

	@Test
	public void playerRefusesAnEmptySourceAndPlaysTheDecryptedDownload() throws Exception {
		VideoBean bean = new VideoBean();
		bean.videoId = 9101;
		bean.title = "细胞是怎样构成的";
		bean.mediaSrc = "";
		Activity refused = play(bean);
		assertEquals("视频文件不存在！", AppTestSupport.lastToast());
		// With an empty source the player shows the missing-file toast and never sets a stream.
		assertNull(stream(refused));

		byte[] movie = "a downloaded video".getBytes("UTF-8");
		new File(Data.SDViewStoragePath).mkdirs();
		// The plain bytes are written at the download address, then MyUtils.jiaMi is applied to
		// that video's name before the player opens it.
		Files.write(new File(AppData.getVideoAddress(bean)).toPath(), movie);
		MyUtils.jiaMi(AppData.getVideoName(bean));
		// A non-empty mediaSrc is set, but the player is still expected to play the local copy
		// instead of this URL.
		bean.mediaSrc = "http://" + Data.TestIp + "/media/101.mp4";
		Activity player = play(bean);
		File copy = new File(AppData.getVideoAddressJieMi(bean));
		// The wait ends when the player's path is the decrypted copy and the copy holds all 18
		// bytes of "a downloaded video".
		assertTrue(AppTestSupport.waitFor(() -> copy.getPath().equals(shadowOf((VideoView) player.findViewById(R.id.videoView))
				.getVideoPath()) && copy.length() == movie.length, 5000));
		// Byte equality proves that decrypting the file given to jiaMi restores the original
		// download exactly.
		assertArrayEquals(movie, Files.readAllBytes(copy.toPath()));
	}
}

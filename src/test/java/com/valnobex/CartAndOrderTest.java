/*
 * End-to-end tests of the shopping cart, checkout, the order lists, payment, the authorization
 * card and the bookshelf's add screen, run against the backend reached through BackendServer. Each
 * test logs in a new user with AppTestSupport.newUser and reaches screens the way the user does,
 * mostly from the 我 tab of the main screen. Effects are checked twice: on screen, through
 * AppTestSupport.screenText, and on the server, through BackendServer.cart and
 * BackendServer.orders. Books are added from their detail pages, and each step waits for the cart
 * size on the server before the next step, so requests do not overlap.
 */
package com.valnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.valnobex.Activiy.AuthorizationCardActivity;
import com.valnobex.Activiy.BookDetailActivity;
import com.valnobex.Activiy.BuyBookActivity;
import com.valnobex.Activiy.MyBookActivity;
import com.valnobex.Activiy.NewOrderActivity;
import com.valnobex.Activiy.OrderActivity;
import com.valnobex.Activiy.ShoppingCartActivity;
import com.valnobex.Bean.ClassBean;
import com.valnobex.Bean.NewOrderInfo;
import com.valnobex.Manage.UserManage;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.adpter.MyOrderAdapter;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CartAndOrderTest {
	@After
	public void logout() {
		AppTestSupport.freshProcess();
	}

	private static boolean shows(Activity a, String s) {
		// screenText puts each visible TextView on its own line, so an expected string containing
		// line breaks also checks that neighbouring texts appear in that order.
		return AppTestSupport.waitFor(() -> AppTestSupport.screenText(a).contains(s), 10000);
	}

	/** Opens a screen from the 我 tab of the main screen, as the user does. */
	private static Activity fromMeTab(int entryId) {
		// The main screen is built anew for each entry, and the entry's click starts the screen
		// that is returned.
		Activity main = AppTestSupport.mainOnTab(R.id.rb_me_mainAty);
		AppTestSupport.click(main, entryId);
		return AppTestSupport.startNext(main);
	}

	/** A book's page as JumpActivityManager.toBookDetailAty opens it; taps its add-to-cart button. */
	private static void addFromBookPage(String catalogId) {
		// The intent carries the catalogId and catalogName extras that the book page reads.
		Activity book = AppTestSupport.start(new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
				.putExtra("catalogId", catalogId).putExtra("catalogName", "book"));
		AppTestSupport.click(book, R.id.bu_addCar_bookFrag);
	}

	/** Books 30 (¥20) and 31 (¥15) added to the cart from their pages. */
	private static void twoBooksInCart(String phone) {
		addFromBookPage("30");
		// The app's request to add a book is answered on another thread. Waiting for each cart
		// size keeps the cart's order 30, 31.
		assertTrue(AppTestSupport.waitFor(() -> BackendServer.cart(phone).size() == 1, 10000));
		addFromBookPage("31");
		assertTrue(AppTestSupport.waitFor(() -> BackendServer.cart(phone).size() == 2, 10000));
	}

	/** The cart's 结算 opens BuyBookActivity, which has the server make an order of the cart's books. */
	private static Activity checkout(String phone) {
		// The order count is read before checkout, so the wait below holds even when the user
		// already has orders.
		int before = BackendServer.orders(phone).size();
		Activity cart = fromMeTab(R.id.iv_shopingCar_meFrag);
		assertTrue(shows(cart, "结算"));
		// In the cart, my_collect_delete is the 结算 button.
		AppTestSupport.click(cart, R.id.my_collect_delete);
		Activity buy = AppTestSupport.startNext(cart);
		assertTrue(buy instanceof BuyBookActivity);
		assertTrue(AppTestSupport.waitFor(() -> BackendServer.orders(phone).size() == before + 1, 10000));
		return buy;
	}

	private static String orderCode(String phone) {
		// Each entry of BackendServer.orders is an order code followed by :0 while unpaid, so
		// removing :0 leaves the code. Entry 0 is taken.
		return BackendServer.orders(phone).get(0).replace(":0", "");
	}

	/** The first order row of 我的订单 (我 tab), once shown. */
	private static View myFirstOrder(Activity orders) {
		assertTrue(orders instanceof NewOrderActivity);
		// The first row exists only once the list reply has arrived and the 订单编号： label is shown.
		assertTrue(shows(orders, "订单编号："));
		return ((ViewGroup) orders.findViewById(R.id.lv_new_order)).getChildAt(0);
	}

	@Test
	public void cartListsBooksWithTotalAndDeletesOne() {
		String phone = AppTestSupport.newUser();
		twoBooksInCart(phone);
		// The app's own cart count must catch up with the server before the cart screen is opened.
		assertTrue(AppTestSupport.waitFor(() -> UserManage.cartcarCount == 2, 10000));
		Activity cart = fromMeTab(R.id.iv_shopingCar_meFrag);
		assertTrue(cart instanceof ShoppingCartActivity);
		// The cart lists 生物 ¥20 and 物理 ¥15, and the 合计 is ¥35.00, that is 20 + 15.
		assertTrue(shows(cart, "生物\n¥20\n删除\n物理\n¥15\n删除\n合计：\n¥35.00"));
		// findViewById returns the first row's delete button, the one for 生物, so the total falls
		// to 35 − 20 = ¥15.00 and only book 31 remains on the server.
		cart.findViewById(R.id.item_textImage_text_delete).performClick();
		assertTrue(shows(cart, "¥15.00"));
		assertEquals(List.of(31), BackendServer.cart(phone));
		assertFalse(AppTestSupport.screenText(cart).contains("生物"));
	}

	@Test
	public void cartRefusesExamBooksAsBoughtWithoutAsking() {
		String phone = AppTestSupport.newUser();
		Activity book = AppTestSupport.start(new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
				.putExtra("catalogId", "40").putExtra("catalogName", "数学模拟卷"));
		AppTestSupport.click(book, R.id.bu_addCar_bookGKFrag);
		// The refusal toast comes on the click itself, with no request.
		assertEquals("您选择的图书已购买！", AppTestSupport.lastToast());
		// Idles for half a second with a condition that never holds, so that any stray request
		// would have reached the cart before it is checked.
		AppTestSupport.waitFor(() -> false, 500);
		assertTrue(BackendServer.cart(phone).isEmpty());
	}

	@Test
	public void checkoutCreatesOrderThatMyOrdersListsAndDeletes() {
		String phone = AppTestSupport.newUser();
		twoBooksInCart(phone);
		Activity buy = checkout(phone);
		String code = orderCode(phone);
		assertTrue(shows(buy, "订单编号：" + code));
		// The order screen shows ￥ prices and the total as ￥35.0.
		assertTrue(AppTestSupport.screenText(buy).contains("生物\n￥20\n物理\n￥15\n") && AppTestSupport.screenText(buy).contains("￥35.0"));
		// Creating the order empties the cart on the server.
		assertTrue(BackendServer.cart(phone).isEmpty());

		Activity orders = fromMeTab(R.id.rl_myOrder_meFrag);
		View row = myFirstOrder(orders);
		assertTrue(AppTestSupport.screenText(orders).contains("订单编号：" + code));
		// Edit mode shows a checkbox on each row. A row must be chosen before bt_delete.
		AppTestSupport.click(orders, R.id.base_Button_1); // 编辑
		row.findViewById(R.id.iv_new_order_choice).performClick();
		AppTestSupport.click(orders, R.id.bt_delete);
		assertTrue(AppTestSupport.waitFor(() -> BackendServer.orders(phone).isEmpty(), 10000));
		assertTrue(AppTestSupport.waitFor(() -> !AppTestSupport.screenText(orders).contains(code), 10000));
	}

	@Test
	public void olderOrderListsDeleteIconDeletesItsOwnRowsOrder() {
		String phone = AppTestSupport.newUser();
		twoBooksInCart(phone);
		checkout(phone);
		NewOrderInfo order = new NewOrderInfo();
		order.orderCode = orderCode(phone);
		List<NewOrderInfo> rows = new ArrayList<>(List.of(order));
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// The older order list is driven through its adapter alone: a one-row list, and a view
		// made for position 0.
		MyOrderAdapter adapter = new MyOrderAdapter(a, rows, MyOrderAdapter.UNPURCHASE);
		adapter.getView(0, null, new FrameLayout(a)).findViewById(R.id.iv_delete_orderItem).performClick();
		// The delete icon asks the server to delete that row's order, and on success removes the
		// row from the list the adapter was given.
		assertTrue(AppTestSupport.waitFor(rows::isEmpty, 10000));
		assertTrue(BackendServer.orders(phone).isEmpty());
	}

	@Test
	public void payingWithTheAlipayStandInLeavesTheOrderUnpaid() {
		String phone = AppTestSupport.newUser();
		twoBooksInCart(phone);
		checkout(phone);
		String code = orderCode(phone);
		Activity orders = fromMeTab(R.id.rl_myOrder_meFrag);
		// 去支付 first checks the order, then starts the payment screen, so the start is awaited.
		myFirstOrder(orders).findViewById(R.id.bt_pay).performClick();
		assertTrue(AppTestSupport.waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null, 10000));
		Activity pay = AppTestSupport.startNext(orders);
		assertTrue(pay instanceof OrderActivity);
		assertTrue(AppTestSupport.screenText(pay).contains(code + "\n") && AppTestSupport.screenText(pay).contains("￥35"));
		// The payment screen rebuilt from its saved state still shows the order code.
		assertTrue(AppTestSupport.screenText(AppTestSupport.restore(pay)).contains(code + "\n"));
		AppTestSupport.click(pay, R.id.bt_confirm_pay);
		assertEquals("请选择支付方式！", AppTestSupport.lastToast());
		// Choosing the 微信 row is refused with a toast. rl_taobao then chooses Alipay.
		AppTestSupport.click(pay, R.id.rl_weixin);
		assertEquals("暂不支持微信支付，请用支付宝支付！", AppTestSupport.lastToast());
		AppTestSupport.click(pay, R.id.rl_taobao);
		AppTestSupport.click(pay, R.id.bt_confirm_pay);
		// The payment fails, and the order string PayTask received is checked instead. It must
		// carry this order code as out_trade_no and end with an RSA sign of 40 or more characters.
		assertTrue(AppTestSupport.waitFor(() -> "支付失败".equals(AppTestSupport.lastToast()), 10000));
		assertTrue(PayTask.lastOrderInfo.contains("out_trade_no=\"" + code + "\""));
		assertTrue(PayTask.lastOrderInfo.matches(".*&sign=\"[^\"]{40,}\"&sign_type=\"RSA\""));
		// After the failed payment the order is still listed as code:0, and the payment screen
		// stays open.
		assertEquals(List.of(code + ":0"), BackendServer.orders(phone));
		assertFalse(pay.isFinishing());
	}

	/** Each row's 去支付 has its own order's books checked: an order of an owned book is stopped, a newer one pays. */
	@Test
	public void payingChecksEachOrdersOwnBooksForOwnership() {
		String phone = AppTestSupport.newUser();
		// The first order is for book 32. The book is then granted, so paying that order would buy
		// an owned book.
		addFromBookPage("32");
		assertTrue(AppTestSupport.waitFor(() -> BackendServer.cart(phone).size() == 1, 10000));
		checkout(phone);
		BackendServer.grantBook(phone, 32);
		addFromBookPage("31");
		assertTrue(AppTestSupport.waitFor(() -> BackendServer.cart(phone).size() == 1, 10000));
		checkout(phone);
		Activity orders = fromMeTab(R.id.rl_myOrder_meFrag);
		// The list shows the newer order first, so row 0 is the book 31 order and row 1 is the
		// book 32 order.
		View newer = myFirstOrder(orders);
		((ViewGroup) orders.findViewById(R.id.lv_new_order)).getChildAt(1).findViewById(R.id.bt_pay).performClick();
		// Only the older row is refused, and no screen is started for it.
		assertTrue(AppTestSupport.waitFor(() -> "您已购买过此书，请不要重复购买!".equals(AppTestSupport.lastToast()), 10000));
		assertNull(shadowOf(orders).peekNextStartedActivity());
		newer.findViewById(R.id.bt_pay).performClick();
		assertTrue(AppTestSupport.waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null, 10000));
		assertTrue(AppTestSupport.startNext(orders) instanceof OrderActivity);
	}

	@Test
	public void authorizationCardRefusesEmptyAndUnknownCodes() {
		AppTestSupport.newUser();
		Activity card = fromMeTab(R.id.rl_myAuthorization_meFrag);
		assertTrue(card instanceof AuthorizationCardActivity);
		// An empty code is refused at once, with no request.
		AppTestSupport.click(card, R.id.bt_Verify);
		assertEquals("授权码不能为空", AppTestSupport.lastToast());
		((EditText) card.findViewById(R.id.et)).setText("12345678");
		AppTestSupport.click(card, R.id.bt_Verify);
		// An unknown code is refused by the server. The input stays visible, and bt_sure stays
		// hidden.
		assertTrue(AppTestSupport.waitFor(() -> "授权码无效".equals(AppTestSupport.lastToast()), 10000));
		assertEquals(View.VISIBLE, card.findViewById(R.id.et).getVisibility());
		assertEquals(View.GONE, card.findViewById(R.id.bt_sure).getVisibility());
	}

	@Test
	public void bookshelfShowsOwnedBooksAndAddScreenTheRest() {
		String phone = AppTestSupport.newUser();
		Activity shelf = fromMeTab(R.id.rl_myBookself_meFrag);
		assertTrue(shelf instanceof MyBookActivity);
		// A new user's shelf lists the two exam books, 数学模拟卷 and 语文模拟卷.
		assertTrue(shows(shelf, "我的书架\n数学模拟卷\n语文模拟卷\n"));
		assertFalse(AppTestSupport.screenText(shelf).contains("生物"));
		BackendServer.grantBook(phone, 30); // bought elsewhere; the app then sends this
		// Book 30 was granted on the server, and this broadcast makes the shelf reload it.
		BroadcastUtil.sendMyMassage(shelf, "ACTION_USER_BUYED_BOOK");
		assertTrue(shows(shelf, "生物"));

		GridView shelfGrid = ((PullToRefreshGridView) shelf.findViewById(R.id.fragment_recommend_GridView)).getRefreshableView();
		int tile = 0;
		// The add tile is the grid item whose catalogId is -100. The loop walks positions until it
		// finds it.
		while (!"-100".equals(((ClassBean) shelfGrid.getItemAtPosition(tile)).catalogId)) {
			tile++;
		}
		shelfGrid.performItemClick(null, tile, tile);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The add tile shows a popup menu, and pw_rl_pho in it opens the screen of books not yet
		// owned. 生物 was granted above, so only 物理 and 地理 are listed.
		menu.getContentView().findViewById(R.id.pw_rl_pho).performClick();
		Activity add = AppTestSupport.startNext(shelf);
		assertTrue(shows(add, "物理\n地理\n全选\n加入购物车"));
		assertFalse(AppTestSupport.screenText(add).contains("生物"));
		AppTestSupport.click(add, R.id.my_collect_delete);
		// With nothing selected, 加入购物车 is refused with a toast.
		assertEquals("请选择需要购买的图书!", AppTestSupport.lastToast());
		GridView grid = ((PullToRefreshGridView) add.findViewById(R.id.fragment_recommend_GridView)).getRefreshableView();
		// Position 1 is 地理, the second tile, and the cart then holds book 32.
		grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
		AppTestSupport.click(add, R.id.my_collect_delete);
		assertTrue(AppTestSupport.waitFor(() -> BackendServer.cart(phone).equals(List.of(32)), 10000));
		// The number on the cart icon follows the server cart, which now holds 1 book.
		assertTrue(AppTestSupport.waitFor(() -> ((TextView) add.findViewById(R.id.base_tip_number)).getText().toString().equals("1"), 10000));
	}
}

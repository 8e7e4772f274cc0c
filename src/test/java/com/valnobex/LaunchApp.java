/*
 * Runs the app from its launcher activity, as a device would, and reports what the main screen
 * shows. The launch method resolves the launcher from the package manager and follows each started
 * screen through AppTestSupport.startNext. It steps the main looper frame by frame while drawing
 * into a bitmap, then prints the visible view tree through print and name, and saves the last
 * frame.
 */
package com.valnobex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnobex.hundredthousandwhys.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The start command (mvn test -Dtest=LaunchApp): starts the backend replacement and the manifest's launcher
 * activity with its Application, follows it to the main screen (choosing 互动教材 on a first start), prints what
 * the screen shows and saves a picture of it to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
	@Test
	public void launch() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// Asks the package manager for this package's launcher activities and starts the first one
		// found, so the activity name does not have to be written into the test.
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), 0);
		Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(pkg, launchers.get(0).activityInfo.name);
		Activity screen = AppTestSupport.start(start);
		System.out.println("started " + screen.getClass().getName());
		final Activity welcome = screen;
		// The launcher screen starts its follow-up itself. waitFor polls until a started intent is
		// pending, and the result is not asserted.
		AppTestSupport.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null, 10000);
		screen = AppTestSupport.startNext(welcome);
		System.out.println("then " + screen.getClass().getName());
		View hudong = screen.findViewById(R.id.ll_hudong_booktypeAty);
		// The view exists only when the follow-up screen is the book type choice. When it is
		// present it is clicked, and the screen it starts becomes the current one.
		if (hudong != null) {
			hudong.performClick();
			AppTestSupport.idle();
			screen = AppTestSupport.startNext(screen);
			System.out.println("then " + screen.getClass().getName());
		}
		final Activity main = screen;
		// A never-true condition makes waitFor a fixed wait of 3000, letting the main screen load
		// before it is drawn.
		AppTestSupport.waitFor(() -> false, 3000);
		View root = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which must be non-zero for createBitmap
		// to succeed.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		for (int frame = 0; frame < 120; frame++) { // 6 s of frames: the pagers scroll and the banner turns, as on a screen
			// Each frame advances the main looper by 50 ms and redraws into the same bitmap, so
			// only the last of the 120 frames is saved.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			root.draw(new Canvas(bitmap));
		}
		print(root, "");
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/launch.png");
	}

	private static void print(View v, String indent) {
		// Views that are INVISIBLE or GONE are skipped along with their whole subtree. Each
		// printed level adds two spaces of indent.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views without an id (getId of -1) get no "#" part. For example, a visible 100x40
		// TextView with id title prints as TextView #title "text" 100x40.
		String id = v.getId() > 0 ? " #" + name(v) : "";
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + id + text + " " + v.getWidth() + "x" + v.getHeight());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}

	private static String name(View v) {
		try {
			// Ids that have no resource entry, such as ones generated at runtime, make the lookup
			// throw; the raw number is printed instead.
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return String.valueOf(v.getId());
		}
	}
}

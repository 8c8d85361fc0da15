/*
 * Resolves the manifest's launcher activity by class name from its launch intent and builds it
 * under Robolectric with that same intent. The resumed window's decor view is then used twice:
 * print walks it depth-first, and it is drawn into a bitmap of its laid-out size and saved as a
 * PNG. Native graphics mode is what makes the drawing produce real pixels rather than an empty
 * picture.
 */
package com.almenia.saxindo4;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host: the manifest's launcher activity is brought up
 * to resumed, what its screen shows is printed and a picture of it goes to target/screen.png.
 * Run it with: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// This needs the manifest to declare a MAIN/LAUNCHER activity; without one the intent is
		// null, and the next line throws a NullPointerException.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the named class is not an Activity. setup() runs
		// create, start, postCreate, resume and visible, so the views are laid out before they are
		// measured below.
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		View screen = activity.getWindow().getDecorView();
		print(screen);
		// The size comes from the layout done by setup(); createBitmap throws
		// IllegalArgumentException if either side is zero.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// This relative path resolves against the working directory, which under Maven is the
		// module root, where target already exists.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/screen.png");
	}

	/**
	 * The order of checks matters: TextView comes first, so subclasses such as Button print their
	 * text. A VideoView is not a ViewGroup, so it prints only its URI. Any other leaf view prints
	 * nothing.
	 */
	private static void print(View view) {
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof VideoView) {
			System.out.println("Video: " + shadowOf((VideoView) view).getVideoURIString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

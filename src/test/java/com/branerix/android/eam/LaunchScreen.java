package com.branerix.android.eam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branerix.android.eam.activity.LogInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test of its own (RunLauncher runs it): starts an app's launcher screen the way Android
 * does, prints its view tree and saves it as a PNG (system property launch.png, by default
 * target/launcher-tablet.png or target/launcher-phone.png).
 */
public abstract class LaunchScreen {

	/** A 10-inch tablet in landscape (smallest width 800dp: the sw600dp layouts). */
	public static final String TABLET = "w1280dp-h800dp-land-mdpi";
	/** A phone in portrait. */
	public static final String PHONE = "w360dp-h640dp-port-mdpi";

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = TABLET)
	public static class Tablet extends LaunchScreen {
		@Test
		public void launch() throws Exception {
			Application app = RuntimeEnvironment.getApplication();
			// the activity the manifest declares as the launcher
			show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), "tablet");
		}
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(application = EAMAndroidPhoneApplication.class, qualifiers = PHONE)
	public static class Phone extends LaunchScreen {
		@Test
		public void launch() throws Exception {
			show(new Intent(RuntimeEnvironment.getApplication(), LogInActivity.class), "phone");
		}
	}

	protected void show(Intent intent, String app) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println(app + " app " + RuntimeEnvironment.getApplication().getClass().getName()
				+ ", launcher " + cls.getName());
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		View root = activity.getWindow().getDecorView();
		dump(root, "");

		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("launch.png", "target/launcher-" + app + ".png")).getAbsoluteFile();
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + png + " (" + width + "x" + height + ")");
	}

	private static void dump(View v, String indent) {
		StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
		if (v.getId() > 0) {
			try {
				line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (Exception e) {
				line.append(" #0x").append(Integer.toHexString(v.getId()));
			}
		}
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			line.append(" '").append(tv.getText()).append("'");
			if (tv.getHint() != null) {
				line.append(" hint '").append(tv.getHint()).append("'");
			}
		}
		if (v.getVisibility() != View.VISIBLE) {
			line.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
		}
		System.out.println(line);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dump(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}

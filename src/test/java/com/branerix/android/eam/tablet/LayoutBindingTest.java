package com.branerix.android.eam.tablet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Every view-binding class in the build inflates its layout and binds it: each view it names is
 * there, with that id and that type (tablet classes on a tablet, phone classes on a phone).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutBindingTest {

	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	public void tabletBindingsBindTheirLayouts() throws Exception {
		assertAllBind("com.branerix.android.eam.tablet.databinding");
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-port-mdpi")
	public void phoneBindingsBindTheirLayouts() throws Exception {
		assertAllBind("com.branerix.android.eam.activity.databinding");
	}

	private void assertAllBind(String pkg) throws Exception {
		LayoutInflater inflater = inflater();
		List<String> classes = bindingClasses(pkg);
		assertFalse("no binding classes found in " + pkg, classes.isEmpty());
		List<String> failures = new ArrayList<String>();
		for (String name : classes) {
			try {
				inflate(Class.forName(name), inflater);
			} catch (InvocationTargetException e) {
				failures.add(name + ": " + e.getCause());
			}
		}
		assertTrue(failures.size() + " of " + classes.size() + " fail: " + failures, failures.isEmpty());
	}

	private static void inflate(Class<?> binding, LayoutInflater inflater) throws Exception {
		try {
			Method m = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
			m.invoke(null, inflater, null, false);
		} catch (NoSuchMethodException mergeLayout) {
			Method m = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
			m.invoke(null, inflater, new FrameLayout(inflater.getContext()));
		}
	}

	/**
	 * The app's theme over an activity (the one the custom views take from Utility.currentActivity when
	 * that class is built); fragment tags become plain frames, as no binding class names a fragment.
	 */
	@SuppressWarnings("unchecked")
	private static LayoutInflater inflater() {
		Activity host = null;
		try {
			Field current = Class.forName("com.branerix.android.eam.tablet.Utility").getField("currentActivity");
			Class<?> type = current.getType();
			if (Activity.class.isAssignableFrom(type) && !Modifier.isAbstract(type.getModifiers())) {
				host = Robolectric.buildActivity((Class<? extends Activity>) type).get();
				current.set(null, host);
			}
		} catch (ReflectiveOperationException notBuiltYet) {
			host = null;
		}
		if (host == null) {
			host = Robolectric.buildActivity(FragmentActivity.class).get();
		}
		Context themed = new ContextThemeWrapper(host, R.style.AppTheme);
		LayoutInflater inflater = LayoutInflater.from(themed).cloneInContext(themed);
		inflater.setFactory2(new LayoutInflater.Factory2() {
			@Override
			public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
				return onCreateView(name, context, attrs);
			}

			@Override
			public View onCreateView(String name, Context context, AttributeSet attrs) {
				if (!"fragment".equals(name)) {
					return null;
				}
				TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.id });
				FrameLayout frame = new FrameLayout(context);
				frame.setId(a.getResourceId(0, View.NO_ID));
				a.recycle();
				return frame;
			}
		});
		return inflater;
	}

	private static List<String> bindingClasses(String pkg) throws Exception {
		List<String> names = new ArrayList<String>();
		URL dir = LayoutBindingTest.class.getClassLoader().getResource(pkg.replace('.', '/'));
		if (dir == null) {
			return names;
		}
		String[] files = new File(dir.toURI()).list();
		for (String f : files) {
			if (f.endsWith("Binding.class")) {
				names.add(pkg + "." + f.substring(0, f.length() - ".class".length()));
			}
		}
		return names;
	}
}

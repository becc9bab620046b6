package com.branerix.android.eam.tablet.fragments;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's resource lookup does not take a name written "@drawable/name" as Android does;
 * ChildListAdapter looks up the border of the selected card that way.
 */
@Implements(Resources.class)
public class ResourceNameShadow extends ShadowResources {

	@RealObject
	private Resources resources;

	@Implementation
	protected int getIdentifier(String name, String defType, String defPackage) {
		String plain = name != null && name.startsWith("@") ? name.substring(1) : name;
		return reflector(ResourcesReflector.class, resources).getIdentifier(plain, defType, defPackage);
	}

	@ForType(Resources.class)
	interface ResourcesReflector {
		@Direct
		int getIdentifier(String name, String defType, String defPackage);
	}
}

package com.branerix.android.eam.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.branerix.android.eam.common.utils.UIUtility;

/**
 * Phone screen with the drawer that shows one fragment, made by onCreateFragment, under the title
 * getActivityTitle.
 */
public abstract class SingleFragmentActivity extends EAMPhoneBaseActivity {

    public abstract String getActivityTitle();

    public abstract Fragment onCreateFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_main);
        setupDrawer();
        setTitle(getActivityTitle());
        UIUtility.setActionBarProp(this, true);
        // After a recreation the fragment manager restores the fragment itself
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, onCreateFragment()).commit();
        }
    }
}

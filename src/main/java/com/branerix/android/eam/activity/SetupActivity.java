package com.branerix.android.eam.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.branerix.android.eam.common.config.Constants;
import com.branerix.android.eam.common.model.LoginInfo;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.controller.LoginController;

/**
 * Phone server setup: organization, connection ID, server address and the hospitality edition
 * switch. The phone is always connected, so there is no connection mode.
 */
public class SetupActivity extends EAMPhoneBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setup);

        mDataController = new LoginController();
        mDataController.observer = this;
        LoginInfo li = ((LoginController) mDataController).getCurrentLoginInfo();

        ((TextView) findViewById(R.id.tvOrganization)).setText(GenericUtility.getString(R.string.str_organization));
        ((TextView) findViewById(R.id.tvConnectionID)).setText(GenericUtility.getString(R.string.str_connection_id));
        ((TextView) findViewById(R.id.tvServerAddr)).setText(GenericUtility.getString(R.string.str_server_address));
        ((TextView) findViewById(R.id.tvHopsitalityEdition)).setText(GenericUtility.getString(R.string.str_hospitality_edition));

        final EditText etOrganization = (EditText) findViewById(R.id.etOrganization);
        etOrganization.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        etOrganization.setHint(GenericUtility.getString(R.string.str_required));
        etOrganization.setText(li.organization);
        final EditText etConnectionID = (EditText) findViewById(R.id.etConnectionID);
        etConnectionID.setHint(GenericUtility.getString(R.string.str_required));
        etConnectionID.setText(li.tenant);
        final EditText etServerAddr = (EditText) findViewById(R.id.etServerAddr);
        etServerAddr.setHint(GenericUtility.getString(R.string.str_required));
        etServerAddr.setText(li.server);

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        final CheckBox cbHospEdition = (CheckBox) findViewById(R.id.cbHospEdition);
        cbHospEdition.setChecked(preferences.getBoolean(Constants.PREF_IS_HOSPITALITY_EDITION, false));

        Button btnDone = (Button) findViewById(R.id.btnDone);
        btnDone.setText(GenericUtility.getString(R.string.str_done));
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginInfo li = ((LoginController) mDataController).getCurrentLoginInfo();
                li.organization = etOrganization.getText().toString().trim();
                li.tenant = etConnectionID.getText().toString().trim();
                li.server = etServerAddr.getText().toString().trim();
                preferences.edit().putBoolean(Constants.PREF_IS_HOSPITALITY_EDITION, cbHospEdition.isChecked()).commit();
                // the edition applies from this log-in on, not only from the next offline one
                ((LoginController) mDataController).setHospitalityEditionCheckBoxValue();
                if (SessionData.getInstance().getLogInUser() != null) {
                    GenericUtility.getSessionUser().setLoginOrg(li.organization);
                    GenericUtility.getSessionUser().setTenant(li.tenant);
                    GenericUtility.getSessionUser().setServerURL(li.server);
                }
                // Checks organization and server address, then closes this screen
                ((LoginController) mDataController).saveSetupParms();
            }
        });
    }
}

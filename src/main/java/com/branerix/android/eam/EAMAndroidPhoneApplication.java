package com.branerix.android.eam;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.tablet.EAMAndroidApplication;

/**
 * The application instance to be instantiated by the android OS.
 *
 */
public class EAMAndroidPhoneApplication  extends EAMAndroidApplication{

        /**
         * Default constructor.
         */
        public EAMAndroidPhoneApplication() {
            super();
            // Runs after the parent constructor, so these flags hold from the moment the
            // application object exists and before any activity starts.
            Flags.ISPHONEAPP = true;
            Flags.CONNECTIONMODE = ConnectionMode.ConnectedMode;
             // The phone version runs in connected mode only
        }


}

/*
 * Plain login details held in public fields, plus an int view of the connection mode:
 * ConnectedMode reads as 0, and anything else, including null, reads as 1.
 */
package com.branerix.android.eam.common.model;

import com.branerix.android.eam.common.service.ConnectionMode;

public class LoginInfo {
    public String server;
    public String tenant;
    public String organization;
    public String userName;
    public ConnectionMode connectionMode;
    public String externUser;
    public String password;

    public int getConnectionMode() {
        if (connectionMode == ConnectionMode.ConnectedMode) {
            return 0;
        }
        return 1;
    }

    /**
     * Any value other than 0, such as 2 or -1, selects DisconnectedMode.
     */
    public void setConnectionMode(int mode) {
        if (mode == 0) {
            connectionMode = ConnectionMode.ConnectedMode;
        } else {
            connectionMode = ConnectionMode.DisconnectedMode;
        }
    }
}

/*
 * Checks whether the session user's server accepts a TCP connection within 1.5 seconds. The static
 * method starts a background task and polls its done flag every 100 milliseconds, so the calling
 * thread is blocked until the probe ends. The task takes the host and port from the server URL and
 * opens a socket to them.
 */
package com.branerix.android.eam.common.service;

import android.os.AsyncTask;

import com.branerix.android.eam.common.utils.GenericUtility;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

public class ReachabilityTest {

	/**
	 * Returns only after the task sets NetworkTestDone. If the sleep is interrupted, polling
	 * simply continues.
	 */
	public static boolean isEAMServerAvailable() {
		ReachabilityHandler handler = new ReachabilityHandler();
		handler.execute();
		while (!handler.NetworkTestDone) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}

		return handler.serverAvailable;
	}

   protected static class ReachabilityHandler extends AsyncTask<String, Void, String> {
		public boolean NetworkTestDone = false;
		public boolean serverAvailable = false;

		@Override
		protected String doInBackground(String... urls) {
			serverAvailable = isEAMServerAvailable();
			NetworkTestDone = true;
			return null;
		}

		
		/**
		 * A malformed URL gives an empty host name.
		 */
		private String getEAMHostName() {
			String serverURL = GenericUtility.getSessionUser().getServerURL();
			URL mURL;
			try {

				mURL = new URL(serverURL);
				return mURL.getHost();
			} catch (MalformedURLException e) {
					return ""; 
			}
		}

		
		/**
		 * Uses the URL's own port if it has one, otherwise 443 for https and 80 for any other
		 * protocol. A malformed URL yields 0.
		 */
		private int getEAMHostPort() {
			String serverURL = GenericUtility.getSessionUser().getServerURL();
			URL mURL=null;
			int mPort=0;
			try {
				mURL = new URL(serverURL);
				if (mURL.getPort() < 0)
					if (mURL.getProtocol().equals("https"))
						mPort = 443;
					else
						mPort = 80;
				else
					mPort = mURL.getPort();
			} catch (MalformedURLException e) {

			}
			return mPort;
		}
		
		/**
		 * Any failure, such as a host that cannot be resolved or the 1500 ms connect timeout,
		 * counts as unavailable. The socket is closed only if it connected.
		 */
		private boolean isEAMServerAvailable() {
			Socket socket = new Socket();
			boolean serverAvailable = false;
			InetAddress inetaddress;
			try {
				inetaddress = InetAddress.getByName(getEAMHostName());
				socket.connect(new InetSocketAddress(inetaddress, getEAMHostPort()), 1500);
				serverAvailable = true;
			} catch (Exception e) {
				serverAvailable = false;
			} finally {
				if (socket.isConnected()) {
					try {
						socket.close();
					} catch (Exception e1) {
					}
				}
			}
			return serverAvailable;
		}
	}
}

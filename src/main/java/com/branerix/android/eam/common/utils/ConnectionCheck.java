package com.branerix.android.eam.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.branerix.android.eam.common.service.ReachabilityTest;

/**
 * Checks in the background whether the EAM server can be reached and reports it to the
 * observer on the UI thread.
 */
public class ConnectionCheck
{
	public ConnectionHandler observer;

	public ConnectionCheck()
	{
	}

	public void execute()
	{
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final boolean connected = ReachabilityTest.isEAMServerAvailable();
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (observer != null)
							observer.connectionCheck(null, connected);
					}
				});
			}
		}).start();
	}
}

/*
 * Callback that ExecuteMethodInBackground calls on the UI thread with the enum passed to execute.
 */
package com.branerix.android.eam.tablet;

public interface IExecuteMethodInBackground 
{
	void onPostMethodExecution(Enum methodCallBack);
}

/*
 * Calls a named public no-argument method of an object on the AsyncTask background thread, then
 * reports back on the UI thread. execute takes three arguments in order: the target object, the
 * method name, and an enum that onPostExecute hands to mOnPostExecutionDelegate. When no such
 * method exists, ProcessEvent(NotificationData) is tried instead. Reflection failures are logged
 * and not rethrown.
 */
package com.branerix.android.eam.tablet;

import android.os.AsyncTask;

import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.controller.NotificationData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ExecuteMethodInBackground extends AsyncTask<Object, Void, Void>
{
	private String mMethodtoExecute;
	private Object mExecuteClass; 
	
	public IExecuteMethodInBackground mOnPostExecutionDelegate;
	 
	/**
	 * Stays null when the third argument is null, and then no callback is made.
	 */
	private Enum mMethodOnPostExecute;
	
	@Override
	protected void onPostExecute(Void result) 
	{
		
		try
		{
			if(mMethodOnPostExecute != null)
			{
				// A null mOnPostExecutionDelegate with a non-null enum lands in the
				// NullPointerException branch and is only logged.
				mOnPostExecutionDelegate.onPostMethodExecution(mMethodOnPostExecute);
			}
		}
		catch(NullPointerException exception)
		{
			Logger.printStackTrace(exception);
		}
		catch(Exception exception)
		{
			Logger.printStackTrace(exception);
		}
	}
	
	@Override
	protected Void doInBackground(Object... notificationInfo) 
	{
		
		// The argument array must hold at least three entries, and the third must be an Enum or
		// null. These fields are read again in onPostExecute, and AsyncTask makes them visible to
		// the UI thread.
		mExecuteClass	=	notificationInfo[0];
		mMethodtoExecute = 	(String)notificationInfo[1];
		mMethodOnPostExecute = 	(Enum)notificationInfo[2];
		
		Method method;
		try 
		{
			// getMethod finds only public methods, inherited ones included; here it looks for one
			// with no parameters.
			method = mExecuteClass.getClass().getMethod(mMethodtoExecute);
			try 
			{
				method.invoke(mExecuteClass);
			} 
			catch (IllegalArgumentException e) 
			{
				Logger.printStackTrace(e);
			} 
			catch (IllegalAccessException e)
			{
				Logger.printStackTrace(e);
			} 
			catch (InvocationTargetException e)
			{
				Logger.printStackTrace(e);
			}
		} 
		catch (NoSuchMethodException exception) 
		{
			Logger.log("Notifcation Warning", exception.getMessage());
			try 
			{
				// Fallback lookup for ProcessEvent(NotificationData). It is invoked here with a null
				// NotificationData argument.
				method = mExecuteClass.getClass().getMethod("ProcessEvent", NotificationData.class);
				try 
				{
					method.invoke(mExecuteClass, (NotificationData) null);
				} 
				catch (IllegalArgumentException e) 
				{
					Logger.printStackTrace(e);
				} 
				catch (IllegalAccessException e)
				{
					Logger.printStackTrace(e);
				} 
				catch (InvocationTargetException e)
				{
					Logger.printStackTrace(e);
				}
			} 
			catch (NoSuchMethodException exception1)
			
			{
				Logger.log("Notifcation Warning", exception1.getMessage());
			}
		}

		return null;
	}
}

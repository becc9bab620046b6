/*
 * Callback pair through which the version check reports success or failure.
 */
package com.branerix.android.eam.tablet.VerMisMatch;

public interface IVersionMismatchCallbackDelegate {
    public void callbackdelegateSuccessMethod(Object Value);
    public void callbackdelegateFailedMethod(Object Value);
}

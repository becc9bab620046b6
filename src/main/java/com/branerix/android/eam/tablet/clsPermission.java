/*
 * Pairs one permission name with its grant result as two public fields.
 */
package com.branerix.android.eam.tablet;

public class clsPermission {
    public String mPermission;
    public int mGrantResult;
}

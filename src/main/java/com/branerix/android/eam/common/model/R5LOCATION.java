/*
 * Adds no members to R5OBJECTS and differs from it only in its type.
 */
package com.branerix.android.eam.common.model;

public class R5LOCATION extends R5OBJECTS{
}

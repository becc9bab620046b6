/*
 * Adds no members to R5ASSETINVENTORYRESULTS; it only supplies a distinct type.
 */
package com.branerix.android.eam.common.model;

public class R5ASSETCNA extends R5ASSETINVENTORYRESULTS {

}

/*
 * Kinds of request sent through Query; its task checks these to choose the upload path or the grid
 * path.
 */
package com.branerix.android.eam.common.service;

public enum QueryRequestType {
	QueryRequestTypeAdd,
	QueryRequestTypeDelete,
	QueryRequestTypeGetGrid,
	QueryRequestTypeGetModel,
	QueryRequestTypeGetModelDefault,
	QueryRequestTypeRollback,
	QueryRequestTypeRunRequest,
	QueryRequestTypeSync,
	QueryRequestTypeUploadDocument
}

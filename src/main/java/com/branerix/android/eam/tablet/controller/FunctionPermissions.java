/*
 * Holds a function code together with its select, insert, update and delete flags.
 */
package com.branerix.android.eam.tablet.controller;

public class FunctionPermissions {
	public String function;
	public boolean select;
	public boolean insert;
	public boolean update;
	public boolean delete;
}

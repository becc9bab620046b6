/*
 * Adds no members, so an instance holds exactly the fields and custom-field methods of R5EVENTS.
 */
package com.branerix.android.eam.common.model;

public class R5EVENTSMEC extends R5EVENTS {
}

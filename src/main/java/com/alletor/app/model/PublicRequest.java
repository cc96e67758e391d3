/*
 * Bare holder of an id and a name, both strings, with no behavior.
 */
package com.alletor.app.model;

public class PublicRequest {
	public String id;
	public String name;
	
}

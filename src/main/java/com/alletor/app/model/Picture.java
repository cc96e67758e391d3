/*
 * Serializable type without fields; serialVersionUID is pinned at 1 so serialized instances stay
 * readable.
 */
package com.alletor.app.model;

import java.io.Serializable;

public class Picture implements Serializable {
	private static final long serialVersionUID = 1L;

}

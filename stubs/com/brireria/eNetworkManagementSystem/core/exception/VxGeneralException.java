/*
 * Stand-in for the host's general failure of a probe.
 */
package com.brireria.eNetworkManagementSystem.core.exception;

public class VxGeneralException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public VxGeneralException(String message, Throwable cause) {
		super(message, cause);
	}
}

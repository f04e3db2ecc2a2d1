/*
 * Stand-in for the host's probe time-out.
 */
package com.brireria.eNetworkManagementSystem.core.exception;

public class TimeoutException extends Exception {

	private static final long serialVersionUID = 1L;
}

/*
 * Stand-in for the host's counter types; a token is the constant's name.
 */
package com.brireria.eNetworkManagementSystem.enums;

public enum CounterTypeEnum {
	WEBSPHEREMQ_QUEUE, WEBSPHEREMQ_CHANNEL;

	public String getToken() {
		return name();
	}
}

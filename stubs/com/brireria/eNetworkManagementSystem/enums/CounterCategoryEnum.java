/*
 * Stand-in for the host's counter categories; a token is the constant's name.
 */
package com.brireria.eNetworkManagementSystem.enums;

public enum CounterCategoryEnum {
	APPLICATION_COUNTERS;

	public String getToken() {
		return name();
	}
}

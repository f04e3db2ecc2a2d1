/*
 * Stand-in for the host's sensor types; a token is the constant's name.
 */
package com.brireria.eNetworkManagementSystem.enums;

public enum SensorTypeEnum {
	TCP;

	public String getToken() {
		return name();
	}
}

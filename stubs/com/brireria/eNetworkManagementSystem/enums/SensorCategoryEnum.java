/*
 * Stand-in for the host's sensor categories; a token is the constant's name.
 */
package com.brireria.eNetworkManagementSystem.enums;

public enum SensorCategoryEnum {
	APPLICATION_SENSORS, MODULE_SPECIFIC_SENSORS;

	public String getToken() {
		return name();
	}
}

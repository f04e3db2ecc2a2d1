/*
 * Stand-in for the host's credential types of a sensor.
 */
package com.brireria.eNetworkManagementSystem.enums;

public enum CredentialType {
	NO_CREDENTIAL
}

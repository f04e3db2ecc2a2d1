/*
 * Stand-in for the host's device; the module only passes it on.
 */
package com.brireria.eNetworkManagementSystem.core.dto;

public class DeviceDTO {
}

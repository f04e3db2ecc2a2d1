/*
 * Stand-in for the host's managed object.
 */
package com.brireria.eNetworkManagementSystem.core.dto;

public class ManagedObjectDTO {

	private Long id;
	private String deviceSubtype;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDeviceSubtype() {
		return deviceSubtype;
	}

	public void setDeviceSubtype(String deviceSubtype) {
		this.deviceSubtype = deviceSubtype;
	}
}

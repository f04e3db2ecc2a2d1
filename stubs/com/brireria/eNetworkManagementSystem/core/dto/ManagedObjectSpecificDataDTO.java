/*
 * Stand-in for the host's per-object setting: a code with its value, shown to the user under a
 * name, in an order and with a widget type and config.
 */
package com.brireria.eNetworkManagementSystem.core.dto;

public class ManagedObjectSpecificDataDTO {

	private int dataOrder;
	private String code;
	private String name;
	private String value;
	private String type;
	private String config;

	public int getDataOrder() {
		return dataOrder;
	}

	public void setDataOrder(int dataOrder) {
		this.dataOrder = dataOrder;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setConfig(String config) {
		this.config = config;
	}
}

/*
 * Stand-in for the host's description of one sensor parameter.
 */
package com.brireria.eNetworkManagementSystem.core.dto;

public class ProbingObjectParameterDefinitionDTO {

	private String name;
	private String type;
	private String values;
	private boolean required;

	public ProbingObjectParameterDefinitionDTO(String name, String type, String values, boolean required) {
		this.name = name;
		this.type = type;
		this.values = values;
		this.required = required;
	}

	public String getName() {
		return name;
	}
}

/*
 * Stand-in for the host's interface of a sensor that describes itself and its parameters.
 */
package com.brireria.eNetworkManagementSystem.probing;

import com.brireria.eNetworkManagementSystem.core.dto.ProbingObjectDefinitionDTO;

public interface SelfDescribing {

	ProbingObjectDefinitionDTO getDefinition(String lang, Long managedObjectId, String address, boolean populateParameters);
}

/*
 * Stand-in for the host's core, which it hands to each plug-in: here only the stored settings
 * of a managed object.
 */
package com.brireria.eNetworkManagementSystem.module;

import com.brireria.eNetworkManagementSystem.core.dto.ManagedObjectSpecificDataDTO;

import java.util.Collection;

public interface ICoreModule {

	Collection<ManagedObjectSpecificDataDTO> getManagedApplicationSpecificParameters(Long managedObjectId);
}

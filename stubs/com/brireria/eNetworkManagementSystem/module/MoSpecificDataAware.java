/*
 * Stand-in for the host's interface of a plug-in with per-object settings and properties.
 */
package com.brireria.eNetworkManagementSystem.module;

import com.brireria.eNetworkManagementSystem.core.dto.ManagedObjectDTO;
import com.brireria.eNetworkManagementSystem.core.dto.ManagedObjectSpecificDataDTO;

import java.util.Collection;

public interface MoSpecificDataAware {

	Collection<ManagedObjectSpecificDataDTO> getMoSpecificData();

	Collection<Object> loadManagedObjectPropertiesData(ManagedObjectDTO managedObject);
}

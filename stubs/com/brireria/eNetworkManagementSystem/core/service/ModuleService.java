/*
 * Stand-in for the host's module service: hands a managed object's property load to the
 * plug-in registered for its device type.
 */
package com.brireria.eNetworkManagementSystem.core.service;

import com.brireria.eNetworkManagementSystem.core.dto.ManagedObjectDTO;
import com.brireria.eNetworkManagementSystem.module.MoSpecificDataAware;
import com.brireria.eNetworkManagementSystem.module.Plugin;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ModuleService {

	private final Map<String, Plugin> plugins = new HashMap<>();

	public ModuleService(Plugin... plugins) {
		for (Plugin plugin : plugins) {
			this.plugins.put(plugin.getDeviceType(), plugin);
		}
	}

	public Collection<Object> loadManagedObjectPropertiesData(String deviceSubtype, ManagedObjectDTO mo) {
		return ((MoSpecificDataAware) plugins.get(deviceSubtype)).loadManagedObjectPropertiesData(mo);
	}
}

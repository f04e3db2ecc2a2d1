/*
 * Stand-in for the host's interface of a plug-in that offers counter templates.
 */
package com.brireria.eNetworkManagementSystem.module;

import com.brireria.eNetworkManagementSystem.core.dto.CounterTemplateDTO;

import java.util.Collection;

public interface CounterTemplateProvider {

	Collection<CounterTemplateDTO> getCommonCounterTemplatesV2();

	Collection<CounterTemplateDTO> getDeviceCounterTemplatesV2();
}

/*
 * Stand-in for the host's counter interface: probe returns the counter's value.
 */
package com.brireria.eNetworkManagementSystem.probing.counter;

import com.brireria.eNetworkManagementSystem.core.dto.DeviceDTO;
import com.brireria.eNetworkManagementSystem.core.exception.TimeoutException;

import java.io.Serializable;
import java.util.Map;

public interface CounterProbingModule extends Serializable {

	Float probe(DeviceDTO device, Long parentMoId, Map<String, Object> params, Integer timeout, boolean discoveryLauncher, boolean acquireSingleSample) throws TimeoutException;
}

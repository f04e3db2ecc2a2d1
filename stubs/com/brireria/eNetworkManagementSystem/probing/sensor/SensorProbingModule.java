/*
 * Stand-in for the host's sensor interface: probe returns the sample, here a time in
 * milliseconds.
 */
package com.brireria.eNetworkManagementSystem.probing.sensor;

import com.brireria.eNetworkManagementSystem.core.dto.DeviceDTO;
import com.brireria.eNetworkManagementSystem.core.exception.TimeoutException;
import com.brireria.eNetworkManagementSystem.enums.CredentialType;

import java.io.Serializable;
import java.util.Map;

public interface SensorProbingModule extends Serializable {

	Float probe(DeviceDTO device, Long parentMoId, Map<String, Object> params, Integer timeout, boolean discoveryLauncher, boolean acquireSingleSample) throws TimeoutException;

	String validateParam(String paramName, Object paramValue);

	Map<String, Object> getParams(Long managedObjectId, Map<String, Object> queryContext);

	CredentialType getCredentialType();
}

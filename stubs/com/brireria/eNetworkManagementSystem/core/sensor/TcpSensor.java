/*
 * Stand-in for the host's own TCP sensor: the milliseconds taken to open a socket to the
 * params' host and port.
 */
package com.brireria.eNetworkManagementSystem.core.sensor;

import com.brireria.eNetworkManagementSystem.core.dto.DeviceDTO;
import com.brireria.eNetworkManagementSystem.core.exception.VxGeneralException;
import com.brireria.eNetworkManagementSystem.enums.CredentialType;
import com.brireria.eNetworkManagementSystem.probing.sensor.SensorProbingModule;

import java.io.IOException;
import java.net.Socket;
import java.util.Map;

public class TcpSensor implements SensorProbingModule {

	private static final long serialVersionUID = 1L;

	@Override
	public Float probe(DeviceDTO device, Long parentMoId, Map<String, Object> params, Integer timeout, boolean discoveryLauncher, boolean acquireSingleSample) {
		long start = System.currentTimeMillis();
		try (Socket socket = new Socket((String) params.get("host"), Integer.parseInt((String) params.get("port")))) {
			return (float) (System.currentTimeMillis() - start);
		} catch (IOException e) {
			throw new VxGeneralException(e.getMessage(), e);
		}
	}

	@Override
	public String validateParam(String paramName, Object paramValue) {
		return "";
	}

	@Override
	public Map<String, Object> getParams(Long managedObjectId, Map<String, Object> queryContext) {
		return null;
	}

	@Override
	public CredentialType getCredentialType() {
		return CredentialType.NO_CREDENTIAL;
	}
}

/*
 * Measures how long a WebSphere MQ queue manager takes to answer a PCF ping, for use as a sensor
 * probe. probe reads host, port and channel from the parameter map and calls pingWebSphereMQ,
 * which connects, pings and disconnects. On success probe returns the elapsed wall-clock
 * milliseconds as a Float; on any failure it logs the error and rethrows it as VxGeneralException,
 * returning no value. getDefinition describes the sensor with no credential and an empty parameter
 * list.
 */
package fenberen.bss.enetworkmanagementsystem.modules.sensor;

import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.pcf.PCFMessage;
import com.ibm.mq.pcf.PCFMessageAgent;
import com.brireria.eNetworkManagementSystem.core.dto.DeviceDTO;
import com.brireria.eNetworkManagementSystem.core.dto.ProbingObjectDefinitionDTO;
import com.brireria.eNetworkManagementSystem.core.dto.ProbingObjectParameterDefinitionDTO;
import com.brireria.eNetworkManagementSystem.core.exception.TimeoutException;
import com.brireria.eNetworkManagementSystem.core.exception.VxGeneralException;
import com.brireria.eNetworkManagementSystem.enums.CredentialType;
import com.brireria.eNetworkManagementSystem.probing.SelfDescribing;
import com.brireria.eNetworkManagementSystem.probing.sensor.SensorProbingModule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.apache.log4j.Logger;

/*
 * This module is being used for checking if WebSphere MQ can be accessed.
 */
@SuppressWarnings("rawtypes")
public class WebSphereMQPingSensor implements SensorProbingModule, SelfDescribing {

	private static final long serialVersionUID = 6934798934609134L;

	private static final Logger logger = Logger.getLogger(WebSphereMQPingSensor.class);
	
	private static final String sensorName = "WebSphereMQ Ping";
	
	public static String getName() { return sensorName; }

	public Float probe(DeviceDTO device, Long parentMoId,
			Map<String, Object> params, Integer timeout, boolean discoveryLauncher, boolean acquireSingleSample)
			throws TimeoutException {

		long start = 0;
		Float result = null;
				
		String host = (String) params.get("host");
		String port = (String) params.get("port");
		String channel = (String) params.get("channel");
		
		// Timing starts just before the connection attempt, so the result covers connect, ping and
		// disconnect together.
		start = System.currentTimeMillis();

		try {
			
			// A false result is turned into an exception below so that it takes the same catch,
			// log and rethrow path as connection errors.
			boolean ping = pingWebSphereMQ(host, port, channel);
			
			if (!ping)
				throw new Exception("WebSphereMQ does not respond.");
				
		} catch (Throwable t) {
			logger.error("WebSphereMQ ping sensor "+host+"("+port+"), error: "+t.getMessage());

			// VxGeneralException must be unchecked, since probe declares only TimeoutException; a
			// failed ping therefore leaves probe without any Float.
			throw new VxGeneralException(t.getMessage(), t.getCause());
		}

		long timeElapsed = System.currentTimeMillis() - start;

		// A ping that finishes within the same millisecond measures 0; it is raised to 1 so a
		// successful probe always reports a positive time, e.g. 0 ms becomes 1.0.
		if (timeElapsed == 0) {
			timeElapsed = 1;
		}
		
		result = (float) timeElapsed;

		return result;
	}

	public String validateParam(String paramName, Object paramValue) {
		// Every parameter name gets back its own hash code as text; the value is never looked at.
		return String.valueOf(paramName.hashCode());
	}

	public Map<String, Object> getParams(Long managedObjectId,
			Map<String, Object> queryContext) {
		return null;
	}

	public CredentialType getCredentialType() {
		return CredentialType.NO_CREDENTIAL;
	}

	/**
	 * Opens a PCF agent to host and port over the named channel, sends one ping queue manager
	 * command, and returns true when at least one response arrives. The port string is parsed
	 * here, so a null or non-numeric port fails as a wrapped error.
	 */
	private static boolean pingWebSphereMQ(String host, String port, String channel)
	{
		boolean result = false;
		
		try {
			PCFMessageAgent pcfAgent = new PCFMessageAgent(host, Integer.parseInt(port), channel);

			try {
				// PCF ping queue manager command
				PCFMessage request = new PCFMessage(MQConstants.MQCMD_PING_Q_MGR);

				PCFMessage[] responses = pcfAgent.send(request);

				if (responses != null && responses.length > 0) {
					result = true;
				}
			}
			finally {
				// Disconnect runs in finally so the connection is released even when send throws.
				pcfAgent.disconnect();
			}
		} catch (Throwable t) {
			logger.error("Could not connect to the WebSphere MQ server: "+t.getMessage());
			// Only the message and cause are carried over; probe catches this and wraps it again.
			throw new VxGeneralException(t.getMessage(), t.getCause());
		}

		return result;
	}

	@Override
	public ProbingObjectDefinitionDTO getDefinition(String lang, Long managedObjectId, String address, boolean populateParameters) {
		ProbingObjectDefinitionDTO result = new ProbingObjectDefinitionDTO();

		result.setCredentialType(getCredentialType());
		result.setName(getName());
		result.setType(getName());
		
		// With populateParameters set, the sensor still exposes a parameter collection, empty but
		// not null.
		if ( populateParameters ) {

			Collection<ProbingObjectParameterDefinitionDTO> params = new ArrayList<ProbingObjectParameterDefinitionDTO>();
			
			result.setParameters(params);
		}

		return result;
	}

}

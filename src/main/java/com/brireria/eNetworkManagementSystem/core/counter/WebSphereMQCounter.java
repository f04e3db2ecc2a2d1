package com.brireria.eNetworkManagementSystem.core.counter;

import com.ibm.mq.pcf.PCFMessage;
import com.ibm.mq.pcf.PCFMessageAgent;
import com.brireria.eNetworkManagementSystem.core.dto.DeviceDTO;
import com.brireria.eNetworkManagementSystem.core.exception.TimeoutException;
import com.brireria.eNetworkManagementSystem.core.exception.VxGeneralException;
import com.brireria.eNetworkManagementSystem.probing.counter.CounterProbingModule;

import java.util.Map;

import org.apache.log4j.Logger;

/*
 * Reads one integer status attribute of a named WebSphere MQ object: the status inquiry is sent
 * for the "name" parameter and the attribute of the first response is the counter's value.
 */
public abstract class WebSphereMQCounter implements CounterProbingModule {

	private static final long serialVersionUID = -4188233104786395721L;

	private static final Logger logger = Logger.getLogger(WebSphereMQCounter.class);

	private final int command;
	private final int nameParameter;
	private final int valueParameter;

	protected WebSphereMQCounter(int command, int nameParameter, int valueParameter) {
		this.command = command;
		this.nameParameter = nameParameter;
		this.valueParameter = valueParameter;
	}

	public Float probe(DeviceDTO device, Long parentMoId,
			Map<String, Object> params, Integer timeout, boolean discoveryLauncher, boolean acquireSingleSample)
			throws TimeoutException {

		String host = (String) params.get("host");
		String port = (String) params.get("port");
		String channel = (String) params.get("channel");
		String name = (String) params.get("name");

		try {
			PCFMessageAgent pcfAgent = new PCFMessageAgent(host, Integer.parseInt(port), channel);

			try {
				PCFMessage request = new PCFMessage(command);

				request.addParameter(nameParameter, name);

				// A failed response makes send throw, so the first response is the named object's.
				PCFMessage[] responses = pcfAgent.send(request);

				return (float) responses[0].getIntParameterValue(valueParameter);
			}
			finally {
				pcfAgent.disconnect();
			}
		} catch (Throwable t) {
			logger.error(getClass().getSimpleName() + " " + name + " on " + host + "(" + port + "), error: " + t.getMessage());

			throw new VxGeneralException(t.getMessage(), t);
		}
	}
}

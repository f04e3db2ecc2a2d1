/*
 * Checks the state of one WebSphere MQ component (queue manager, channel, channel in-doubt status,
 * channel message agent or listener) and reports how long the check took. probe reads connection
 * details plus a numeric "type" and an optional "name", dispatches to one status helper, and
 * returns elapsed milliseconds when that helper returns normally. Each helper opens its own PCF
 * agent, sends one inquiry, scans the parameters of the first response and throws when the
 * inspected status is unhealthy; probe logs that and rethrows it as VxGeneralException.
 * getDefinition and validateParam describe and check the "type", "name" and "channel" parameters
 * that probe reads.
 */
package fenberen.bss.enetworkmanagementsystem.modules.sensor;

import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.pcf.PCFMessage;
import com.ibm.mq.pcf.PCFMessageAgent;
import com.ibm.mq.pcf.PCFParameter;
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
import java.util.Enumeration;
import java.util.Map;

import org.apache.log4j.Logger;

/*
 * This module is being used for checking the status of WebSphere MQ components.
 */
@SuppressWarnings("rawtypes")
public class WebSphereMQStatusSensor implements SensorProbingModule, SelfDescribing {

	private static final long serialVersionUID = 6934798934609134L;

	private static final Logger logger = Logger.getLogger(WebSphereMQStatusSensor.class);
	
	private static final String sensorName = "WebSphereMQ Status";
	
	public static String getName() { return sensorName; }

	public Float probe(DeviceDTO device, Long parentMoId,
			Map<String, Object> params, Integer timeout, boolean discoveryLauncher, boolean acquireSingleSample)
			throws TimeoutException {

		// Type codes selected by the "type" parameter; their order matches the labels listed in
		// getDefinition, e.g. "3" selects the channel message agent check.
		int STATUS_QUEUEMANAGER = 0;
		int STATUS_CHANNEL = 1;
		int STATUS_CHANNEL_INDOUBT = 2;
		int STATUS_CHANNEL_MA = 3;
		int STATUS_LISTENER = 4;

		long start = 0;
		Float result = null;
				
		String host = (String) params.get("host");
		String port = (String) params.get("port");
		String channel = (String) params.get("channel");
		// The type is parsed before the try block, so a missing or non-numeric value escapes as a
		// parse exception instead of being logged and wrapped.
		Integer type = Integer.parseInt((String) params.get("type"));
		
		String name = (String) params.get("name");
		// A missing name becomes empty; the queue manager check then skips its name comparison.
		if (name == null) name = "";
		
		start = System.currentTimeMillis();

		try {
			// A type outside 0 to 4 matches no branch, so no request is sent and the probe still
			// returns a time.
			if (type == STATUS_QUEUEMANAGER)
			{
				statusQueueManager(host, port, channel, name);
			}
			else if (type == STATUS_CHANNEL)
			{
				statusChannel(host, port, channel, name);
			}
			else if (type == STATUS_CHANNEL_INDOUBT)
			{
				statusChannelInDoubt(host, port, channel, name);
			}
			else if (type == STATUS_CHANNEL_MA)
			{
				statusChannelMessageAgent(host, port, channel, name);
			}
			else if (type == STATUS_LISTENER)
			{
				statusListener(host, port, channel, name);
			}
			
		} catch (Throwable t) {
			logger.error("WebSphereMQ status sensor "+host+"("+port+"), error: "+t.getMessage());

			throw new VxGeneralException(t.getMessage(), t.getCause());
		}

		long timeElapsed = System.currentTimeMillis() - start;

		// A check that measures 0 ms is reported as 1.0, so a successful check always yields a
		// positive time.
		if (timeElapsed == 0) {
			timeElapsed = 1;
		}
		
		result = (float) timeElapsed;

		return result;
	}

	@Override
	public ProbingObjectDefinitionDTO getDefinition(String lang, Long managedObjectId, String address, boolean populateParameters) {
		ProbingObjectDefinitionDTO result = new ProbingObjectDefinitionDTO();

		result.setCredentialType(getCredentialType());
		result.setName(getName());
		result.setType(getName());
		
		if ( populateParameters ) {

			Collection<ProbingObjectParameterDefinitionDTO> params = new ArrayList<ProbingObjectParameterDefinitionDTO>();

			// The labels after the leading token follow type codes 0 to 4 in the same order that
			// probe tests them.
			ProbingObjectParameterDefinitionDTO param = new ProbingObjectParameterDefinitionDTO("type", "InitializedCollection", 
				"0;Queue Manager Status;Channel Status;Channel InDoubt Status;Channel Message Agent Status;Listener Status", 
				true);
			params.add(param);

			param = new ProbingObjectParameterDefinitionDTO("name", "String", "", 
				false);
			params.add(param);
			
			result.setParameters(params);
		}

		return result;
	}
	
	@Override
	public String validateParam(String paramName, Object paramValue) {
		// An empty string accepts the value; a null or empty channel returns "channel"; "name" is
		// always accepted; any other parameter gets its name's hash code as text.
		String result = "";
		
		if( paramName.equals("channel") ) {
			if( paramValue == null || paramValue.toString().equals("") ) {
				result = paramName;
			}
			else
				result = "";
		} 
		else if( paramName.equals("name") ) {
			result = "";
		} 
		else result = String.valueOf(paramName.hashCode());
		

		return result;
	}

	@Override
	public Map<String, Object> getParams(Long managedObjectId,
			Map<String, Object> queryContext) {
		return null;
	}

	@Override
	public CredentialType getCredentialType() {
		return CredentialType.NO_CREDENTIAL;
	}

	/**
	 * Asks the queue manager for its status attribute and fails if that status is not running, or
	 * if a non-empty name differs from the reported queue manager name under an exact,
	 * case-sensitive comparison.
	 */
	private static void statusQueueManager(String host, String port, String channel, String name) throws Exception
	{		
		int STATUS_RUNNING = MQConstants.MQQMSTA_RUNNING;
		
		try {
			PCFMessageAgent pcfAgent = new PCFMessageAgent(host, Integer.parseInt(port), channel);

			try {
				// Create the PCF command message request
				PCFMessage request = new PCFMessage(MQConstants.MQCMD_INQUIRE_Q_MGR_STATUS);

				request.addParameter(MQConstants.MQIACF_Q_MGR_STATUS_ATTRS, new int[] { MQConstants.MQIACF_Q_MGR_STATUS });

				// execute command
				PCFMessage[] responses = pcfAgent.send(request);
				 
				// read result
				Enumeration params = responses[0].getParameters();
				// Only the first response is read; an empty response array fails with an index
				// error that the catch turns into a plain Exception. The loop stops at the first
				// failing parameter, and if no matching parameter appears the check passes.
				while (params.hasMoreElements() ) {
					PCFParameter param = (PCFParameter)params.nextElement();
					
					if (param.getParameterName().compareTo("MQCA_Q_MGR_NAME") == 0)
					{
						if (name.length() > 0)
						{
							if (param.getStringValue().compareTo(name) != 0)
							{
								throw new Exception("Queue Manager name is incorrect: '"+name+"'");
							}
						}
					}
					else if (param.getParameterName().compareTo("MQIACF_Q_MGR_STATUS") == 0)
					{
						// The status is parsed from the parameter's string form before it is
						// compared with the running constant.
						Integer status = Integer.parseInt(param.getStringValue());

						if (status != STATUS_RUNNING)
						{
							throw new Exception("Queue Manager is not in running state");
						}
					}
				}
			}
			finally {
				// Disconnect in finally releases the agent whether the scan passes or throws.
				pcfAgent.disconnect();
			}
		}
		catch (Throwable e) {
			// Any Throwable, including the checks' own exceptions, is rethrown as a plain
			// Exception carrying only the message; probe then wraps it again.
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Inquires the status of the channel given by name and fails when the reported channel status
	 * is not running; a response without that parameter passes.
	 */
	private static void statusChannel(String host, String port, String channel, String name) throws Exception
	{
		int STATUS_RUNNING = MQConstants.MQCHS_RUNNING;
		
		try {
			PCFMessageAgent pcfAgent = new PCFMessageAgent(host, Integer.parseInt(port), channel);

			try {
				// Create the PCF command message request
				PCFMessage request = new PCFMessage(MQConstants.MQCMD_INQUIRE_CHANNEL_STATUS);

				// name selects the channel being inquired about; channel is only the connection
				// channel the agent uses.
				request.addParameter(MQConstants.MQCACH_CHANNEL_NAME, name);

				// execute command
				PCFMessage[] responses = pcfAgent.send(request);
				 
				// read result
				Enumeration params = responses[0].getParameters();
				while (params.hasMoreElements() ) {
					PCFParameter param = (PCFParameter)params.nextElement();
					
					if (param.getParameterName().compareTo("MQIACH_CHANNEL_STATUS") == 0)
					{
						Integer status = Integer.parseInt(param.getStringValue());					

						if (status != STATUS_RUNNING)
						{
							throw new Exception("Channel is not in running state");
						}
					}
				}
			}
			finally {
				pcfAgent.disconnect();
			}
		}
		catch (Throwable e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Sends the same inquiry as statusChannel but judges the in-doubt status instead.
	 */
	private static void statusChannelInDoubt(String host, String port, String channel, String name) throws Exception
	{
		int STATUS_INDOUBT = MQConstants.MQCHIDS_INDOUBT;
		
		try {
			PCFMessageAgent pcfAgent = new PCFMessageAgent(host, Integer.parseInt(port), channel);

			try {
				// Create the PCF command message request
				PCFMessage request = new PCFMessage(MQConstants.MQCMD_INQUIRE_CHANNEL_STATUS);

				request.addParameter(MQConstants.MQCACH_CHANNEL_NAME, name);
				
				// execute command
				PCFMessage[] responses = pcfAgent.send(request);
				 
				// read result
				Enumeration params = responses[0].getParameters();
				while (params.hasMoreElements() ) {
					PCFParameter param = (PCFParameter)params.nextElement();					
					
					if (param.getParameterName().compareTo("MQIACH_INDOUBT_STATUS") == 0)
					{
						Integer status = Integer.parseInt(param.getStringValue());

						// Unlike the other checks, this one fails on a match: only the in-doubt
						// value throws, and any other value passes.
						if (status == STATUS_INDOUBT)
						{
							throw new Exception("Channel is in doubt state");
						}
					}
				}
			}
			finally {
				pcfAgent.disconnect();
			}
		}
		catch (Throwable e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Sends the same channel status inquiry, judged by the message channel agent status, which
	 * must be running.
	 */
	private static void statusChannelMessageAgent(String host, String port, String channel, String name) throws Exception
	{
		int STATUS_RUNNING = MQConstants.MQMCAS_RUNNING;
		
		try {
			PCFMessageAgent pcfAgent = new PCFMessageAgent(host, Integer.parseInt(port), channel);

			try {
				// Create the PCF command message request
				PCFMessage request = new PCFMessage(MQConstants.MQCMD_INQUIRE_CHANNEL_STATUS);

				request.addParameter(MQConstants.MQCACH_CHANNEL_NAME, name);
				
				// execute command
				PCFMessage[] responses = pcfAgent.send(request);
				 
				// read result
				Enumeration params = responses[0].getParameters();
				while (params.hasMoreElements() ) {
					PCFParameter param = (PCFParameter)params.nextElement();					
					
					if (param.getParameterName().compareTo("MQIACH_MCA_STATUS") == 0)
					{
						Integer status = Integer.parseInt(param.getStringValue());					
						
						if (status != STATUS_RUNNING)
						{
							throw new Exception("Channel Message Agent is not in running state");
						}
					}
				}
			}
			finally {
				pcfAgent.disconnect();
			}
		}
		catch (Throwable e) {
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Inquires the status of the listener given by name and fails unless it is running.
	 */
	private static void statusListener(String host, String port, String channel, String name) throws Exception
	{
		int STATUS_RUNNING = MQConstants.MQSVC_STATUS_RUNNING;
		
		try {
			PCFMessageAgent pcfAgent = new PCFMessageAgent(host, Integer.parseInt(port), channel);

			try {
				// Create the PCF command message request
				PCFMessage request = new PCFMessage(MQConstants.MQCMD_INQUIRE_LISTENER_STATUS);

				request.addParameter(MQConstants.MQCACH_LISTENER_NAME, name);
				// The attribute filter limits the reply to the listener status that the loop below
				// looks for.
				request.addParameter(MQConstants.MQIACF_LISTENER_STATUS_ATTRS, new int[] { MQConstants.MQIACH_LISTENER_STATUS });
									
				// execute command
				PCFMessage[] responses = pcfAgent.send(request);
				 
				// read result
				Enumeration params = responses[0].getParameters();
				while (params.hasMoreElements() ) {
					PCFParameter param = (PCFParameter)params.nextElement();					
					
					if (param.getParameterName().compareTo("MQIACH_LISTENER_STATUS") == 0)
					{
						Integer status = Integer.parseInt(param.getStringValue());					

						if (status != STATUS_RUNNING)
						{
							throw new Exception("Listener is not in Running state");
						}
					}
				}
			}
			finally {
				pcfAgent.disconnect();
			}
		}
		catch (Throwable e) {
			throw new Exception(e.getMessage());
		}
	}
}

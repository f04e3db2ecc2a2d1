/*
 * Acts as the WebSphere MQ monitoring plugin: each constructor registers TCP, ping and status
 * sensors and queue and channel counters, and the plugin defines the host, port and channel fields
 * an operator fills in for each managed object. loadManagedObjectPropertiesData reads those fields
 * through the core module, probes the queue manager once, and only on success runs nine inquiry
 * methods that each open their own PCF agent and append rows to one shared list. Each row is a
 * four-string array of type, sub-type, attribute name and value. Connection failures become
 * pluginError rows and inquiry failures become log warnings, so none of them throws.
 */
package com.brireria.eNetworkManagementSystem.core.discovery;

import com.ibm.mq.MQMessage;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.pcf.MQCFH;
import com.ibm.mq.pcf.MQCFIL;
import com.ibm.mq.pcf.PCFAgent;
import com.ibm.mq.pcf.PCFMessage;
import com.ibm.mq.pcf.PCFMessageAgent;
import com.ibm.mq.pcf.PCFParameter;
import com.brireria.eNetworkManagementSystem.core.counter.WebSphereMQChannelCounter;
import com.brireria.eNetworkManagementSystem.core.counter.WebSphereMQQueueCounter;
import com.brireria.eNetworkManagementSystem.core.dto.CounterTemplateDTO;
import com.brireria.eNetworkManagementSystem.core.dto.DeviceDTO;
import com.brireria.eNetworkManagementSystem.core.dto.ManagedObjectDTO;
import com.brireria.eNetworkManagementSystem.core.dto.ManagedObjectSpecificDataDTO;
import com.brireria.eNetworkManagementSystem.core.sensor.TcpSensor;
import com.brireria.eNetworkManagementSystem.enums.CounterCategoryEnum;
import com.brireria.eNetworkManagementSystem.enums.CounterTypeEnum;
import com.brireria.eNetworkManagementSystem.enums.SensorCategoryEnum;
import com.brireria.eNetworkManagementSystem.enums.SensorTypeEnum;
import com.brireria.eNetworkManagementSystem.module.CounterTemplateProvider;
import com.brireria.eNetworkManagementSystem.module.ICoreModule;
import com.brireria.eNetworkManagementSystem.module.IPluginApplication;
import com.brireria.eNetworkManagementSystem.module.MoSpecificDataAware;
import com.brireria.eNetworkManagementSystem.module.Plugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;

import org.apache.log4j.Logger;

import fenberen.bss.enetworkmanagementsystem.modules.sensor.WebSphereMQPingSensor;
import fenberen.bss.enetworkmanagementsystem.modules.sensor.WebSphereMQStatusSensor;

/**
 * 
 * <ol style="list-style-type: lower-roman;">
 * <li>General - Gathers all general information about the Queue Manager
 * <li>QueueManager - Gathers all Queue Manager attribute values
 * <li>QueueManagerStatus - Gathers all Queue Manager Status attribute values
 * <li>Queue - Gathers all Queue attribute values
 * <li>QueueStatus - Gathers all Queue Status attribute values
 * <li>Channel - Gathers all Channel attribute values
 * <li>ChannelStatus - Gathers all Channel Status attribute values
 * <li>Process - Gathers all Process attribute values
 * <li>Listener - Gathers all Listener attribute values
 * <li>ListenerStatus - Gathers all Listener Status attribute values
 * </ol>
 * 
 */
public class WebSphereMQ extends Plugin implements IPluginApplication, CounterTemplateProvider, MoSpecificDataAware  {
	
private static final long serialVersionUID = -2489133012680926628L;
	
	private static final Logger logger = Logger.getLogger(WebSphereMQ.class);
	
	/**
	 * Full class name, while DEVICE_TYPE is the simple name; the full constructor also builds its
	 * two .swf resource names from DEVICE_TYPE.
	 */
	public static final String DEVICE_CLASS = WebSphereMQ.class.getName();
	public static final String DEVICE_TYPE = WebSphereMQ.class.getSimpleName();
	
	public static final String JAR_FILE = "websphere-mq-module.jar";
	
	public static final String APPLICATION_NAME = "IBM WebSphere MQ";
	public static final String APPLICATION_DESCRIPTION = "IBM WebSphere MQ";
	
	/**
	 * Each field descriptor reads as code, label, default value, display order, widget type and
	 * config; getMoSpecificData copies every entry except the order, which it sets literally to
	 * the same number.
	 */
	static final String[] HOST = { "host", "Host", "%IP%", "2", "TEXTBOX", "" };
	static final String[] PORT = { "port", "Server port", "1414", "3", "TEXTBOX", "" };
	static final String[] CHANNEL = { "channel", "Channel", "SYSTEM.ADMIN.SVRCONN", "4", "TEXTBOX", "" };
	
	public static DeviceDTO device = null;
	
	/**
	 * Runs only the connection probe against the first argument, or the literal default, on port
	 * 1414 and the admin channel; the result and rows are dropped, so the outcome shows only in
	 * the log.
	 */
	public static void main(String[] args) throws Exception {
		ArrayList<Object> pluginProperties = new ArrayList<>();
		
		String host = args.length > 0 ? args[0] : "<IP>";
		String port = "1414";
		String channel = "SYSTEM.ADMIN.SVRCONN";
		
		getConnection(host, port, channel, pluginProperties);
	}
	
	/**
	 * Uses the implicit no-argument superclass constructor, then registers the same sensors and
	 * counters as the full constructor.
	 */
	public WebSphereMQ() {
		initializeSensors();
		initializeCounters();
	}
	
	/**
	 * Passes name, description, UI resources and icons to Plugin; sensor and counter registration
	 * runs after the superclass constructor has finished.
	 */
	public WebSphereMQ(ICoreModule coreReference, Class localActionResponseDTO, Class deviceDTO) {
		super(APPLICATION_NAME, APPLICATION_DESCRIPTION, DEVICE_TYPE + ".swf", DEVICE_TYPE + "Locale.swf", "WebSphereMQ_icon.png", "WebSphereMQ_icon_small.png", coreReference);
		
		initializeSensors();
		initializeCounters();
	}
	
	/**
	 * Files both counters under the application-counter category, each keyed by its own
	 * counter-type token.
	 */
	@Override
	public void initializeCounters() {
		logger.info("Counter initialization for: " + getPluginName());
		
		counterManager.add(CounterCategoryEnum.APPLICATION_COUNTERS.getToken(), new WebSphereMQQueueCounter(), CounterTypeEnum.WEBSPHEREMQ_QUEUE.getToken());
		counterManager.add(CounterCategoryEnum.APPLICATION_COUNTERS.getToken(), new WebSphereMQChannelCounter(), CounterTypeEnum.WEBSPHEREMQ_CHANNEL.getToken());
		
		logger.info("Counter initialization for: " + getPluginName() + " done");
	}

	/**
	 * The generic TCP sensor goes under application sensors, while the MQ ping and status sensors
	 * go under module-specific sensors keyed by their own getName values.
	 */
	@Override
	public void initializeSensors() {
		logger.info("Sensor initialization for: " + getPluginName());
		
		sensorManager.add(SensorCategoryEnum.APPLICATION_SENSORS.getToken(), new TcpSensor(), SensorTypeEnum.TCP.getToken());
		sensorManager.add(SensorCategoryEnum.MODULE_SPECIFIC_SENSORS.getToken(), new WebSphereMQPingSensor(), WebSphereMQPingSensor.getName());
		sensorManager.add(SensorCategoryEnum.MODULE_SPECIFIC_SENSORS.getToken(), new WebSphereMQStatusSensor(), WebSphereMQStatusSensor.getName());
		
		logger.info("Sensor initialization for: " + getPluginName() + " done.");
    }

	/**
	 * Creates a fresh plugin bound to this instance's core reference, whose constructor registers
	 * its own sensors and counters; no connection to ipAddress is attempted here.
	 */
	@Override
	public WebSphereMQ discoverDevice(String ipAddress) {
		return new WebSphereMQ(getCoreReference(), null, null);
	}

	/**
	 * This static hook and pluginFinalize both return true and do no other work.
	 */
	public static boolean pluginInitialize() {
		return true;
	}

	public static boolean pluginFinalize() {
		return true;
	}
	
	@Override
	public String getDeviceClass() {
		return DEVICE_CLASS;
	}

	
	@Override
	public String getDeviceType() {
		return DEVICE_TYPE;
	}

	@Override
	public String getJarFile() {
		return JAR_FILE;
	}

	/**
	 * Returns null rather than an empty collection, as does getDeviceCounterTemplatesV2, so
	 * callers must check for null.
	 */
	@Override
	public Collection<CounterTemplateDTO> getCommonCounterTemplatesV2() {
		return null;
	}

	@Override
	public Collection<CounterTemplateDTO> getDeviceCounterTemplatesV2() {
		return null;
	}
	
	/**
	 * Builds the three editable field definitions in display order 2, 3 and 4, copying the
	 * defaults verbatim, including the "%IP%" text for host.
	 */
	@Override
    public Collection<ManagedObjectSpecificDataDTO> getMoSpecificData() {
		
		Collection<ManagedObjectSpecificDataDTO> result = new ArrayList<>();
		ManagedObjectSpecificDataDTO mosd;
		
		mosd = new ManagedObjectSpecificDataDTO();
		mosd.setDataOrder(2);
		mosd.setCode(WebSphereMQ.HOST[0]);
		mosd.setName(WebSphereMQ.HOST[1]);
		mosd.setValue(WebSphereMQ.HOST[2]);
		mosd.setType(WebSphereMQ.HOST[4]);
		mosd.setConfig(WebSphereMQ.HOST[5]);
		result.add(mosd);
		
		mosd = new ManagedObjectSpecificDataDTO();
		mosd.setDataOrder(3);
		mosd.setCode(WebSphereMQ.PORT[0]);
		mosd.setName(WebSphereMQ.PORT[1]);
		mosd.setValue(WebSphereMQ.PORT[2]);
		mosd.setType(WebSphereMQ.PORT[4]);
		mosd.setConfig(WebSphereMQ.PORT[5]);
		result.add(mosd);
		
		mosd = new ManagedObjectSpecificDataDTO();
		mosd.setDataOrder(4);
		mosd.setCode(WebSphereMQ.CHANNEL[0]);
		mosd.setName(WebSphereMQ.CHANNEL[1]);
		mosd.setValue(WebSphereMQ.CHANNEL[2]);
		mosd.setType(WebSphereMQ.CHANNEL[4]);
		mosd.setConfig(WebSphereMQ.CHANNEL[5]);
		result.add(mosd);
		
		return result;
	}

	/**
	 * Returns the list even when the probe fails, in which case it holds only the pluginError row
	 * written by getConnection.
	 */
	@Override
	public Collection<Object> loadManagedObjectPropertiesData(ManagedObjectDTO managedObject) {
		logger.info("Load ManagedObject Properties Data");
		
		ArrayList<Object> pluginProperties = new ArrayList<>();
		// A field missing from the stored parameters stays empty; an empty port makes
		// Integer.parseInt throw inside getConnection, which records a connection error.
		String host = "";
		String port = "";
		String channel = "";

		// Get application specific parameters from DB
		Collection<ManagedObjectSpecificDataDTO> applicationProperties = getCoreReference().getManagedApplicationSpecificParameters(managedObject.getId());
		// A later parameter with the same code overwrites an earlier one, and codes other than the
		// three known ones are ignored.
		for (ManagedObjectSpecificDataDTO mosdDTO : applicationProperties)
		{
			if (HOST[0].equals(mosdDTO.getCode())) {
				host =mosdDTO.getValue();
			} else if (PORT[0].equals(mosdDTO.getCode())) {
				port = mosdDTO.getValue();
			} else if (CHANNEL[0].equals(mosdDTO.getCode())) {
				channel = mosdDTO.getValue();
			}
		}
		
		// Unboxing cannot throw here, because getConnection returns the Boolean it starts as false
		// and sets to true only on success.
		Boolean connected = getConnection(host, port, channel, pluginProperties);
		if (connected) {
			// Queue manager properties run first, so the General rows, version included, come
			// before all other rows; a failing call is logged and skipped, and rows already added
			// stay.
			setQueueManagerProperties(host, port, channel, pluginProperties);
			setQueueManagerStatusProperties(host, port, channel, pluginProperties);
			setQueueProperties(host, port, channel, pluginProperties);
			setQueueStatusProperties(host, port, channel, pluginProperties);
			setChannelProperties(host, port, channel, pluginProperties);
			setChannelStatusProperties(host, port, channel, pluginProperties);
			setListenerProperties(host, port, channel, pluginProperties);
			setListenerStatusProperties(host, port, channel, pluginProperties);
			setProcessProperties(host, port, channel, pluginProperties);
		}
		
		return pluginProperties;
	}
	
	/**
	 * Checks that the MQ PCF classes load and that an inquire-queue-manager command comes back
	 * with reason MQRC_NONE, returning true only then. Any Throwable, even a linkage Error, is
	 * caught, logged and saved as a pluginError row, so callers never see an exception from this
	 * method.
	 */
	private static Boolean getConnection(String host, String port, String channel, Collection<Object> pluginProperties) {
		Boolean result = false;
		PCFAgent pcfAgent;
		int[] attrs;
		PCFParameter[] mqparms;
		MQMessage[] pcfResponse;
		MQCFH cfh;
		
		try {
			// Loading the class by name first keeps a missing MQ library, reported as
			// ClassNotFoundException, apart from connection problems caught further down.
			Class.forName("com.ibm.mq.pcf.PCFAgent");
			
			pcfAgent = new PCFAgent(host, Integer.parseInt(port), channel);
			try {
			    attrs = new int[1];
			    // MQIACF_ALL as the only entry in the attribute list asks the queue manager for
			    // all of its attributes.
			    attrs[0] = MQConstants.MQIACF_ALL;
			    mqparms = new PCFParameter[1];
			    mqparms[0] = new MQCFIL(MQConstants.MQIACF_Q_MGR_ATTRS, attrs);

			    pcfResponse = pcfAgent.send(MQConstants.MQCMD_INQUIRE_Q_MGR, mqparms);
			    // Only the header of the first response is parsed, and its reason code alone
			    // decides the result.
			    cfh = new MQCFH(pcfResponse[0]);

			    if (cfh.reason == MQConstants.MQRC_NONE)
			    {
			    	result = true;
			    }
			} finally {
				// Disconnects even when send or header parsing throws, so the agent is closed on
				// every path after it was created.
				pcfAgent.disconnect();
			}
		} 	catch (ClassNotFoundException e) {
				saveAttribute("pluginError", "PCFAgent", "ClassNotFoundException", pluginProperties);
				logger.error("Missing WebSphereMQ PCF classes: " + e.getMessage());
			} 	catch (Throwable e) {
				saveAttribute("pluginError", "Connection", "Could not connect to the WebSphereMQ Server", pluginProperties);
				logger.error("Could not connect to the WebSphere MQ server: " + e.getMessage());
			}
		
		return result;
	}
	
	/**
	 * Stores the row with an empty sub-type, as the pluginError rows are.
	 */
	private static void saveAttribute(String paramType, String paramName, String paramValue, Collection<Object> pluginProperties) {
		saveAttribute(paramType, "", paramName, paramValue, pluginProperties);
	}
	
	private static void saveAttribute(String paramType, String paramSubType, String paramName, String paramValue, Collection<Object> pluginProperties) {
		// Rows whose value is blank after trimming are dropped, and every part is trimmed before
		// storing, so a value of " 5 " is saved as "5"; a null argument throws
		// NullPointerException.
		if (paramValue.trim().compareTo("") != 0) {
			// Row layout is type, sub-type, attribute name, value; OpenWebSphereMQWebsite reads
			// indexes 0, 2 and 3.
			String[] data = {paramType.trim(), paramSubType.trim(), paramName.trim(), paramValue.trim()};
			pluginProperties.add(data);
		}
	}
	
	/**
	 * Saves General rows for name, platform, connection settings and version, then one
	 * QueueManager row per parameter of the first response, sub-typed by the queue manager name.
	 * Like each inquiry method below, it opens and closes its own PCFMessageAgent, so one failing
	 * does not stop the others.
	 */
	private static void setQueueManagerProperties(String host, String port, String channel, Collection<Object> pluginProperties) {
		try {
			PCFMessageAgent pcfAgent = new PCFMessageAgent(host, Integer.parseInt(port), channel);
			try {
				String version =  "Websphere MQ classes for Java v7.0.1.0";
				version = version.replace("Websphere MQ classes for Java ", "");
				
				saveAttribute("General", "name", pcfAgent.getQManagerName(), pluginProperties);
				// The platform is stored as its numeric code written out as text.
				saveAttribute("General",  "platform", String.valueOf(pcfAgent.getPlatform()), pluginProperties);
				saveAttribute("General", "host", host, pluginProperties);
				saveAttribute("General", "port", port, pluginProperties);
				saveAttribute("General", "channel", channel, pluginProperties);
				saveAttribute("General", "version", version, pluginProperties);
				
				PCFMessage request = new PCFMessage(MQConstants.MQCMD_INQUIRE_Q_MGR);
				request.addParameter(MQConstants.MQIACF_Q_MGR_ATTRS,
												   new int[] { MQConstants.MQIACF_ALL });

				// Send the request to the Queue Manager, receive responses
				PCFMessage [] responses = pcfAgent.send(request);
				
				// Only responses[0] is read; an empty response array throws and ends up as a
				// warning in the catch below.
				Enumeration params = responses[0].getParameters();
				while (params.hasMoreElements()) {
					PCFParameter param = (PCFParameter)params.nextElement();
					saveAttribute("QueueManager", pcfAgent.getQManagerName(), param.getParameterName(), param.getStringValue(), pluginProperties);
				}
			} finally {
				pcfAgent.disconnect();
			}
		} catch (Exception e) {
			logger.warn("Could not read Queue Manager properties: " + e.getMessage());
		}
	}
	                                           
	/**
	 * Same pattern as setQueueManagerProperties for status attributes, filed under
	 * QueueManagerStatus and adding no General rows.
	 */
	private static void setQueueManagerStatusProperties(String host, String port, String channel, Collection<Object> pluginProperties) {
		try {
			PCFMessageAgent pcfAgent = new PCFMessageAgent(host, Integer.parseInt(port), channel);
			try {
				PCFMessage request = new PCFMessage(MQConstants.MQCMD_INQUIRE_Q_MGR_STATUS);
				request.addParameter(MQConstants.MQIACF_Q_MGR_STATUS_ATTRS,
												   new int[] { MQConstants.MQIACF_ALL });

				// Send the request to the Queue Manager, receive responses
				PCFMessage [] responses = pcfAgent.send(request);
				
				Enumeration params = responses[0].getParameters();
				while (params.hasMoreElements()) {
					PCFParameter param = (PCFParameter)params.nextElement();
					saveAttribute("QueueManagerStatus", pcfAgent.getQManagerName(), param.getParameterName(), param.getStringValue(), pluginProperties);
				}
			} finally {
				pcfAgent.disconnect();
			}
		} catch (Exception e) {
			logger.warn("Could not read Queue Manager Status properties: " + e.getMessage());
		}
	}
	
	/**
	 * Inquires about every queue of every type with all attributes, reading every response and
	 * filing attributes under the queue name seen most recently.
	 */
	private static void setQueueProperties(String host, String port, String channel, Collection<Object> pluginProperties) {
		try {
			PCFMessageAgent pcfAgent = new PCFMessageAgent(host, Integer.parseInt(port), channel);
			try {
				PCFMessage request = new PCFMessage(MQConstants.MQCMD_INQUIRE_Q);
				request.addParameter(MQConstants.MQCA_Q_NAME, "*");
				request.addParameter(MQConstants.MQIA_Q_TYPE, MQConstants.MQQT_ALL);
				request.addParameter(MQConstants.MQIACF_Q_ATTRS,
												   new int[] { MQConstants.MQIACF_ALL });
				
				PCFMessage []  responses = pcfAgent.send(request);
				// The name changes only when a name parameter arrives, so grouping depends on that
				// parameter coming before the other attributes of its response; before any name it
				// is "".
				String paramName = "";
				for (int i=0; i<responses.length; i++) {
					Enumeration params = responses[i].getParameters();
					while (params.hasMoreElements()) {
						PCFParameter param = (PCFParameter)params.nextElement();
						
						// The name parameter is not saved as a row; it only sets the sub-type for
						// the rows after it.
						if (param.getParameterName().trim().compareTo("MQCA_Q_NAME") == 0) {
							paramName = param.getStringValue().trim();
						} else {
							saveAttribute("Queue", paramName, param.getParameterName(), param.getStringValue(), pluginProperties);
						}
					}
				}
			} finally {
				pcfAgent.disconnect();
			}
		} catch (Exception e) {
			logger.warn("Could not read Queue properties: " + e.getMessage());
		}
	}

	/**
	 * Queue status for all queues with all status attributes, grouped by MQCA_Q_NAME in the same
	 * way as setQueueProperties.
	 */
	private static void setQueueStatusProperties(String host, String port, String channel, Collection<Object> pluginProperties) {
		try {
			PCFMessageAgent pcfAgent = new PCFMessageAgent(host, Integer.parseInt(port), channel);
			try {
				PCFMessage request = new PCFMessage(MQConstants.MQCMD_INQUIRE_Q_STATUS);
				request.addParameter(MQConstants.MQCA_Q_NAME, "*");
				request.addParameter(MQConstants.MQIACF_Q_STATUS_ATTRS,
												   new int[] { MQConstants.MQIACF_ALL });
				
				// Send the request to the Queue Manager, receive responses
				PCFMessage []  responses = pcfAgent.send(request);
				String paramName = "";
				for (int i=0; i<responses.length; i++) {
					Enumeration params = responses[i].getParameters();
					while (params.hasMoreElements()) {
						PCFParameter param = (PCFParameter)params.nextElement();
						
						if (param.getParameterName().trim().compareTo("MQCA_Q_NAME") == 0) {
							paramName = param.getStringValue().trim();
						} else {
							saveAttribute("QueueStatus", paramName, param.getParameterName(), param.getStringValue(), pluginProperties);
						}
						
					}
				}
			} finally {
				pcfAgent.disconnect();
			}
		} catch (Exception e) {
			logger.warn("Could not read Queue Status properties: " + e.getMessage());
		}
	}

	/**
	 * Lists all channels with all attributes, grouping rows under type Channel by
	 * MQCACH_CHANNEL_NAME.
	 */
	private static void setChannelProperties(String host, String port, String channel, Collection<Object> pluginProperties) {
		try {
			PCFMessageAgent pcfAgent = new PCFMessageAgent(host, Integer.parseInt(port), channel);
			try {
				PCFMessage request = new PCFMessage(MQConstants.MQCMD_INQUIRE_CHANNEL);
				request.addParameter(MQConstants.MQCACH_CHANNEL_NAME, "*");
				request.addParameter(MQConstants.MQIACF_CHANNEL_ATTRS,
																															   new int[] { MQConstants.MQIACF_ALL });
				
				// Send the request to the Queue Manager, receive responses
				PCFMessage []  responses = pcfAgent.send(request);

				String paramName = "";
				for (int i=0; i<responses.length; i++) {
					Enumeration params = responses[i].getParameters();
					while (params.hasMoreElements()) {
						PCFParameter param = (PCFParameter)params.nextElement();
						
						if (param.getParameterName().trim().compareTo("MQCACH_CHANNEL_NAME") == 0) {
							paramName = param.getStringValue().trim();
						} else {
							saveAttribute("Channel", paramName, param.getParameterName(), param.getStringValue(), pluginProperties);
						}
					}
				}
			} finally {
				pcfAgent.disconnect();
			}
		} catch (Exception e) {
			logger.warn("Could not read Channel properties: " + e.getMessage());
		}
	}

	/**
	 * Unlike the inquiries above, no attribute list is added, so the rows hold whichever
	 * parameters the status replies carry, grouped by channel name.
	 */
	private static void setChannelStatusProperties(String host, String port, String channel, Collection<Object> pluginProperties) {
		try {
			PCFMessageAgent pcfAgent = new PCFMessageAgent(host, Integer.parseInt(port), channel);
			try {
				PCFMessage request = new PCFMessage(MQConstants.MQCMD_INQUIRE_CHANNEL_STATUS);
				request.addParameter(MQConstants.MQCACH_CHANNEL_NAME, "*");
				
				// Send the request to the Queue Manager, receive responses
				PCFMessage []  responses = pcfAgent.send(request);
				String paramName = "";
				for (int i=0; i<responses.length; i++) {
					Enumeration params = responses[i].getParameters();
					while (params.hasMoreElements()) {
						PCFParameter param = (PCFParameter)params.nextElement();
						
						if (param.getParameterName().trim().compareTo("MQCACH_CHANNEL_NAME") == 0) {
							paramName = param.getStringValue().trim();
						} else {
							saveAttribute("ChannelStatus", paramName, param.getParameterName(), param.getStringValue(), pluginProperties);
						}
					}
				}
			} finally {
				pcfAgent.disconnect();
			}
		} catch (Exception e) {
			logger.warn("Could not read Channel Status properties: " + e.getMessage());
		}
	}

	/**
	 * Process definitions grouped by MQCA_PROCESS_NAME; as with channel status, no attribute list
	 * is added to the request.
	 */
	private static void setProcessProperties(String host, String port, String channel, Collection<Object> pluginProperties) {
		try {
			PCFMessageAgent pcfAgent = new PCFMessageAgent(host, Integer.parseInt(port), channel);
			try {
				PCFMessage request = new PCFMessage(MQConstants.MQCMD_INQUIRE_PROCESS);
				request.addParameter(MQConstants.MQCA_PROCESS_NAME, "*");
				
				// Send the request to the Queue Manager, receive responses
				PCFMessage []  responses = pcfAgent.send(request);
				String paramName = "";
				for (int i=0; i<responses.length; i++) {
					Enumeration params = responses[i].getParameters();
					while (params.hasMoreElements()) {
						PCFParameter param = (PCFParameter)params.nextElement();
						
						if (param.getParameterName().trim().compareTo("MQCA_PROCESS_NAME") == 0) {
							paramName = param.getStringValue().trim();
						} else {
							saveAttribute("Process", paramName, param.getParameterName(), param.getStringValue(), pluginProperties);
						}
					}
				}
			} finally {
				pcfAgent.disconnect();
			}
		} catch (Exception e) {
			logger.warn("Could not read Process properties: " + e.getMessage());
		}
	}

	/**
	 * Listener definitions for every listener, grouped under type Listener by
	 * MQCACH_LISTENER_NAME.
	 */
	private static void setListenerProperties(String host, String port, String channel, Collection<Object> pluginProperties) {
		try {
			PCFMessageAgent pcfAgent = new PCFMessageAgent(host, Integer.parseInt(port), channel);
			try {
				PCFMessage request = new PCFMessage(MQConstants.MQCMD_INQUIRE_LISTENER);
				request.addParameter(MQConstants.MQCACH_LISTENER_NAME, "*");
				
				// Send the request to the Queue Manager, receive responses
				PCFMessage []  responses = pcfAgent.send(request);
				String paramName = "";
				for (int i=0; i<responses.length; i++) {
					Enumeration params = responses[i].getParameters();
					while (params.hasMoreElements()) {
						PCFParameter param = (PCFParameter)params.nextElement();
						
						if (param.getParameterName().trim().compareTo("MQCACH_LISTENER_NAME") == 0) {
							paramName = param.getStringValue().trim();
						} else {
							saveAttribute("Listener", paramName, param.getParameterName(), param.getStringValue(), pluginProperties);
						}
					}
				}
			} finally {
				pcfAgent.disconnect();
			}
		} catch (Exception e) {
			logger.warn("Could not read Listener properties: " + e.getMessage());
		}
	}

	/**
	 * Listener status grouped by listener name under ListenerStatus; its warning text matches
	 * setListenerProperties, so the log alone does not show which of the two failed.
	 */
	private static void setListenerStatusProperties(String host, String port, String channel, Collection<Object> pluginProperties) {
		try {
			PCFMessageAgent pcfAgent = new PCFMessageAgent(host, Integer.parseInt(port), channel);
			try {
				PCFMessage request = new PCFMessage(MQConstants.MQCMD_INQUIRE_LISTENER_STATUS);
				request.addParameter(MQConstants.MQCACH_LISTENER_NAME, "*");
				
				// Send the request to the Queue Manager, receive responses
				PCFMessage []  responses = pcfAgent.send(request);
				String paramName = "";
				for (int i=0; i<responses.length; i++) {
					Enumeration params = responses[i].getParameters();
					while (params.hasMoreElements()) {
						PCFParameter param = (PCFParameter)params.nextElement();
						
						if (param.getParameterName().trim().compareTo("MQCACH_LISTENER_NAME") == 0) {
							paramName = param.getStringValue().trim();
						} else {
							saveAttribute("ListenerStatus", paramName, param.getParameterName(), param.getStringValue(), pluginProperties);
						}
					}
				}
			} finally {
				pcfAgent.disconnect();
			}
		} catch (Exception e) {
			logger.warn("Could not read Listener properties: " + e.getMessage());
		}
	}

}

/*
 * Drives the WebSphereMQ plug-in through registration, discovery, the documentation link, the ping
 * and status sensors and both counters, each against a StandInQueueManager on localhost. A
 * class-level setup starts two managers and reserves a third port with no listener for connection
 * failures: one manager answers from the response file, and the other answers with statuses that
 * make every status type fail. plugin(port) builds a fresh plug-in for each call, so a test
 * chooses its target only by port. whileHeld keeps one job waiting on a held manager while a
 * second job runs, then checks that the first job's result is still its own.
 */
package com.brireria.eNetworkManagementSystem.core.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brireria.eNetworkManagementSystem.core.dto.ManagedObjectDTO;
import com.brireria.eNetworkManagementSystem.core.dto.ManagedObjectSpecificDataDTO;
import com.brireria.eNetworkManagementSystem.core.dto.ProbingObjectParameterDefinitionDTO;
import com.brireria.eNetworkManagementSystem.core.exception.VxGeneralException;
import com.brireria.eNetworkManagementSystem.core.service.ModuleService;
import com.brireria.eNetworkManagementSystem.probing.counter.CounterProbingModule;
import com.brireria.eNetworkManagementSystem.probing.sensor.SensorProbingModule;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.BeforeClass;
import org.junit.Test;

import fenberen.bss.enetworkmanagementsystem.modules.sensor.WebSphereMQStatusSensor;
import standin.StandInQueueManager;

/** The module's jobs as the host runs them, against stand-in queue managers on free ports. */
public class WebSphereMQTest {

	/**
	 * openWebSphereMQWebsite replaces the %VERSION% token in this template;
	 * documentationLinkCarriesTheVersionOrTheConnectionError holds the expected link for the
	 * running manager.
	 */
	private static final String URL = "http://publib.boulder.ibm.com/infocenter/%VERSION%/index.jsp";

	/**
	 * These ports are set once per class by startQueueManagers and shared by every test; this one
	 * answers with the lines of stubs/queue-manager.txt.
	 */
	private static int running;
	/**
	 * This manager answers only the four inquiries listed below, with the status values that
	 * statusPassesRunningObjectsAndNamesWhatIsNot expects to fail.
	 */
	private static int stopped;
	/**
	 * The port comes from a socket that is closed again at once, so a connection to it is refused
	 * as long as no other process binds it meanwhile.
	 */
	private static int nothingListening;

	@BeforeClass
	public static void startQueueManagers() throws Exception {
		// Port 0 lets the system choose a free port; getPort, called after start, gives the port
		// actually bound.
		running = new StandInQueueManager(0, Files.readAllLines(Paths.get("stubs/queue-manager.txt"))).start().getPort();
		stopped = new StandInQueueManager(0, Arrays.asList(
				"MQCMD_INQUIRE_Q_MGR MQCA_Q_MGR_NAME=QM1 MQIA_PLATFORM=3",
				"MQCMD_INQUIRE_Q_MGR_STATUS MQCA_Q_MGR_NAME=QM1 MQIACF_Q_MGR_STATUS=1",
				"MQCMD_INQUIRE_CHANNEL_STATUS MQCACH_CHANNEL_NAME=TO.QM2 MQIACH_CHANNEL_STATUS=6 MQIACH_MCA_STATUS=0 MQIACH_INDOUBT_STATUS=1",
				"MQCMD_INQUIRE_LISTENER_STATUS MQCACH_LISTENER_NAME=LISTENER.TCP MQIACH_LISTENER_STATUS=1")).start().getPort();
		try (ServerSocket socket = new ServerSocket(0)) {
			nothingListening = socket.getLocalPort();
		}
	}

	/** The plug-in as the host builds it, its settings pointing at localhost and the port. */
	private static WebSphereMQ plugin(int port) {
		// The core handed to the plug-in ignores the id and returns this same list for any managed
		// object; the list is filled only after the plug-in exists, from its own default settings.
		List<ManagedObjectSpecificDataDTO> settings = new ArrayList<>();
		WebSphereMQ plugin = new WebSphereMQ(id -> settings, null, null);
		settings.addAll(plugin.getMoSpecificData());
		// Only host and port are overridden; channel keeps its default, which the settings
		// assertion shows as SYSTEM.ADMIN.SVRCONN.
		for (ManagedObjectSpecificDataDTO setting : settings) {
			if (setting.getCode().equals("host")) setting.setValue("localhost");
			if (setting.getCode().equals("port")) setting.setValue(String.valueOf(port));
		}
		return plugin;
	}

	private static ManagedObjectDTO managedObject() {
		ManagedObjectDTO mo = new ManagedObjectDTO();
		mo.setId(1L);
		mo.setDeviceSubtype(WebSphereMQ.DEVICE_TYPE);
		return mo;
	}

	/**
	 * Starts with the three connection keys, then reads keyValues as name/value pairs, so
	 * params(running, "type", "0", "name", "QM1") adds type=0 and name=QM1; a later pair replaces
	 * an earlier key, and an odd count throws ArrayIndexOutOfBoundsException.
	 */
	private static Map<String, Object> params(int port, String... keyValues) {
		Map<String, Object> params = new HashMap<>();
		params.put("host", "localhost");
		params.put("port", String.valueOf(port));
		params.put("channel", "SYSTEM.ADMIN.SVRCONN");
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		return params;
	}

	/**
	 * Returns the message of the VxGeneralException that the probe must raise, and any other
	 * exception propagates; if the probe returns normally, fail throws, so the final return is
	 * never reached.
	 */
	private static String probeFailure(SensorProbingModule sensor, Map<String, Object> params) throws Exception {
		try {
			sensor.probe(null, 1L, params, 5000, false, true);
		} catch (VxGeneralException e) {
			return e.getMessage();
		}
		fail("probe passed");
		return null;
	}

	/**
	 * Runs job on its own thread until it waits for the held queue manager's answer, runs other
	 * meanwhile, then lets held answer and returns the job's result.
	 */
	private static <T> T whileHeld(StandInQueueManager held, Callable<T> job, Callable<?> other) throws Exception {
		FutureTask<T> task = new FutureTask<>(job);
		Thread thread = new Thread(task);
		thread.start();
		// Polls every 10 ms until the job thread has a PCFAgent frame on its stack, meaning it is
		// inside the agent waiting for the held manager, or until the thread has ended, which ends
		// the loop if the job never gets that far.
		while (thread.isAlive() && !Arrays.toString(thread.getStackTrace()).contains("PCFAgent")) {
			Thread.sleep(10);
		}
		// other runs on this thread while the job is still blocked, and only then is held started
		// so the job gets its answer; task.get rethrows any failure of the job wrapped in an
		// ExecutionException.
		other.call();
		held.start();
		return task.get();
	}

	/** Listening on a free port, but answering only once started. */
	private static StandInQueueManager held() throws Exception {
		return new StandInQueueManager(0, Files.readAllLines(Paths.get("stubs/queue-manager.txt")));
	}

	@Test
	public void loadsLikeTheHostAndDescribesItsSettings() {
		WebSphereMQ plugin = plugin(running);

		// getCategories keeps insertion order, so these strings also fix the order in which the
		// plug-in registers its sensors and counters.
		Map<String, String> sensors = plugin.getSensorManager().getCategories();
		assertEquals("{TCP=APPLICATION_SENSORS, WebSphereMQ Ping=MODULE_SPECIFIC_SENSORS, WebSphereMQ Status=MODULE_SPECIFIC_SENSORS}", sensors.toString());
		assertEquals("{WEBSPHEREMQ_QUEUE=APPLICATION_COUNTERS, WEBSPHEREMQ_CHANNEL=APPLICATION_COUNTERS}", plugin.getCounterManager().getCategories().toString());

		List<String> settings = new ArrayList<>();
		for (ManagedObjectSpecificDataDTO setting : plugin.getMoSpecificData()) {
			settings.add(setting.getCode() + "=" + setting.getValue() + "@" + setting.getDataOrder());
		}
		assertEquals("[host=%IP%@2, port=1414@3, channel=SYSTEM.ADMIN.SVRCONN@4]", settings.toString());

		List<String> parameters = new ArrayList<>();
		WebSphereMQStatusSensor status = (WebSphereMQStatusSensor) plugin.getSensorManager().get(WebSphereMQStatusSensor.getName());
		// The status sensor must describe exactly the parameters type and name, in that order, the
		// same keys its probes take in statusPassesRunningObjectsAndNamesWhatIsNot.
		for (ProbingObjectParameterDefinitionDTO parameter : status.getDefinition("en", 1L, "localhost", true).getParameters()) {
			parameters.add(parameter.getName());
		}
		assertEquals("[type, name]", parameters.toString());
	}

	@Test
	public void discoveryCollectsEveryKindOfObjectOrTheConnectionError() throws Exception {
		List<String> rows = new ArrayList<>();
		// The first two fields of each row are the object kind and its name, and General rows have
		// an empty name; the sorted set makes the comparison independent of row order and of
		// duplicates.
		TreeSet<String> kinds = new TreeSet<>();
		for (Object row : plugin(running).loadManagedObjectPropertiesData(managedObject())) {
			String[] parts = (String[]) row;
			rows.add(Arrays.toString(parts));
			kinds.add(parts[0] + ":" + parts[1]);
		}
		assertTrue(rows.contains("[General, , name, QM1]"));
		assertTrue(rows.contains("[General, , version, v7.0.1.0]"));
		assertEquals("[Channel:SYSTEM.ADMIN.SVRCONN, Channel:TO.QM2, ChannelStatus:TO.QM2, General:, Listener:LISTENER.TCP, ListenerStatus:LISTENER.TCP, "
				+ "Process:APP.TRIGGER, Queue:APP.ORDERS, Queue:APP.REPLIES, QueueManager:QM1, QueueManagerStatus:QM1, QueueStatus:APP.ORDERS, QueueStatus:APP.REPLIES]",
				kinds.toString());

		// A refused connection gives a single error row, not an exception.
		Object[] error = plugin(nothingListening).loadManagedObjectPropertiesData(managedObject()).toArray();
		assertEquals(1, error.length);
		assertEquals("[pluginError, , Connection, Could not connect to the WebSphereMQ Server]", Arrays.toString((String[]) error[0]));

		StandInQueueManager held = held();
		// Discovery on the held manager waits while a discovery of the stopped manager runs to
		// completion, yet its fourth row must still report the held manager's own port.
		Collection<Object> heldRows = whileHeld(held, () -> plugin(held.getPort()).loadManagedObjectPropertiesData(managedObject()),
				() -> plugin(stopped).loadManagedObjectPropertiesData(managedObject()));
		assertEquals("[General, , port, " + held.getPort() + "]", Arrays.toString((String[]) heldRows.toArray()[3]));
	}

	@Test
	public void documentationLinkCarriesTheVersionOrTheConnectionError() {
		OpenWebSphereMQWebsite website = new OpenWebSphereMQWebsite(new ModuleService(plugin(running)));
		assertEquals("http://publib.boulder.ibm.com/infocenter/wmqv7//v7r0/index.jsp", website.openWebSphereMQWebsite(URL, "%VERSION%", managedObject()));

		try {
			new OpenWebSphereMQWebsite(new ModuleService(plugin(nothingListening))).openWebSphereMQWebsite(URL, "%VERSION%", managedObject());
			fail("no exception");
		} catch (RuntimeException e) {
			// The message joins the third and fourth fields of the error row that discovery
			// returns for the same refused connection.
			assertEquals("Connection Could not connect to the WebSphereMQ Server", e.getMessage());
		}
	}

	@Test
	public void pingTimesTheQueueManagerOrFails() throws Exception {
		SensorProbingModule ping = plugin(running).getSensorManager().get("WebSphereMQ Ping");
		// A positive sample is the time the ping took; for the unreachable port only a
		// VxGeneralException is required, whatever its message.
		assertTrue(ping.probe(null, 1L, params(running), 5000, false, true) > 0);
		probeFailure(ping, params(nothingListening));
	}

	@Test
	public void statusPassesRunningObjectsAndNamesWhatIsNot() throws Exception {
		SensorProbingModule status = plugin(running).getSensorManager().get("WebSphereMQ Status");
		// Indexed by type: 0 names the queue manager, 1 to 3 all name channel TO.QM2 and expect
		// the three different channel failures listed, and 4 names the listener.
		String[] names = { "QM1", "TO.QM2", "TO.QM2", "TO.QM2", "LISTENER.TCP" };
		String[] failures = { "Queue Manager is not in running state", "Channel is not in running state", "Channel is in doubt state",
				"Channel Message Agent is not in running state", "Listener is not in Running state" };
		for (int type = 0; type <= 4; type++) {
			assertTrue(status.probe(null, 1L, params(running, "type", String.valueOf(type), "name", names[type]), 5000, false, true) > 0);
			assertEquals(failures[type], probeFailure(status, params(stopped, "type", String.valueOf(type), "name", names[type])));
		}
		// A queue manager name that differs from the connected one fails even though the manager
		// is running.
		assertEquals("Queue Manager name is incorrect: 'QM9'", probeFailure(status, params(running, "type", "0", "name", "QM9")));
		StandInQueueManager held = held();
		// The type 0 probe on the held manager waits while a channel probe on the running manager
		// completes, and it must still pass.
		assertTrue(whileHeld(held, () -> status.probe(null, 1L, params(held.getPort(), "type", "0", "name", "QM1"), 5000, false, true),
				() -> status.probe(null, 1L, params(running, "type", "1", "name", "TO.QM2"), 5000, false, true)) > 0);

		// validateParam returns the name of a parameter whose value is empty, and an empty string
		// for an accepted value.
		assertEquals("channel", status.validateParam("channel", ""));
		assertEquals("", status.validateParam("channel", "SYSTEM.ADMIN.SVRCONN"));
	}

	@Test
	public void countersReadQueueDepthAndChannelMessagesOfNamedObjects() throws Exception {
		WebSphereMQ plugin = plugin(running);
		CounterProbingModule queue = plugin.getCounterManager().get("WEBSPHEREMQ_QUEUE");
		CounterProbingModule channel = plugin.getCounterManager().get("WEBSPHEREMQ_CHANNEL");
		// Delta 0 demands exact values, those the running manager answers with for these objects.
		assertEquals(42f, queue.probe(null, 1L, params(running, "name", "APP.ORDERS"), 5000, false, true), 0f);
		assertEquals(128f, channel.probe(null, 1L, params(running, "name", "TO.QM2"), 5000, false, true), 0f);
		try {
			queue.probe(null, 1L, params(running, "name", "NO.SUCH.QUEUE"), 5000, false, true);
			fail("unknown queue counted");
		} catch (VxGeneralException e) {
			// WebSphereMQCounter rethrows with the original message, so the reason code of the
			// failed response, carried by the PCFException from send, shows up here.
			assertTrue(e.getMessage(), e.getMessage().contains("2085"));
		}
	}
}

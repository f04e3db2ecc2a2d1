/*
 * Stands in for the network management host, which is not rebuilt here: it loads the module the
 * way the host does, keeps one managed object whose settings point at a queue manager, and runs
 * the module's jobs from the command line.
 *
 * Arguments: HOST PORT CHANNEL [MODULE [key=value ...]]. Without MODULE it lists the registered
 * sensors and counters, runs discovery and opens the documentation link; with MODULE it probes
 * the sensor or counter registered under that key.
 */
package standin;

import com.brireria.eNetworkManagementSystem.core.discovery.OpenWebSphereMQWebsite;
import com.brireria.eNetworkManagementSystem.core.discovery.WebSphereMQ;
import com.brireria.eNetworkManagementSystem.core.dto.DeviceDTO;
import com.brireria.eNetworkManagementSystem.core.dto.ManagedObjectDTO;
import com.brireria.eNetworkManagementSystem.core.dto.ManagedObjectSpecificDataDTO;
import com.brireria.eNetworkManagementSystem.core.service.ModuleService;
import com.brireria.eNetworkManagementSystem.probing.counter.CounterProbingModule;
import com.brireria.eNetworkManagementSystem.probing.sensor.SensorProbingModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInHost {

	private static final String DOCUMENTATION_URL = "http://publib.boulder.ibm.com/infocenter/%VERSION%/index.jsp";

	public static void main(String[] args) throws Exception {
		Map<String, Object> params = new HashMap<>();
		params.put("host", args[0]);
		params.put("port", args[1]);
		params.put("channel", args[2]);

		ManagedObjectDTO mo = new ManagedObjectDTO();
		mo.setId(1L);
		mo.setDeviceSubtype(WebSphereMQ.DEVICE_TYPE);

		List<ManagedObjectSpecificDataDTO> settings = new ArrayList<>();
		WebSphereMQ plugin = new WebSphereMQ(managedObjectId -> settings, null, null);
		settings.addAll(plugin.getMoSpecificData());
		for (ManagedObjectSpecificDataDTO setting : settings) {
			setting.setValue((String) params.get(setting.getCode()));
		}

		if (args.length < 4) {
			plugin.getSensorManager().getCategories().forEach((key, category) -> System.out.println("sensor  " + category + " " + key));
			plugin.getCounterManager().getCategories().forEach((key, category) -> System.out.println("counter " + category + " " + key));
			for (Object row : plugin.loadManagedObjectPropertiesData(mo)) {
				System.out.println(String.join(" | ", (String[]) row));
			}
			try {
				System.out.println(new OpenWebSphereMQWebsite(new ModuleService(plugin)).openWebSphereMQWebsite(DOCUMENTATION_URL, "%VERSION%", mo));
			} catch (RuntimeException e) {
				System.out.println(e.getMessage());
			}
			return;
		}

		String key = args[3];
		for (int i = 4; i < args.length; i++) {
			String[] pair = args[i].split("=", 2);
			params.put(pair[0], pair[1]);
		}
		SensorProbingModule sensor = plugin.getSensorManager().get(key);
		CounterProbingModule counter = plugin.getCounterManager().get(key);
		if (sensor == null && counter == null) {
			System.out.println("No sensor or counter is registered under " + key);
			return;
		}
		try {
			Float value = sensor != null
					? sensor.probe(new DeviceDTO(), mo.getId(), params, 5000, false, true)
					: counter.probe(new DeviceDTO(), mo.getId(), params, 5000, false, true);
			System.out.println(key + ": " + value);
		} catch (RuntimeException e) {
			System.out.println(key + " failed: " + e.getMessage());
		}
	}
}

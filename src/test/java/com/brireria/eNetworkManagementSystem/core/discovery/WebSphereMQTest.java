package com.brireria.eNetworkManagementSystem.core.discovery;

import static org.junit.Assert.assertEquals;

import com.brireria.eNetworkManagementSystem.core.dto.ManagedObjectSpecificDataDTO;
import com.brireria.eNetworkManagementSystem.core.dto.ProbingObjectParameterDefinitionDTO;
import com.brireria.eNetworkManagementSystem.module.ICoreModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import fenberen.bss.enetworkmanagementsystem.modules.sensor.WebSphereMQStatusSensor;

public class WebSphereMQTest {

	@Test
	public void loadsLikeTheHostAndDescribesItsSettings() {
		ICoreModule core = id -> new ArrayList<>();
		WebSphereMQ plugin = new WebSphereMQ(core, null, null);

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
		for (ProbingObjectParameterDefinitionDTO parameter : status.getDefinition("en", 1L, "localhost", true).getParameters()) {
			parameters.add(parameter.getName());
		}
		assertEquals("[type, name]", parameters.toString());
	}
}

/*
 * Stand-in for the host's Plugin base class: a plug-in names itself, keeps the host's
 * ICoreModule and registers its sensors and counters with the host.
 */
package com.brireria.eNetworkManagementSystem.module;

import com.brireria.eNetworkManagementSystem.probing.counter.CounterProbingModule;
import com.brireria.eNetworkManagementSystem.probing.sensor.SensorProbingModule;

import java.io.Serializable;

public abstract class Plugin implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pluginName;
	private ICoreModule coreReference;

	protected final ModuleManager<SensorProbingModule> sensorManager = new ModuleManager<>();
	protected final ModuleManager<CounterProbingModule> counterManager = new ModuleManager<>();

	public Plugin() {
	}

	public Plugin(String name, String description, String swf, String localeSwf, String icon, String smallIcon, ICoreModule coreReference) {
		this.pluginName = name;
		this.coreReference = coreReference;
	}

	public String getPluginName() {
		return pluginName;
	}

	public ICoreModule getCoreReference() {
		return coreReference;
	}

	public ModuleManager<SensorProbingModule> getSensorManager() {
		return sensorManager;
	}

	public ModuleManager<CounterProbingModule> getCounterManager() {
		return counterManager;
	}

	public abstract void initializeSensors();

	public abstract void initializeCounters();

	public abstract Plugin discoverDevice(String ipAddress);

	public abstract String getDeviceClass();

	public abstract String getDeviceType();

	public abstract String getJarFile();
}

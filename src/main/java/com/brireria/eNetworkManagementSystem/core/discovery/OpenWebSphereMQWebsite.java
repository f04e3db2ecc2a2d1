/*
 * Builds a documentation web address for a managed WebSphere MQ object by loading its property
 * rows, turning the stored version into a path segment and putting it in place of a placeholder in
 * the given URL. When no version row is found it throws instead, using a plugin error row as the
 * message when one exists.
 */
package com.brireria.eNetworkManagementSystem.core.discovery;

import com.brireria.eNetworkManagementSystem.core.dto.ManagedObjectDTO;
import com.brireria.eNetworkManagementSystem.core.service.ModuleService;

import java.util.Collection;

import org.apache.log4j.Logger;

public class OpenWebSphereMQWebsite {
	private static final Logger logger = Logger.getLogger(OpenWebSphereMQWebsite.class);
	private ModuleService moduleService;
	
	
	public OpenWebSphereMQWebsite(ModuleService moduleService){
		this.moduleService = moduleService;
	}
	
	public String openWebSphereMQWebsite(String url, String placeholder, ManagedObjectDTO mo){
		// Each row must be an Object[] of strings with type at index 0, name at 2 and value at 3;
		// any other shape makes the helpers below throw ClassCastException.
		Collection<Object> properties = moduleService.loadManagedObjectPropertiesData(mo.getDeviceSubtype(), mo);
		String value = getPropertyValue(properties, "General", "version");
		if(value != null){
			int index = value.indexOf('.');
			String version = value.substring(1, index);
			String release = value.substring(index + 1, value.indexOf('.', index + 1));
			value = "wmqv"+version+"//"+"v"+version+"r"+release;
			url = url.replace(placeholder, value);
			logger.debug("Opening webpage: "+url);
			return url;
		}else{
			// The first pluginError row becomes "name value", such as "Connection Could not
			// connect to the WebSphereMQ Server"; with none, the generic message is thrown.
			value = getPropertyNameAndValue(properties, "pluginError");
			if(value != null && !value.isEmpty()){
				throw new RuntimeException(value);
			}
			throw new RuntimeException("Cannot obtain WebSphere MQ version.");
		}
	}
	
	private String getPropertyValue(Collection<Object> properties, String propType, String propName ){
		for(Object obj : properties){
			Object[] objTab = (Object[])obj;
			String type = (String)objTab[0];
			String name = (String)objTab[2];
			String value = (String)objTab[3];
			if(type.equals(propType) && name.equals(propName)){
				return value;
			}
		}
		return null;
	}

	private String getPropertyNameAndValue(Collection<Object> properties, String propType){
		for(Object obj : properties){
			Object[] objTab = (Object[])obj;
			String type = (String)objTab[0];
			String name = (String)objTab[2];
			String value = (String)objTab[3];
			if(type.equals(propType)){
				return name+" "+value;
			}
		}
		return null;
	}

}

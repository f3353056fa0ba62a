package com.prisalin.sdk.network.model;

import hf.b_2;

/**
 * Has no setters, so every value is fixed once the constructor runs.
 */
public class Device{

	@b_2("manufacture")
	private String manufacture;

	@b_2("appVersion")
	private String appVersion;

	@b_2("deviceAPI")
	private String deviceAPI;

	@b_2("osVersion")
	private String osVersion;

	@b_2("deviceModel")
	private String deviceModel;

	@b_2("osName")
	private String osName;

	@b_2("deviceId")
	private String deviceId;

	@b_2("displaySize")
	private String displaySize;

	@b_2("brand")
	private String brand;

	/**
	 * Takes nine strings in a fixed order. Swapped arguments still compile, so match them by name,
	 * not position. Nothing here rejects null.
	 */
	public Device(String manufacture, String appVersion, String deviceAPI, String osVersion, String deviceModel, String osName, String deviceId, String displaySize, String brand) {
		this.manufacture = manufacture;
		this.appVersion = appVersion;
		this.deviceAPI = deviceAPI;
		this.osVersion = osVersion;
		this.deviceModel = deviceModel;
		this.osName = osName;
		this.deviceId = deviceId;
		this.displaySize = displaySize;
		this.brand = brand;
	}

	public String getAppVersion(){
		return appVersion;
	}

	public String getBrand(){
		return brand;
	}

	public String getDeviceAPI(){
		return deviceAPI;
	}

	public String getDeviceId(){
		return deviceId;
	}

	public String getDeviceModel(){
		return deviceModel;
	}

	public String getDisplaySize(){
		return displaySize;
	}

	public String getManufacture(){
		return manufacture;
	}

	public String getOsName(){
		return osName;
	}

	public String getOsVersion(){
		return osVersion;
	}

	@Override
 	public String toString(){
		// Prints every field, deviceId included. A null field shows as 'null'.
		return 
			"Device{" + 
			",manufacture = '" + manufacture + '\'' + 
			",appVersion = '" + appVersion + '\'' + 
			",deviceAPI = '" + deviceAPI + '\'' + 
			",osVersion = '" + osVersion + '\'' + 
			",deviceModel = '" + deviceModel + '\'' + 
			",osName = '" + osName + '\'' + 
			",deviceId = '" + deviceId + '\'' + 
			",displaySize = '" + displaySize + '\'' + 
			",brand = '" + brand + '\'' + 
			"}";
		}
}

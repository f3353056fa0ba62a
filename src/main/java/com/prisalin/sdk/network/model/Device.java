/*
 * Bundle of nine device and app descriptor strings that Gson writes to JSON under the keys named
 * in the annotations; RequestTac and RequestVerifyDevice each nest one. Values are set once
 * through the constructor and exposed through getters, with no setters.
 */
package com.prisalin.sdk.network.model;

import com.google.gson.annotations.SerializedName;

public class Device{

	/**
	 * The JSON key is spelled "manufacture", the same as the field, so renaming the annotation
	 * changes the wire format.
	 */
	@SerializedName("manufacture")
	private String manufacture;

	@SerializedName("appVersion")
	private String appVersion;

	@SerializedName("deviceAPI")
	private String deviceAPI;

	@SerializedName("osVersion")
	private String osVersion;

	@SerializedName("deviceModel")
	private String deviceModel;

	@SerializedName("osName")
	private String osName;

	@SerializedName("deviceId")
	private String deviceId;

	@SerializedName("displaySize")
	private String displaySize;

	@SerializedName("brand")
	private String brand;

	/**
	 * All nine parameters are Strings in field declaration order, so passing two of them swapped
	 * still compiles but sends each value under the wrong key.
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
		// Output begins "Device{," because every field, the first included, is prefixed with a
		// comma; a null field prints as 'null'.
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

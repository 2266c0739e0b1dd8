package com.bridavia.wstester;

/**
 * Where the geolocation service places an IP address, and who serves it.
 */
public class MapMarkerInfo {

	private final double latitude;
	private final double longitude;
	private final String country;
	private final String regionName;
	private final String city;
	private final String ip;
	private final String timezone;
	private final String isp;
	private final String as;

	public MapMarkerInfo(double latitude, double longitude, String country, String regionName,
			String city, String ip, String timezone, String isp, String as) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.country = country;
		this.regionName = regionName;
		this.city = city;
		this.ip = ip;
		this.timezone = timezone;
		this.isp = isp;
		this.as = as;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCountry() {
		return country;
	}

	public String getCity() {
		return city;
	}

	public String getIp() {
		return ip;
	}

	public String getTimezone() {
		return timezone;
	}

	public String getIsp() {
		return isp;
	}

	public String getAs() {
		return as;
	}
}

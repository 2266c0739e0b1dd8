package com.bridavia.wstester;

/**
 * A saved request: type 1 is GET and type 2 is POST. params is the number of its parameters and
 * headers tells whether it has a headers string.
 */
public class Request {

	private final int id;
	private final String name;
	private final String url;
	private final int type;
	private final int params;
	private final boolean headers;

	public Request(int id, String name, String url, int type, int params, boolean headers) {
		this.id = id;
		this.name = name;
		this.url = url;
		this.type = type;
		this.params = params;
		this.headers = headers;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public int getType() {
		return type;
	}

	public int getParams() {
		return params;
	}

	public boolean getHeaders() {
		return headers;
	}
}

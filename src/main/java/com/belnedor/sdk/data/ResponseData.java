/*
 * Carries one response's type, name, url, token, message, icon and time as a plain bean. Nothing
 * is set at construction, so every String field stays null and type stays 0 until its setter runs.
 */
package com.belnedor.sdk.data;

public class ResponseData {
	private int type;
	private String name;
	private String url;
	private String token;
	private String message;
	private String icon;
	private String time;

	public int getType() {
		return type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon() {
		return icon;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}
}

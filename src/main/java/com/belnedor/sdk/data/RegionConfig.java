/*
 * Holds one region configuration for an app: name, app id and coop id are fixed at construction,
 * and the remaining display, paging and ranking fields are read and written through plain setters
 * and getters. Two static helpers return the supported region names and their dialing codes as
 * separate lists. No method changes more than one field, and none checks the values it stores.
 */
package com.belnedor.sdk.data;

import java.util.ArrayList;

public class RegionConfig {
	private String name = "";
	private int appId = 0;
	private int coopId = 0;
	private String title = "";
	private String subtitle = "";
	private String code = "";
	private String region = "";
	private int priority = 0;
	private int flag = 0;
	private int sortIndex = 0;
	private int level = 0;
	private int rank = 0;
	private int score = 0;
	private int count = 0;
	private int total = 0;
	private int offset = 0;
	private int limit = 0;
	private int page = 0;
	private int size = 0;
	private int mode = 0;
	private int status = 0;
	private String extra = "";

	/**
	 * Only name, appId and coopId are set here; every other field keeps its declared default,
	 * empty text or 0, until its setter runs. No setter exists for these three, so they cannot
	 * change after construction.
	 */
	public RegionConfig(String configName, int appId, int coopId) {
		this.name = configName;
		this.appId = appId;
		this.coopId = coopId;
	}

	/**
	 * 返回地区名列表
	 */
	public static final ArrayList getRegionNames() {
		// A new list is built on each call, so a caller may change its copy without affecting any
		// other caller. The names and getRegionCodes are filled in the same order, so index 0 in
		// one list matches index 0 in the other.
		ArrayList<String> regionNames = new ArrayList<String>();
		regionNames.add("台湾");
		regionNames.add("大陆");
		return regionNames;
	}

	/**
	 * 返回地区对应的区号列表
	 */
	public static final ArrayList getRegionCodes() {
		// Same order as getRegionNames, so index 1 here ("86") belongs to the name at index 1
		// there.
		ArrayList<String> regionCodes = new ArrayList<String>();
		regionCodes.add("886");
		regionCodes.add("86");
		return regionCodes;
	}

	public int getAppId() {
		return appId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getCoopId() {
		return coopId;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getMode() {
		return mode;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getStatus() {
		return status;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public String getCode() {
		return code;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getRegion() {
		return region;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getLimit() {
		return limit;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getPriority() {
		return priority;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getFlag() {
		return flag;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getLevel() {
		return level;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getRank() {
		return rank;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getScore() {
		return score;
	}

	public int getCount() {
		return count;
	}

	public int getTotal() {
		return total;
	}

	public int getOffset() {
		return offset;
	}

	public int getPage() {
		return page;
	}

	public int getSize() {
		return size;
	}

	public String getExtra() {
		return extra;
	}
}

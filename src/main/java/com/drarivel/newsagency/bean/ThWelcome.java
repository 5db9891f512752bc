package com.drarivel.newsagency.bean;

/**
 * The welcome pictures' version and how many there are.
 */
public class ThWelcome {
	private String version;
	/**
	 * Boxed, so null when absent; unboxing it then throws.
	 */
	private Integer rank;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}
}

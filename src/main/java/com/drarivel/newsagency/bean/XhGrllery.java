/*
 * One gallery entry held as plain fields with getters and setters: id, title, url and the time it
 * was added.
 */
package com.drarivel.newsagency.bean;

/**
 * A picture gallery of a column; addTime is yyyyMMddHHmmss.
 */
public class XhGrllery {
	private Long id;
	private String title;
	private String url;
	/**
	 * Fourteen digits from year to second; being boxed, it is null until set.
	 */
	private Long addTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Long getAddTime() {
		return addTime;
	}

	public void setAddTime(Long addTime) {
		this.addTime = addTime;
	}
}

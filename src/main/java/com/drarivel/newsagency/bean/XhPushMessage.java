/*
 * One pushed message held as three plain fields with getters and setters: title, content and
 * creation time.
 */
package com.drarivel.newsagency.bean;

/**
 * A pushed message; createTime is yyyyMMddHHmmss.
 */
public class XhPushMessage {
	private String title;
	private String content;
	/**
	 * Fourteen digits from year to second; boxed, so it is null until set.
	 */
	private Long createTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}
}

/*
 * Holds one saved favourite as plain fields with getters and setters: the id of the kept news
 * item, its title, text, picture, the time it was saved and a remote file.
 */
package com.drarivel.newsagency.bean;

/**
 * A favourite: collectId is the news it keeps; collectTime is yyyyMMddHHmmss.
 */
public class CollectModel {
	/**
	 * The Long fields are boxed, so they stay null until set, and unboxing such a null into a long
	 * throws NullPointerException.
	 */
	private Long id;
	private Long collectId;
	private String title;
	private String content;
	private String pic;
	/**
	 * Fourteen digits, from year to second, fit easily in a Long, and the numeric order of two
	 * such values is their time order.
	 */
	private Long collectTime;
	private String remoteFile;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getCollectId() {
		return collectId;
	}

	public void setCollectId(Long collectId) {
		this.collectId = collectId;
	}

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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public Long getCollectTime() {
		return collectTime;
	}

	public void setCollectTime(Long collectTime) {
		this.collectTime = collectTime;
	}

	public String getRemoteFile() {
		return remoteFile;
	}

	public void setRemoteFile(String remoteFile) {
		this.remoteFile = remoteFile;
	}
}

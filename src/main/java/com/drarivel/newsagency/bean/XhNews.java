/*
 * One news item held as plain fields with getters and setters: id, title, text, picture, time
 * added, a show type and a file name.
 */
package com.drarivel.newsagency.bean;

/**
 * A news item; addTime is yyyyMMddHHmmss.
 */
public class XhNews {
	/**
	 * The boxed Long fields are null until set, and unboxing one then throws NullPointerException.
	 */
	private Long id;
	private String title;
	private String content;
	private String pic;
	/**
	 * Fourteen digits from year to second, so the numeric order of two values is their time order.
	 */
	private Long addTime;
	private String showType;
	private String fileName;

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

	public Long getAddTime() {
		return addTime;
	}

	public void setAddTime(Long addTime) {
		this.addTime = addTime;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}

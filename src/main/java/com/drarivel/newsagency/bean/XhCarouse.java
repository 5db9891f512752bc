/*
 * One banner page of a column, held as plain fields with getters and setters: a title, a picture
 * address and a url.
 */
package com.drarivel.newsagency.bean;

/**
 * A banner page of a column.
 */
public class XhCarouse {
	private String title;
	private String pic;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

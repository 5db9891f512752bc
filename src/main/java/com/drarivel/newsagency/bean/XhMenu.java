/*
 * A menu entry held as three plain fields with getters and setters: id, title and picture.
 */
package com.drarivel.newsagency.bean;

/**
 * A top-level menu entry.
 */
public class XhMenu {
	/**
	 * Boxed, so it is null until set.
	 */
	private Long id;
	private String title;
	private String pic;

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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}

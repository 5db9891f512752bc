/*
 * Describes one column as plain fields with getters and setters: its id, the id of its menu, a
 * title, types, remark and url.
 */
package com.drarivel.newsagency.bean;

/**
 * A column under a menu: its type picks the screen, its remark the list form.
 */
public class XhColumn {
	/**
	 * Both ids are boxed Longs, so they are null until set; unboxing a null id throws
	 * NullPointerException.
	 */
	private Long id;
	private Long menuId;
	private String title;
	/**
	 * Kept as text exactly as received, and null when no value was set.
	 */
	private String types;
	private String remark;
	private String url;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getMenuId() {
		return menuId;
	}

	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

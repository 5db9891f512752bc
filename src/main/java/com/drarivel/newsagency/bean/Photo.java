package com.drarivel.newsagency.bean;

/**
 * A picture of a gallery.
 */
public class Photo {
	/**
	 * Null until set; nothing here checks or formats it.
	 */
	private String pic;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}

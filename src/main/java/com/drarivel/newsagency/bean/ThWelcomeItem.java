package com.drarivel.newsagency.bean;

/**
 * A welcome picture's path on the image host.
 */
public class ThWelcomeItem {
	/**
	 * A path only; it needs the image host in front before it can be loaded.
	 */
	private String pic;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}

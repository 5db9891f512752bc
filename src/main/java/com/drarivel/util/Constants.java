/*
 * Static holders for two string keys, a developer-mode switch and a fixed list of ten image URLs.
 */
package com.drarivel.util;

/**
 * The private constructor means the class is used only through its static members.
 */
public final class Constants {

	public static class Extra {
		/**
		 * Both keys share the same prefix and differ only in their final segment.
		 */
		public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
		public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
	}

	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}

	private Constants() {
	}

	/**
	 * Ten entries, with some URLs repeated: the first and last are identical, and two others
	 * appear twice each.
	 */
	public static final String[] IMAGES = new String[] {
			"http://img1.gtimg.com/news/pics/hv1/114/4/1570/102090384.jpg",
			"http://res.fashion.ifeng.com/b9eafc70708b90ee/2011/0629/rdn_4e0a758212c47.jpg",
			"http://res.fashion.ifeng.com/2ec02ccb9f33ac6c/2011/0628/rdn_4e093116541bd.jpg",
			"http://res.fashion.ifeng.com/b9eafc70708b90ee/2011/0629/rdn_4e0a758212c47.jpg",
			"http://res.fashion.ifeng.com/2ec02ccb9f33ac6c/2011/0628/rdn_4e093116541bd.jpg",
			"http://img1.gtimg.com/news/pics/hv1/100/185/1569/102071500.jpg",
			"http://img1.gtimg.com/news/pics/hv1/109/185/1569/102071509.jpg",
			"http://img1.gtimg.com/news/pics/hv1/115/185/1569/102071515.jpg",
			"http://img1.gtimg.com/news/pics/hv1/48/239/1569/102085218.jpg",
			"http://img1.gtimg.com/news/pics/hv1/114/4/1570/102090384.jpg" };
}

package gaf.java.util;

import java.util.List;

/**
 * The array helpers the app calls, in one place.
 */
public final class Arrays {

	private Arrays() {
	}

	public static <T> List<T> asList(T... array) {
		return java.util.Arrays.asList(array);
	}

	public static int[] copyOf(int[] original, int newLength) {
		return java.util.Arrays.copyOf(original, newLength);
	}

	public static <T> T[] copyOf(T[] original, int newLength) {
		return java.util.Arrays.copyOf(original, newLength);
	}
}

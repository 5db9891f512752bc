package gaf.mobile.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpException;

/**
 * Plain HTTP downloads.
 */
public final class HttpRequest {

	private HttpRequest() {
	}

	/**
	 * Downloads url into file, creating its folder, and returns the file. A status other than 200
	 * throws HttpException and leaves no file behind.
	 */
	public static File saveFileFromHttp(String url, File file) throws HttpException, IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Reading the code sends the request; any status but 200 stops here, before a file is
			// created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new HttpException("下载失败：" + conn.getResponseCode());
			}
			// A bare file name has no parent, so no folder is made.
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				// read returns -1 at the end and 0 only for an empty buffer, so > 0 ends the loop
				// at end of stream.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				// A failure mid-copy leaves the partial file in place; close errors are only
				// logged.
				MobileUtil.closeQuietly(out);
				MobileUtil.closeQuietly(in);
			}
			return file;
		} finally {
			// Disconnects even when the status check throws.
			conn.disconnect();
		}
	}
}

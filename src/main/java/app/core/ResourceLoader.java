/*
 * Reads text and numeric data from libGDX internal files. Each reader strips a leading slash,
 * opens the file as a stream and pulls it in pieces of up to 1000 bytes through readChunk.
 * readBytes and readShortGrid parse comma-terminated decimal numbers character by character,
 * readText collects the raw bytes, and listDirectory and exists query file handles directly.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;

public class ResourceLoader {

	public static String[] listDirectory(String dir) {
		if (dir.startsWith("/")) {
			dir = dir.substring(1);
		}
		// A trailing slash is added so "levels" and "levels/" list the same directory; only bare
		// file names are returned.
		if (!dir.endsWith("/")) {
			dir = dir + "/";
		}

		FileHandle[] list = Gdx.files.internal(dir)
				.list();
		String[] dirs = new String[list.length];
		for (int i = 0; i < list.length; i++) {
			dirs[i] = list[i].name();
		}
		return dirs;
	}

	public static boolean exists(String filePath) {
		if (filePath.startsWith("/")) {
			filePath = filePath.substring(1);
		}

		return Gdx.files
				.internal(filePath).exists();
	}

	// reads comma-separated byte values, terminated by a "}" entry
	public static byte[] readBytes(String filePath) throws IOException {
		if (filePath.startsWith("/")) {
			filePath = filePath.substring(1);
		}
		Log.logAt("Loading..." + filePath, Log.INFO);
		// data grows by 1000 bytes whenever it fills, and the result is trimmed to count.
		byte[] data = new byte[1000];
		byte[] buffer;
		InputStream is = Gdx.files
				.internal(filePath).read();
		buffer = readChunk(is);
		char x;
		String entry = "";

		int i = 0, count = 0;
		while (true) {
			x = (char) buffer[i++];
			// The next chunk is fetched as soon as the last byte of the current one is taken, so
			// the following pass reads fresh data.
			if (i >= buffer.length) {
				i = 0;
				buffer = readChunk(is);
			}
			if (x == ',') {
				// The terminator counts only when a comma follows it: "1,-2,}," yields {1,-2}.
				// Each entry must be a plain number from -128 to 127, since spaces or line breaks
				// inside it make parseByte throw.
				if (entry.equals("}")) {
					byte[] ret = new byte[count];
					is.close();
					System.arraycopy(data, 0, ret, 0, count);
					return ret;
				}
				if (count >= data.length) {
					data = grow(data, 1000);
				}
				data[count] = Byte.parseByte(entry);
				count++;
				entry = "";
			} else {
				entry = entry + x;
			}
		}
	}

	/**
	 * Joins chunks until readChunk returns null, then decodes them together with the platform
	 * charset.
	 */
	public static String readText(String filePath) throws IOException {
		if (filePath.startsWith("/")) {
			filePath = filePath.substring(1);
		}
		Log.logAt("Loading..." + filePath, Log.INFO);

		InputStream is = Gdx.files.internal(filePath)
				.read();
		byte[] buffer;
		java.io.ByteArrayOutputStream text = new java.io.ByteArrayOutputStream();
		while (true) {
			buffer = readChunk(is);
			if (buffer == null) {
				is.close();
				return text.toString();
			}
			text.write(buffer);

		}
	}

	public static short[][][] readShortGrid(String filePath, int width,
			int height) throws IOException {
		if (filePath.startsWith("/")) {
			filePath = filePath.substring(1);
		}
		Log.logAt("Loading..." + filePath, Log.INFO);

		// Only one outer layer is filled, row by row. Every value ends with a comma, so a row of
		// width values needs width commas.
		short[][][] data = new short[1][height][width];

		InputStream is = Gdx.files
				.internal(filePath).read();
		byte[] buffer;
		buffer = readChunk(is);

		int pos = 0;
		String entry;
		char x;
		for (int r = 0; r < height; r++) {
			entry = "";
			// c advances only on a comma, so each row takes exactly width values, and any other
			// character, such as a line break, joins the next entry.
			for (int c = 0; c < width;) {
				x = (char) buffer[pos++];
				if (pos >= buffer.length) {
					pos = 0;
					buffer = readChunk(is);
				}
				if (x == ',') {
					// overlong entries are read as 0
					if (entry.length() > 5)
						entry = "0";
					// Entries of five characters or fewer that fall outside -32768 to 32767, such
					// as "40000", make parseShort throw.
					data[0][r][c] = Short.parseShort(entry);
					c++;
					entry = "";
				} else {
					entry += x;
				}
			}
		}
		is.close();

		return data;
	}

	/**
	 * Returns a copy that is extra elements longer; the added elements are zero.
	 */
	public static byte[] grow(byte[] array, int extra) {
		byte[] grown = new byte[array.length + extra];
		System.arraycopy(array, 0, grown, 0, array.length);
		return grown;
	}

	/**
	 * Returns up to 1000 bytes trimmed to the amount read, or null at end of stream; a read of
	 * zero bytes is also treated as the end.
	 */
	public static byte[] readChunk(InputStream is) throws IOException {
		int count;
		byte[] buffer = new byte[1000];
		count = is.read(buffer, 0, buffer.length);
		if (count == 0 || count == -1) {
			return null;
		}
		byte[] ret = new byte[count];
		System.arraycopy(buffer, 0, ret, 0, count);
		return ret;
	}

}

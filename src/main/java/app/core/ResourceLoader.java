package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;

public class ResourceLoader {

	/**
	 * A leading slash is dropped and a trailing one added, so "/a" and "a" both list "a/".
	 */
	public static String[] listDirectory(String dir_) {
		if (dir_.startsWith("/")) {
			dir_ = dir_.substring(1);
		}
		if (!dir_.endsWith("/")) {
			dir_ = dir_ + "/";
		}

		FileHandle[] list = Gdx.files.internal(dir_)
				.list();
		String[] dirs = new String[list.length];
		for (int i = 0; i < list.length; i++) {
			dirs[i] = list[i].name();
		}
		return dirs;
	}

	public static boolean exists(String filePath_) {
		if (filePath_.startsWith("/")) {
			filePath_ = filePath_.substring(1);
		}

		return Gdx.files
				.internal(filePath_).exists();
	}

	// reads comma-separated byte values, terminated by a "}" entry
	public static byte[] readBytes(String filePath_) throws IOException {
		if (filePath_.startsWith("/")) {
			filePath_ = filePath_.substring(1);
		}
		Log.logAt("Loading..." + filePath_, Log.INFO);
		// The output starts at 1000 bytes and grows by 1000 whenever it is full.
		byte[] data = new byte[1000];
		byte[] buf_;
		InputStream is = Gdx.files
				.internal(filePath_).read();
		buf_ = readChunk(is);
		char x;
		String tmp_ = "";

		int i = 0, count = 0;
		while (true) {
			x = (char) buf_[i++];
			// The next chunk is read as soon as this one is used up. readChunk returns null at end
			// of stream, so the input must reach a "}," entry before then.
			if (i >= buf_.length) {
				i = 0;
				buf_ = readChunk(is);
			}
			if (x == ',') {
				if (tmp_.equals("}")) {
					byte[] ret = new byte[count];
					is.close();
					System.arraycopy(data, 0, ret, 0, count);
					return ret;
				}
				if (count >= data.length) {
					data = grow(data, 1000);
				}
				// Each entry must parse as a signed byte, -128 to 127.
				data[count] = Byte.parseByte(tmp_);
				count++;
				tmp_ = "";
			} else {
				tmp_ = tmp_ + x;
			}
		}
	}

	/**
	 * Joins chunks until readChunk returns null, then decodes them together with the platform
	 * charset.
	 */
	public static String readText(String filePath_) throws IOException {
		if (filePath_.startsWith("/")) {
			filePath_ = filePath_.substring(1);
		}
		Log.logAt("Loading..." + filePath_, Log.INFO);

		InputStream is = Gdx.files.internal(filePath_)
				.read();
		byte[] buf_;
		java.io.ByteArrayOutputStream tmp_ = new java.io.ByteArrayOutputStream();
		while (true) {
			buf_ = readChunk(is);
			if (buf_ == null) {
				is.close();
				return tmp_.toString();
			}
			tmp_.write(buf_);

		}
	}

	public static short[][][] readShortGrid(String filePath_, int width_,
			int height_) throws IOException {
		if (filePath_.startsWith("/")) {
			filePath_ = filePath_.substring(1);
		}
		Log.logAt("Loading..." + filePath_, Log.INFO);

		// Only one outer layer is filled, row by row. Every value ends with a comma, so a row of
		// width_ values needs width_ commas.
		short[][][] data = new short[1][height_][width_];

		InputStream is = Gdx.files
				.internal(filePath_).read();
		byte[] buf_;
		buf_ = readChunk(is);

		int end_ = 0;
		String tmp_;
		char x;
		for (int r = 0; r < height_; r++) {
			tmp_ = "";
			for (int c = 0; c < width_;) {
				x = (char) buf_[end_++];
				if (end_ >= buf_.length) {
					end_ = 0;
					buf_ = readChunk(is);
				}
				if (x == ',') {
					// overlong entries are read as 0
					if (tmp_.length() > 5)
						tmp_ = "0";
					// Entries of up to five characters must still fit a short, -32768 to 32767.
					data[0][r][c] = Short.parseShort(tmp_);
					c++;
					tmp_ = "";
				} else {
					tmp_ += x;
				}
			}
		}
		is.close();

		return data;
	}

	/**
	 * Returns a copy that is b elements longer; the added elements are zero.
	 */
	public static byte[] grow(byte[] o, int b) {
		byte[] ns = new byte[o.length + b];
		System.arraycopy(o, 0, ns, 0, o.length);
		return ns;
	}

	/**
	 * Reads at most 1000 bytes in one call. Returns null when zero bytes are read or at end of
	 * stream; otherwise the array is trimmed to the count read.
	 */
	public static byte[] readChunk(InputStream is) throws IOException {
		int c;
		byte[] b = new byte[1000];
		c = is.read(b, 0, b.length);
		if (c == 0 || c == -1) {
			return null;
		}
		byte[] ret = new byte[c];
		System.arraycopy(b, 0, ret, 0, c);
		return ret;
	}

}

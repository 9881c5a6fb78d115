/*
 * Builds a 32 by 32 solid-colour RGB PNG in memory: each row is a zero filter byte followed by the
 * pixels, the rows are deflated, and the result is wrapped in IHDR, IDAT and IEND chunks with
 * CRC32 checks.
 */
package com.prisadex.dodofans.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** Picture files of the backend stand-in: a small solid PNG whose colour follows the path, so pictures differ. */
class Images {

	static byte[] placeholder(String path) throws IOException {
		int hash = path.hashCode();
		byte r = (byte) (0x60 + ((hash >> 16) & 0x7f)), g = (byte) (0x60 + ((hash >> 8) & 0x7f)), b = (byte) (0x60 + (hash & 0x7f));
		int w = 32, h = 32;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(r);
				raw.write(g);
				raw.write(b);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		byte[] buf = new byte[8192];
		int n = deflater.deflate(buf);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		byte[] idat = new byte[n];
		System.arraycopy(buf, 0, idat, 0, n);
		chunk(png, "IDAT", idat);
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes("US-ASCII");
		out.write(new byte[] { (byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length });
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c });
	}
}

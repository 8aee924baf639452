/*
 * Runs a small archive through ZipUtil. Extracting it keeps folder paths, and reading one entry by
 * name gives its text or null. Zipping checks its arguments and accepts an empty folder.
 */
package com.esri.arcgis.webgis.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.esri.arcgis.webgis.WebGISException;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipUtilTest {

	@TempDir
	Path dir;

	@Test
	void unzipAndReadEntries() throws Exception {
		Path zip = dir.resolve("t.zip");
		// The stream must be closed before ZipUtil reads the file, since closing writes the
		// archive's central directory.
		try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
			add(out, "c.json", "{}");
			add(out, "sub/a.txt", "A");
		}
		ZipUtil.unzip(zip.toString(), dir.resolve("out").toString());
		assertEquals("A", Files.readString(dir.resolve("out/sub/a.txt")));
		// The entry name is given with its dot escaped, as a regular expression needs.
		assertEquals("{}", ZipUtil.readZipFile(zip.toString(), "c\\.json"));
		assertNull(ZipUtil.readZipFile(zip.toString(), "nope"));
	}

	@Test
	void zipChecksItsArgumentsAndTakesAnEmptyFolder() throws Exception {
		assertThrows(WebGISException.class, () -> ZipUtil.zip(null, "x"));
		Path empty = Files.createDirectory(dir.resolve("empty"));
		ZipUtil.zip(empty.toString(), dir.resolve("e.zip").toString());
		assertTrue(Files.isRegularFile(dir.resolve("e.zip")));
	}

	/**
	 * Each entry is closed by the next putNextEntry or by closing the stream.
	 */
	private static void add(ZipOutputStream out, String name, String text) throws Exception {
		out.putNextEntry(new ZipEntry(name));
		out.write(text.getBytes(StandardCharsets.UTF_8));
	}
}

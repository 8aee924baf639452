package com.esri.arcgis.portal.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Comparator;
import java.util.stream.Stream;

/** File helpers. */
public class FileUtil {
	/** A resource found relative to the class, or null when there is none. */
	public static InputStream getFileResourceAsStream(Class<?> owner, String name) {
		return owner.getResourceAsStream(name);
	}

	/** The whole file as UTF-8 text. */
	public static String readFileAsString(String path) throws IOException {
		return Files.readString(new File(path).toPath(), StandardCharsets.UTF_8);
	}

	/** True when the folder or file exists and may be written to. */
	public static boolean canWrite(String path) {
		return path != null && Files.isWritable(new File(path).toPath());
	}

	/** Writes the text as UTF-8; with {@code overwrite} the file is replaced, else the text is added at its end. */
	public static void writeStringToFile(String path, String text, boolean overwrite) throws IOException {
		File file = new File(path);
		// A bare file name has no parent, so nothing is created for it.
		if (file.getParentFile() != null) {
			// The mkdirs result is not checked; a failure shows up when the file is written.
			file.getParentFile().mkdirs();
		}
		// CREATE lets appending start a new file as well.
		Files.writeString(file.toPath(), text, StandardCharsets.UTF_8, StandardOpenOption.CREATE,
				overwrite ? StandardOpenOption.TRUNCATE_EXISTING : StandardOpenOption.APPEND);
	}

	/**
	 * Without overwrite, an existing target throws FileAlreadyExistsException.
	 */
	public static void copyFile(String source, String target, boolean overwrite) throws IOException {
		if (overwrite) {
			Files.copy(new File(source).toPath(), new File(target).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else {
			Files.copy(new File(source).toPath(), new File(target).toPath());
		}
	}

	/**
	 * An existing target throws; the move goes to a new name only.
	 */
	public static void renameTo(String source, String target) throws IOException {
		Files.move(new File(source).toPath(), new File(target).toPath());
	}

	/**
	 * Canonical forms resolve "..", and on most systems links too, so two spellings of one folder
	 * match.
	 */
	public static boolean isSameDir(File first, File second) throws IOException {
		return first.getCanonicalFile().equals(second.getCanonicalFile());
	}

	/** Deletes the folder with all it holds. */
	public static void deleteDir(String path) throws IOException {
		File dir = new File(path);
		// A missing folder is no error. A plain file is deleted like a folder.
		if (!dir.exists()) {
			return;
		}
		try (Stream<java.nio.file.Path> paths = Files.walk(dir.toPath())) {
			// Reverse order puts each child before its parent, so every folder is empty by the
			// time it is deleted.
			for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
				Files.delete(p);
			}
		}
	}
}

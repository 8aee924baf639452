/*
 * Runs URLUpdaterCallable on an executor with two output files, one with a template and one whose
 * template does not exist, then checks the written file, the absent one and the number of debug
 * messages.
 */
package com.esri.arcgis.portal.admin.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.esri.arcgis.discovery.LogCode;
import com.esri.arcgis.discovery.logging.Level;
import com.esri.arcgis.discovery.logging.Logger;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class URLUpdaterCallableTest {
	@TempDir
	Path dir;

	@Test
	void callWritesEachFileFromItsTemplateAndLogsAMissingTemplate() throws Exception {
		Path template = dir.resolve("t1");
		Files.writeString(template, "{\"url\":\"[PORTAL]/home/item.html\"}");
		String o1 = dir.resolve("o1").toString();
		String o2 = dir.resolve("o2").toString();
		AtomicInteger debugs = new AtomicInteger();
		// The logger only counts debug calls; both log methods do nothing.
		Logger logger = new Logger() {
			@Override
			public void debug(Object message) {
				debugs.incrementAndGet();
			}

			@Override
			public void log(Level level, LogCode code, String... args) {
			}

			@Override
			public void log(Level level, LogCode code, Throwable cause) {
			}
		};

		ExecutorService executor = Executors.newSingleThreadExecutor();
		try {
			ExecutorCompletionService<Void> service = new ExecutorCompletionService<>(executor);
			// The arguments are the output paths in order, the template path for each output, and
			// the placeholder replacements.
			service.submit(new URLUpdaterCallable<Void>(List.of(o1, o2),
					Map.of(o1, template.toString(), o2, dir.resolve("missing").toString()),
					Map.of("[PORTAL]", "https://p.example/portal"), logger));
			// take blocks until the task finishes, and a Void callable returns null.
			assertNull(service.take().get());
		} finally {
			executor.shutdown();
		}
		// The placeholder is replaced by its value, and the rest of the template is copied
		// unchanged.
		assertEquals("{\"url\":\"https://p.example/portal/home/item.html\"}", Files.readString(Path.of(o1)));
		// The missing template leaves no output file, and exactly one debug message is logged.
		assertFalse(Files.exists(Path.of(o2)));
		assertEquals(1, debugs.get());
	}
}

/*
 * Loads and initialises every compiled class found beside XLet, one at a time, so a static
 * initialiser that throws or never returns fails the test with that class's name. Each class runs
 * on its own pool thread, so the test thread can give up after 20 seconds instead of hanging with
 * it.
 */
package com.pelviren;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** Every class of both parts loads and initialises: a class initialiser that hangs or throws fails the build. */
class ClassLoadTest {

	@Test
	void everyClassOfBothPartsLoads() throws Exception {
		// Passing false to Class.forName finds XLet's folder or jar without running its
		// initialiser, which the loop below still has to test.
		Path root = Paths.get(Class.forName("com.pelviren.work.XLet", false, getClass().getClassLoader())
				.getProtectionDomain().getCodeSource().getLocation().toURI());
		List<String> names;
		try (Stream<Path> files = Files.walk(root)) {
			// Paths are made relative to the root, then ".class" (6 characters) is cut off and
			// slashes become dots, so "com/pelviren/work/XLet.class" becomes
			// "com.pelviren.work.XLet".
			names = files.map(p -> root.relativize(p).toString())
					.filter(n -> n.endsWith(".class"))
					.map(n -> n.substring(0, n.length() - 6).replace('/', '.'))
					.sorted().collect(Collectors.toList());
		}
		// Requiring more than 150 names makes sure the walk found the compiled classes and not a
		// nearly empty folder, where the loop would pass while checking nothing.
		assertTrue(names.size() > 150, "compiled classes: " + names.size());
		// Daemon threads keep a hung initialiser from stopping the JVM from exiting after the test
		// fails.
		ExecutorService pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		});
		try {
			for (String name : names) {
				// Passing true to Class.forName runs the static initialiser, which is the part
				// under test; any exception it throws reaches here as an ExecutionException.
				Future<?> f = pool.submit(() -> Class.forName(name, true, getClass().getClassLoader()));
				try {
					f.get(20, TimeUnit.SECONDS);
				} catch (java.util.concurrent.TimeoutException e) {
					fail("class initialiser hangs: " + name);
				} catch (java.util.concurrent.ExecutionException e) {
					fail("class does not load: " + name + ": " + e.getCause(), e.getCause());
				}
			}
		} finally {
			// shutdownNow interrupts any thread still stuck in an initialiser after a timeout.
			pool.shutdownNow();
		}
	}
}

/*
 * Runs the RMI server XServerRMI in three ways: as a child JVM driven through its console, through
 * a stub looked up with Naming, and under the native service wrapper. It also runs it in-process
 * through XServerJVM and through the XServerRMI2 servlet in embedded Jetty. The shipped
 * configuration holds no project id, so a session request that reaches the server comes back as
 * err 51 with "no project id"; assertRefused uses this as proof that the call got through. Child
 * starts a process, drains its merged output on a daemon thread, and lets a test wait for a text,
 * type console words and wait for the exit. Each test takes a free port so runs do not collide.
 */
package com.pelviren.server.server;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.pelviren.bjnet.server.RemoteService;
import com.pelviren.server.XUser;
import com.pelviren.work.XFio;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** The RMI server jobs (issue 3): console start, remote calls through the stub, in-JVM call, wrapper daemon, servlet. */
class XServerRMITest {

	/**
	 * The running JVM's own java binary and class path, so each child runs the same Java and
	 * classes as the test.
	 */
	static final String JAVA = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
	static final String CP = System.getProperty("java.class.path");
	/**
	 * Tests that need the wrapper are skipped by assumeTrue when this file is not executable.
	 */
	static final String WRAPPER = "/usr/sbin/wrapper";

	@TempDir
	Path dir;

	/** the shipped server configuration: no licence key, so no project id */
	@BeforeEach
	void shippedConfig() throws Exception {
		XUser.clearConfig();
		// Loads the shipped configuration after clearing whatever an earlier test put.
		XUser.getInstance();
	}

	/**
	 * Port 0 lets the system pick a free port; the socket is closed on return so a child can bind
	 * that number.
	 */
	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** a request that opens a session: the server holds no licence key, so the session refuses it */
	static String sessionRequest() throws Exception {
		HashMap request = new HashMap();
		request.put("serviceId", "XServiceConfig.read");
		request.put("projectId", "X12345");
		request.put("userId", "ABC-DEFG-user");
		// Serialized by XFio into the string form that doServer, doService and the STM frames
		// carry.
		return XFio.serObjectToString(request);
	}

	static void assertRefused(String reply) throws Exception {
		HashMap map = (HashMap) XFio.serStringToObject(reply);
		// The whole reply map is printed if the code differs, to show what came back instead.
		assertEquals(Integer.valueOf(51), map.get("err"), String.valueOf(map));
		assertEquals("no project id", map.get("msg"));
	}

	/** a child process whose output is collected line by line */
	static final class Child {
		final Process process;
		/**
		 * A StringBuffer, because the reader thread appends while the test thread searches it.
		 */
		final StringBuffer out = new StringBuffer();
		final Thread reader;

		Child(ProcessBuilder pb) throws Exception {
			// Merging stderr into stdout lets one reader drain both, so the child cannot stall on
			// a full pipe.
			process = pb.redirectErrorStream(true).start();
			reader = new Thread(() -> {
				try (BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
					for (String line; (line = br.readLine()) != null;) {
						out.append(line).append('\n');
					}
				} catch (Exception ignored) {
				}
			});
			// As a daemon thread the reader never keeps the test JVM alive after a failure.
			reader.setDaemon(true);
			reader.start();
		}

		void await(String text) throws Exception {
			while (out.indexOf(text) < 0) {
				assertTrue(process.isAlive() || out.indexOf(text) >= 0, "ended before '" + text + "':\n" + out);
				Thread.sleep(100);
			}
		}

		void send(String line) throws Exception {
			OutputStream os = process.getOutputStream();
			// Each word ends with a newline and is flushed at once, since the console reads whole
			// lines.
			os.write((line + "\n").getBytes(StandardCharsets.UTF_8));
			os.flush();
		}

		int end(int seconds) throws Exception {
			// Waits up to the given seconds, then joins the reader for up to 5 s so that out holds
			// the last lines before the exit value is returned.
			assertTrue(process.waitFor(seconds, TimeUnit.SECONDS), "still running:\n" + out);
			reader.join(5000);
			return process.exitValue();
		}

		void kill() {
			// Called in each finally block, so a failed assertion leaves no server running.
			process.destroyForcibly();
		}
	}

	static Child server(Path dir, String... args) throws Exception {
		// The command is java -cp <class path> XServerRMI followed by the name-value arguments.
		String[] cmd = new String[4 + args.length];
		cmd[0] = JAVA;
		cmd[1] = "-cp";
		cmd[2] = CP;
		cmd[3] = XServerRMI.class.getName();
		System.arraycopy(args, 0, cmd, 4, args.length);
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir.toFile());
		pb.environment().put("PWD", dir.toString()); // the JVM's working directory (wrapper.working.dir)
		return new Child(pb);
	}

	/** runs a daemon under the native wrapper with the shipped configuration; settings go to server-local.properties */
	static Child wrapper(Path dir, String daemon, String settings) throws Exception {
		assumeTrue(new File(WRAPPER).canExecute(), "Debian service-wrapper is not installed");
		// The settings file is written into the temp dir, which the command puts on the classpath
		// as entry 2.
		Files.write(dir.resolve("server-local.properties"), settings.getBytes(StandardCharsets.UTF_8));
		// The shipped wrapper conf file is used, with the java command and class path overridden
		// on the command line.
		Path conf = Paths.get(XServerRMITest.class.getResource("/wrapper/" + daemon + ".conf").toURI());
		List<String> cmd = new ArrayList<>(Arrays.asList(WRAPPER, "-c", conf.toString(), "wrapper.java.command=" + JAVA,
				"wrapper.java.classpath.2=" + dir));
		for (String entry : CP.split(File.pathSeparator)) {
			// The list starts with five items, so the first entry gets index 5 - 2 = 3 and each
			// added entry raises the index by one.
			cmd.add("wrapper.java.classpath." + (cmd.size() - 2) + "=" + entry); // one entry each: 3, 4, ...
		}
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir.toFile());
		pb.environment().put("PWD", dir.toString()); // the JVM's working directory (wrapper.working.dir)
		return new Child(pb);
	}

	@Test
	@Timeout(60)
	void consoleStartPrintsBannerAndAnswersConsoleWords() throws Exception {
		Child help = server(dir, "--help");
		// --help prints the usage and exits with 0 without starting a server.
		assertEquals(0, help.end(30));
		assertTrue(help.out.indexOf("Usage: XServerRMI") >= 0, help.out.toString());

		int port = freePort();
		Child c = server(dir, "host", "localhost", "port", "" + port, "rb", "1", "timeout", "0");
		try {
			c.await("XServerRMI ready");
			assertTrue(c.out.indexOf(" started ") > 0, c.out.toString());
			// Each console word prints its current value after the "XServerRMI> " prompt, "list"
			// shows the binding URL, an unknown word is reported, and "exit" ends the process with
			// 0.
			for (String word : new String[] { "host", "port", "timeout", "rb", "list", "nosuchword", "exit" }) {
				c.send(word);
			}
			assertEquals(0, c.end(30));
			String out = c.out.toString();
			assertTrue(out.contains("XServerRMI> localhost\n"), out);
			assertTrue(out.contains("XServerRMI> " + port + "\n"), out);
			assertTrue(out.contains("XServerRMI> 3\n"), out); // timeout 0 falls back to 3
			assertTrue(out.contains("XServerRMI> 1\n"), out);
			assertTrue(out.contains("//localhost:" + port + "/XServerRMI"), out);
			assertTrue(out.contains("unknown command: nosuchword"), out);
		} finally {
			c.kill();
		}
	}

	@Test
	@Timeout(60)
	void secondJvmGetsDateAndRefusalThroughStub() throws Exception {
		int port = freePort();
		Child c = server(dir, "host", "localhost", "port", "" + port, "timeout", "1", "headless", "1");
		try {
			c.await("XServerRMI ready");
			RemoteService rs = (RemoteService) Naming.lookup("rmi://localhost:" + port + "/XServerRMI");
			// The lookup yields the generated stub class, not the server object itself.
			assertTrue(rs instanceof XServerRMI_Stub);
			// getRemoteDate answers "yyyy-MM-dd HH:mm:ss", which is the 10 + 9 characters the
			// servlet test counts.
			assertTrue(rs.getRemoteDate().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
			assertRefused(rs.doServer(sessionRequest()));
		} finally {
			c.kill();
		}
	}

	@Test
	void doServiceAnswersInTheCallersJvm() throws Exception {
		// doService answers inside this JVM with the same refusal, and answers input it cannot
		// read with err 51 instead of throwing.
		assertRefused(XServerJVM.doService(sessionRequest()));

		HashMap unreadable = (HashMap) XFio.serStringToObject(XServerJVM.doService("%%% not a request %%%"));
		assertEquals(Integer.valueOf(51), unreadable.get("err"));

		// licensed by the test: the session passes and the named service answers for its function id
		XUser.getConfigObject().put("project.id", "X12345", "system");
		// A separate in-memory database, s1, so this step does not share data with other tests.
		XUser.getConfigObject().put("server.sysdb", "{driver=org.hsqldb.jdbc.JDBCDriver}{url=jdbc:hsqldb:mem:}{db=s1}{user=SA}", null);
		HashMap request = new HashMap();
		request.put("serviceId", "XService.nosuch");
		request.put("projectId", "X12345");
		HashMap reply = (HashMap) XFio.serStringToObject(XServerJVM.doService(XFio.serObjectToString(request)));
		assertEquals(Integer.valueOf(51), reply.get("err"));
		// For an unknown function id the reply carries the message in msg and the exception class
		// name in extMsg.
		assertEquals("com.pelviren.server.service.XService: unknown function id nosuch", reply.get("msg"));
		assertEquals("com.pelviren.work.err.XWorkException", reply.get("extMsg"));
	}

	@Test
	@Timeout(90)
	void daemonStartsAndStopsUnderNativeWrapper() throws Exception {
		int port = freePort();
		// The settings file passes the same console-style arguments to the daemon through
		// server.rmi.args.
		Child w = wrapper(dir, "XDaemonRMI", "server.rmi.args=host localhost port " + port + " timeout 1\n");
		try {
			w.await("XServerRMI ready");
			RemoteService rs = (RemoteService) Naming.lookup("rmi://localhost:" + port + "/XServerRMI");
			assertRefused(rs.doServer(sessionRequest()));
			w.process.toHandle().destroy(); // SIGTERM (keeps the output open): the wrapper stops the service
			w.end(60);
			// Binding the port succeeds only once the server JVM has released it; otherwise the
			// constructor throws.
			try (ServerSocket s = new ServerSocket(port)) {
				assertEquals(port, s.getLocalPort()); // the JVM has ended and freed the port
			}
		} finally {
			w.kill();
		}
	}

	@Test
	@Timeout(60)
	void servletInitStartsServerInJetty() throws Exception {
		int port = freePort();
		XUser.getInstance();
		// The servlet reads its arguments from server.rmi.args.
		XUser.getConfigObject().put("server.rmi.args", "headless 1 host localhost port " + port + " timeout 1");
		Server jetty = new Server(0);
		try {
			ServletContextHandler context = new ServletContextHandler();
			ServletHolder holder = new ServletHolder(XServerRMI2.class);
			// Init order 1 makes Jetty start the servlet during jetty.start(), so the RMI server
			// is bound before any HTTP request arrives.
			holder.setInitOrder(1);
			context.addServlet(holder, "/rmi");
			jetty.setHandler(context);
			jetty.start();
			RemoteService rs = (RemoteService) Naming.lookup("rmi://localhost:" + port + "/XServerRMI");
			assertEquals(10 + 9, rs.getRemoteDate().length());
		} finally {
			// Cleared so that no later test's servlet starts RMI with these arguments.
			XUser.getConfigObject().put("server.rmi.args", "");
			jetty.stop();
		}
	}
}

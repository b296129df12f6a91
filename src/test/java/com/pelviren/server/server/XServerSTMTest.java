/*
 * Runs the socket server XServerSTM in three ways: in-process through start and stop or its
 * console commands, under the native wrapper, and through the XServerSTM2 servlet in embedded
 * Jetty. Requests and replies travel as frames of "XSTM", a ten-digit body length and the body.
 * The listener takes its port from server.stm.port, so each test puts a free port there before
 * starting. After stopping, a refused connection proves the listener closed. Port picking, the
 * wrapper and the refusal check come from XServerRMITest.
 */
package com.pelviren.server.server;

import static org.junit.jupiter.api.Assertions.*;

import com.pelviren.server.XUser;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** The socket (STM) server jobs (issue 4): framed requests, console commands, wrapper daemon, servlet. */
class XServerSTMTest {

	@TempDir
	Path dir;

	@BeforeEach
	void shippedConfig() throws Exception {
		XUser.clearConfig();
		XUser.getInstance();
	}

	static String frame(String body) {
		// Example: a body of "abc" gives "XSTM0000000003abc". The length counts characters, which
		// equals the byte count only for an ASCII body, and the body is sent as US_ASCII.
		return String.format("XSTM%010d%s", body.length(), body);
	}

	/** sends one frame ("XSTM" + 10-digit length + body) and returns the body of the framed reply */
	static String exchange(int port, String frame) throws Exception {
		try (Socket socket = new Socket("localhost", port)) {
			// A 20 s read timeout makes a silent server fail the test instead of blocking it.
			socket.setSoTimeout(20000);
			OutputStream out = socket.getOutputStream();
			out.write(frame.getBytes(StandardCharsets.US_ASCII));
			out.flush();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			// 14 bytes = "XSTM" + ten digits; readFully waits until all of them have arrived.
			byte[] header = new byte[14];
			in.readFully(header);
			String head = new String(header, StandardCharsets.US_ASCII);
			assertTrue(head.matches("XSTM\\d{10}"), head);
			// The ten digits give the reply length, so exactly that many body bytes are read.
			byte[] reply = new byte[Integer.parseInt(head.substring(4))];
			in.readFully(reply);
			return new String(reply, StandardCharsets.US_ASCII);
		}
	}

	static void startOn(int port) throws Exception {
		XUser.getInstance();
		XUser.getConfigObject().put("server.stm.port", "" + port);
		// start reads the port from the configuration, so it must be put first.
		XServerSTM.start();
	}

	static void assertClosed(int port) {
		assertThrows(ConnectException.class, () -> new Socket("localhost", port).close());
	}

	@Test
	@Timeout(60)
	void framedRequestGetsFramedReplyAndShortFrameIsRefused() throws Exception {
		int port = XServerRMITest.freePort();
		startOn(port);
		try {
			XServerRMITest.assertRefused(exchange(port, frame(XServerRMITest.sessionRequest())));
			// A header announcing 5 bytes with no body following is answered with an error text in
			// a framed reply.
			assertEquals("ERROR:request too short", exchange(port, "XSTM0000000005"));
		} finally {
			XServerSTM.stop();
		}
		assertClosed(port);
	}

	@Test
	@Timeout(60)
	void consoleCommandsSetDebugLevelAndDriveTheListener() throws Exception {
		// debugLevel is static and shared by all tests, so it is saved here and restored in
		// finally.
		int level = XServerSTM.debugLevel;
		try {
			XServerSTM.handleCommand("debug 2");
			assertEquals(2, XServerSTM.debugLevel);
			Exception e = assertThrows(Exception.class, () -> XServerSTM.handleCommand("nosuchword"));
			assertEquals("unknown command: nosuchword", e.getMessage());

			int port = XServerRMITest.freePort();
			XUser.getInstance();
			XUser.getConfigObject().put("server.stm.port", "" + port);
			// The "start" and "stop" words drive the same listener as start() and stop().
			XServerSTM.handleCommand("start");
			try {
				assertEquals("ERROR:request too short", exchange(port, "XSTM0000000005"));
			} finally {
				XServerSTM.handleCommand("stop");
			}
			assertClosed(port);
		} finally {
			XServerSTM.debugLevel = level;
		}
	}

	@Test
	@Timeout(90)
	void daemonStartsAndStopsUnderNativeWrapper() throws Exception {
		int port = XServerRMITest.freePort();
		XServerRMITest.Child w = XServerRMITest.wrapper(dir, "XDaemonSTM", "server.stm.port=" + port + "\n");
		try {
			// The STM daemon prints "listening on" once it accepts connections.
			w.await("listening on");
			XServerRMITest.assertRefused(exchange(port, frame(XServerRMITest.sessionRequest())));
			w.process.toHandle().destroy(); // SIGTERM (keeps the output open): the wrapper stops the service
			w.end(60);
			assertClosed(port);
		} finally {
			w.kill();
		}
	}

	@Test
	@Timeout(60)
	void servletStartsAndStopsTheServerInJetty() throws Exception {
		int port = XServerRMITest.freePort();
		XUser.getInstance();
		XUser.getConfigObject().put("server.stm.port", "" + port);
		Server jetty = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		ServletHolder holder = new ServletHolder(XServerSTM2.class);
		// Init order 1 starts the listener during jetty.start(). Stopping Jetty also closes it, as
		// the assertClosed check after the finally block shows.
		holder.setInitOrder(1);
		context.addServlet(holder, "/stm");
		jetty.setHandler(context);
		jetty.start();
		try {
			assertEquals("ERROR:request too short", exchange(port, "XSTM0000000005"));
		} finally {
			jetty.stop();
		}
		assertClosed(port);
	}
}

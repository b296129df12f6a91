/*
 * Serves one request over one socket, as a Runnable. It reads a header made of the prefix and a
 * ten-character body length, then reads that many characters. It passes the text to
 * XServer.processRequest and writes the reply back framed the same way. A timeout while reading
 * the body is answered with a timeout message. Other failures are logged and answered with an
 * error-prefixed message. The finally block closes the socket, so each instance handles only one
 * exchange.
 */
package com.pelviren.bjnet.server;

import com.pelviren.server.server.XServer;
import com.pelviren.server.server.XServerSTM;
import com.pelviren.work.XFio;
import com.pelviren.work.XLet;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

public final class SocketSession implements Runnable
{
	// length of the prefix that precedes the 10-digit length field
	private final static int headerLength;

	/**
	 * Set to null once it is closed in finally, so the session can't be run again on the same
	 * socket.
	 */
	public Socket socket = null;
	
	/**
	 * outputStream is opened lazily by send and closed in finally after the socket.
	 */
	private InputStream  inputStream  = null;
	private OutputStream outputStream = null;

	/**
	 * Shared by all sessions and filled once in the static block: index 0 is the frame prefix, and
	 * 1 to 5 are the texts used in errors, logs and replies.
	 */
	private static String[] strings;

	public SocketSession(Socket socket) throws Exception
	{
		this.socket     = socket;
	}

	public final void run() 
	{
		try
		{
			inputStream = socket.getInputStream();

			if (DebugFlags.enabled) return;

			// With prefix "XSTM" the header is 4 + 10 = 14 bytes, and the length field is bytes 4
			// to 13, so a field of 0000000042 parses to 42.
			byte[] header = new byte[headerLength + 10]; inputStream.read(header);
			// A non-numeric length field throws NumberFormatException, which the outer catch turns
			// into a logged error and an error reply.
			int length = Integer.parseInt(new String(header, headerLength, 10));

			// Lengths below ten are refused, with strings[1] as the exception message.
			if (length < 10) throw new Exception(strings[1]);

			if (DebugFlags.enabled) return;

			try
			{
				String request = XFio.readRemoteBufferData(inputStream, length, 9000, 1024);
			
				if (DebugFlags.enabled) return;

				// The processed text replaces the request and becomes the reply body.
				request = XServer.processRequest(request);

				if (DebugFlags.enabled) return;

				send(request);
			}
			catch (Exception e)
			{
				if (DebugFlags.enabled) return;

				// a read timeout is answered with a message instead of an error
				if (!(e instanceof SocketTimeoutException)) throw e;

				send(XServer.buildMessage(strings[2]));
			}
		}
		catch (Exception e)
		{
			if (DebugFlags.enabled) return;

			// If the exception has no message, StringBuffer appends the text null in both the log
			// line and the reply.
			String message = e.getMessage();

			// Above debug level 1 the full stack trace is printed instead of the one-line summary.
			if (XServerSTM.debugLevel > 1) e.printStackTrace();
			else {
				System.out.println(new StringBuffer(strings[3]).append(message).append(strings[4]).append(XServer.getTime()).toString());
			}

			// The error reply can itself fail, for example on a broken connection, so that failure
			// is ignored.
			try { send(new StringBuffer().append(strings[5]).append(message).toString()); } catch (Exception ignored) { } 
		}
		finally
		{
			// Each close has its own try, so a failure closing the socket doesn't stop the stream
			// from being closed.
			try { if (socket      != null) socket.close();       socket      = null; } catch (Exception ignored) {}
			try { if (outputStream != null) outputStream.close(); outputStream = null; } catch (Exception ignored) {}
		}
	}	

	private void send(String response) throws Exception
	{
		if (DebugFlags.enabled) return;
	
		// The stream is fetched on first use and kept for later sends in the same session.
		if (outputStream == null) outputStream = socket.getOutputStream();

		// The reply gets the same framing as the request: the prefix, then a ten-character length
		// from getFixLeft, then the body.
		outputStream.write(XLet.add(strings[0], XLet.getFixLeft(response.length(), 10), response).getBytes());

		// Flushing pushes the frame out before finally closes the socket.
		outputStream.flush();
	}

	static {
		// Six slots: the frame prefix at 0, and the texts that run and send read at 1 to 5.
		strings = new String[6];
		
		// each literal is XOR-decoded in place with a five-byte repeating key
		char[] charArray = "".toCharArray();
		int i = 0;
		if (charArray.length > 0) do {
			switch (i % 5) {
				case 0:  charArray[i] ^= 'v';      break;
				case 1:  charArray[i] ^= '9';      break;
				case 2:  charArray[i] ^= ')';      break;
				case 3:  charArray[i] ^= '\u0015'; break;
				default: charArray[i] ^= '\r';     break;
			}
			i++;
		} while (i < charArray.length);
		strings[0] = "XSTM";
		
		char[] charArray2 = "".toCharArray();
		int j = 0;
		if (charArray2.length > 0) do {
			switch (j % 5) {
				case 0:  charArray2[j] ^= 'v';      break;
				case 1:  charArray2[j] ^= '9';      break;
				case 2:  charArray2[j] ^= ')';      break;
				case 3:  charArray2[j] ^= '\u0015'; break;
				default: charArray2[j] ^= '\r';     break;
			}
			j++;
		} while (j < charArray2.length);
		strings[1] = "request too short";

		char[] charArray3 = "".toCharArray();
		int k = 0;
		if (charArray3.length > 0) do {
			switch (k % 5) {
				case 0:  charArray3[k] ^= 'v';      break;
				case 1:  charArray3[k] ^= '9';      break;
				case 2:  charArray3[k] ^= ')';      break;
				case 3:  charArray3[k] ^= '\u0015'; break;
				default: charArray3[k] ^= '\r';     break;
			}
			k++;
		} while (k < charArray3.length);
		strings[2] = "read timeout";
		
		char[] charArray4 = "".toCharArray();
		int l = 0;
		if (charArray4.length > 0) do {
			switch (l % 5) {
				case 0:  charArray4[l] ^= 'v';      break;
				case 1:  charArray4[l] ^= '9';      break;
				case 2:  charArray4[l] ^= ')';      break;
				case 3:  charArray4[l] ^= '\u0015'; break;
				default: charArray4[l] ^= '\r';     break;
			}
			l++;
		} while (l < charArray4.length);
		strings[3] = "XServerSTM session error: ";

		char[] charArray5 = "".toCharArray();
		int m = 0;
		if (charArray5.length > 0) do {
			switch (m % 5) {
				case 0:  charArray5[m] ^= 'v';      break;
				case 1:  charArray5[m] ^= '9';      break;
				case 2:  charArray5[m] ^= ')';      break;
				case 3:  charArray5[m] ^= '\u0015'; break;
				default: charArray5[m] ^= '\r';     break;
			}
			m++;
		} while (m < charArray5.length);
		strings[4] = " at ";
		
		char[] charArray6 = "".toCharArray();
		int n = 0;
		if (charArray6.length > 0) do {
			switch (n % 5) {
				case 0:  charArray6[n] ^= 'v';      break;
				case 1:  charArray6[n] ^= '9';      break;
				case 2:  charArray6[n] ^= ')';      break;
				case 3:  charArray6[n] ^= '\u0015'; break;
				default: charArray6[n] ^= '\r';     break;
			}
			n++;
		} while (n < charArray6.length);
		strings[5] = "ERROR:";
		
		// headerLength is derived from the prefix, so it is 4 for "XSTM" and has to be assigned
		// after strings[0] is set.
		headerLength = strings[0].length();
	}
}

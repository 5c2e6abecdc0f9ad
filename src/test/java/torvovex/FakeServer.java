package torvovex;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

/**
 * Test helper: a loopback server on a free port that takes one connection, records the 28-byte
 * header and the body it receives, and answers with the given reply bytes, or as an Answer does.
 */
class FakeServer implements AutoCloseable {
	private final ServerSocket server;
	private final Thread thread;
	private final byte[] header = new byte[28];
	private byte[] body = new byte[0];

	/** What the server does with the connection once the request is in. */
	interface Answer {
		void send(Socket socket) throws Exception;
	}

	FakeServer(byte[] reply) throws Exception {
		this(socket -> socket.getOutputStream().write(reply));
	}

	FakeServer(Answer answer) throws Exception {
		// Port 0 lets the system pick a free port, and binding to loopback keeps the test off the
		// network.
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		thread = new Thread(() -> {
			try (Socket socket = server.accept()) {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				in.readFully(header);
				// Header bytes 19 to 27 hold the body size in decimal. readNBytes returns fewer
				// bytes, rather than throwing, when the client closes early.
				body = in.readNBytes(Integer.parseInt(text(header, 19, 9)));
				answer.send(socket);
			} catch (Exception e) {
				// the test's assertions show what did not arrive
			}
		});
		thread.start();
	}

	int port() {
		return server.getLocalPort();
	}

	/** NUL-padded text of the received header, after the exchange. */
	String header(int off, int len) throws Exception {
		// The join makes the reader thread's writes to header and body visible here. The 10 s
		// bound keeps a lost client from hanging the test.
		thread.join(10000);
		return text(header, off, len);
	}

	/** NUL-padded text of the received body, after the exchange. */
	String body(int off, int len) throws Exception {
		thread.join(10000);
		return text(body, off, len);
	}

	int bodyLength() throws Exception {
		thread.join(10000);
		return body.length;
	}

	@Override
	public void close() throws Exception {
		// Closing first makes a pending accept() throw, so the join returns even when no client
		// came.
		server.close();
		thread.join(10000);
	}

	private static String text(byte[] b, int off, int len) {
		return new String(Arrays.copyOfRange(b, off, off + len)).replace("\0", "");
	}

	// --- reply format: 32-byte header of four 8-digit numbers, then sets, docs and fields ---

	static String n(int value) {
		// A negative value keeps its sign within the 8 characters: -122 gives "-0000122".
		return String.format("%08d", value);
	}

	static String set(int setno, int searchnum, int presentnum) {
		return n(setno) + n(searchnum) + n(presentnum);
	}

	static String doc(int dbno, int docid, int order, int weight, int fieldnum) {
		return n(dbno) + n(docid) + n(order) + n(weight) + n(fieldnum);
	}

	static String field(String id, String name, String content) {
		// The length counts bytes in the default charset, not characters.
		return pad(id, 4) + pad(name, 30) + n(content.getBytes().length) + content;
	}

	static byte[] reply(int type, int setnum, int totalnum, String body) {
		byte[] b = body.getBytes();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes((n(type) + n(setnum) + n(totalnum) + n(b.length)).getBytes());
		out.writeBytes(b);
		return out.toByteArray();
	}

	private static String pad(String s, int len) {
		// A string longer than len bytes makes repeat throw.
		return s + "\0".repeat(len - s.getBytes().length);
	}
}

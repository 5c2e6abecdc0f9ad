/*
 * Drives JavaExternalAPI end to end against a FakeServer on loopback. Each test fills a handle
 * through the option setters and sends one request. It then checks two things: the request bytes
 * the server recorded at fixed offsets, and what the getters and cursors report from the canned
 * reply. Replies are built with FakeServer's set, doc and field helpers, so they have the byte
 * layout the client parses. A handle keeps state between calls, and the set, doc and field cursors
 * move within the last reply, so later asserts depend on earlier moves.
 */
package torvovex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static torvovex.FakeServer.doc;
import static torvovex.FakeServer.field;
import static torvovex.FakeServer.reply;
import static torvovex.FakeServer.set;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

import org.junit.jupiter.api.Test;

/**
 * Implementing the interface is what lets the DS_ mode and position constants be used unqualified.
 */
class JavaExternalAPITest implements DS_Common_Interface {

	private final JavaExternalAPI japi = new JavaExternalAPI();

	/** Two sets: DB 1 with two docs of two fields, DB 3 with one doc of one field. */
	private static final byte[] TWO_SETS = reply(DS_BRIEF, 2, 6,
			set(1, 5, 2)
			+ doc(1, 11, 1, 7, 2) + field("TITL", "title", "alpha") + field("BODY", "body", "beta")
			+ doc(1, 12, 2, 3, 2) + field("TITL", "title", "gamma") + field("BODY", "body", "delta")
			+ set(3, 1, 1)
			+ doc(3, 31, 1, 2, 1) + field("TITL", "title", "omega"));

	/**
	 * Serves one canned reply with a timeout of 5 and returns the client's code; closing the
	 * server joins its thread before the next exchange.
	 */
	private int send(DS_Handle hptr, int mode, byte[] reply) throws Exception {
		try (FakeServer server = new FakeServer(reply)) {
			return japi.DS_SendSearchMsg(hptr, mode, "127.0.0.1", server.port(), 5);
		}
	}

	/**
	 * Like the other overload, but the Answer controls how and when reply bytes go out, and each
	 * call chooses its own timeout so stall cases finish quickly.
	 */
	private int send(DS_Handle hptr, int timeout, FakeServer.Answer answer) throws Exception {
		try (FakeServer server = new FakeServer(answer)) {
			return japi.DS_SendSearchMsg(hptr, DS_BRIEF, "127.0.0.1", server.port(), timeout);
		}
	}

	/** Writes bytes from..to of the reply, then waits so that what follows arrives apart. */
	private static void part(Socket socket, byte[] reply, int from, int to) throws Exception {
		socket.getOutputStream().write(reply, from, to - from);
		// The pause makes the client see the reply over several reads, so a reader that expects
		// the whole reply in one read would fail.
		Thread.sleep(300);
	}

	/**
	 * Selects only DB 1 and leaves every cursor on the first set, doc and field of TWO_SETS.
	 */
	private DS_Handle searched() throws Exception {
		DS_Handle hptr = japi.DS_GetSearchHandle();
		japi.DS_SetIntOption(hptr, "BRIEF_DBNO", 1);
		assertEquals(1, send(hptr, DS_BRIEF, TWO_SETS));
		return hptr;
	}

	@Test
	void briefSendsOptionsAtTheirOffsetsAndParsesTwoSets() throws Exception {
		DS_Handle hptr = japi.DS_GetSearchHandle();
		japi.DS_SetStrOption(hptr, "USER_IP", "10.1.2.3");
		japi.DS_SetStrOption(hptr, "BRIEF_KWSTR", "alpha beta");
		japi.DS_SetIntOption(hptr, "BRIEF_DBNO", 1);
		// A second BRIEF_DBNO adds DB 3 rather than replacing DB 1; the db_list check below shows
		// both flags.
		japi.DS_SetIntOption(hptr, "BRIEF_DBNO", 3);
		japi.DS_SetIntOption(hptr, "BRIEF_STARTNUM", 21);
		japi.DS_SetIntOption(hptr, "BRIEF_PAGENUM", 20);
		japi.DS_SetIntOption(hptr, "BRIEF_SORTFLD", 3);
		// Sort fields are kept in the order given; 3 then 7 appear as "37000" in the five-byte
		// slot.
		japi.DS_SetIntOption(hptr, "BRIEF_SORTFLD", 7);
		japi.DS_SetIntOption(hptr, "BRIEF_SORTMODE", 2);

		try (FakeServer server = new FakeServer(TWO_SETS)) {
			assertEquals(1, japi.DS_SendSearchMsg(hptr, DS_BRIEF, "127.0.0.1", server.port(), 5));
			// Header layout is user IP in 16 bytes, stream type in 3, body size in 9, the 28 bytes
			// FakeServer reads before the body.
			assertEquals("10.1.2.3", server.header(0, 16));
			assertEquals("20", server.header(16, 3));
			// 1653 = three 512-byte text slots (1536) + sort_fld 5 (1541) + db_list 64 (1605) +
			// six 8-byte numbers; startnum sits at 1621, pagenum at 1629, sortmode at 1645.
			assertEquals("1653", server.header(19, 9));
			assertEquals(1653, server.bodyLength());
			assertEquals("alpha beta", server.body(0, 512));
			assertEquals("37000", server.body(1536, 5));
			// db_list has one character per DB, DB n at offset 1541 + n - 1, so DBs 1 and 3 give
			// "101".
			assertEquals("101" + "0".repeat(61), server.body(1541, 64));
			assertEquals("21", server.body(1621, 8));
			assertEquals("20", server.body(1629, 8));
			assertEquals("2", server.body(1645, 8));
		}

		// Set count and doc total come from the reply header's setnum 2 and totalnum 6; the
		// getters after them read set 1, doc 11 and field TITL because the cursors start at the
		// first entries.
		assertEquals(2, japi.DS_GetTotalSetCount(hptr));
		assertEquals(6, japi.DS_GetTotalDocCount(hptr));
		assertEquals(1, japi.DS_GetResultId(hptr));
		assertEquals(5, japi.DS_GetResultSearchCnt(hptr));
		assertEquals(2, japi.DS_GetResultPresentCnt(hptr));
		assertEquals(1, japi.DS_GetDocDBNo(hptr));
		assertEquals(11, japi.DS_GetDocId(hptr));
		assertEquals(1, japi.DS_GetDocOrder(hptr));
		assertEquals(7, japi.DS_GetDocWeight(hptr));
		assertEquals(2, japi.DS_GetDocFieldCnt(hptr));
		assertEquals("TITL", japi.DS_GetFieldId(hptr));
		assertEquals("title", japi.DS_GetFieldName(hptr));
		// The length is the byte count of "alpha".
		assertEquals(5, japi.DS_GetFieldLen(hptr));
		assertEquals("alpha", japi.DS_GetFieldContent(hptr));
	}

	@Test
	void fullScanAndSimilarSendTheirBodiesAndParseTheReplies() throws Exception {
		DS_Handle hptr = japi.DS_GetSearchHandle();
		japi.DS_SetIntOption(hptr, "FULL_DBNO", 2);
		japi.DS_SetIntOption(hptr, "FULL_DOCNO", 345);
		japi.DS_SetIntOption(hptr, "FULL_EXPMODE", 1);
		japi.DS_SetStrOption(hptr, "FULL_KWSTR", "word");
		try (FakeServer server = new FakeServer(reply(DS_FULL, 1, 1,
				set(2, 1, 1) + doc(2, 345, 1, 4, 1) + field("BODY", "body", "the whole document")))) {
			assertEquals(1, japi.DS_SendSearchMsg(hptr, DS_FULL, "127.0.0.1", server.port(), 5));
			assertEquals("30", server.header(16, 3));
			// 536 = db_no, doc_no and exp_mode as three 8-byte numbers (24) + the 512-byte keyword
			// at offset 24.
			assertEquals("536", server.header(19, 9));
			assertEquals("2", server.body(0, 8));
			assertEquals("345", server.body(8, 8));
			assertEquals("1", server.body(16, 8));
			assertEquals("word", server.body(24, 512));
		}
		assertEquals(345, japi.DS_GetDocId(hptr));
		assertEquals("the whole document", japi.DS_GetFieldContent(hptr));

		hptr = japi.DS_GetSearchHandle();
		japi.DS_SetIntOption(hptr, "SCAN_DBNO", 2);
		japi.DS_SetIntOption(hptr, "SCAN_PREVNUM", 1);
		japi.DS_SetIntOption(hptr, "SCAN_NEXTNUM", 4);
		japi.DS_SetIntOption(hptr, "SCAN_FLDNO", 3);
		japi.DS_SetStrOption(hptr, "SCAN_KWSTR", "ABCDEFGHIJKLMNOPQRST");
		try (FakeServer server = new FakeServer(reply(DS_SCAN, 1, 9,
				set(2, 9, 2) + doc(2, 4, 1, 1, 1) + field("TERM", "term", "ABC")
				+ doc(2, 5, 2, 3, 1) + field("TERM", "term", "ABCDEFGHIJKLMNOPQRST")))) {
			assertEquals(1, japi.DS_SendSearchMsg(hptr, DS_SCAN, "127.0.0.1", server.port(), 5));
			assertEquals("40", server.header(16, 3));
			// 108 = db_list 64 + prev, next and field numbers at 64, 72 and 80 + a 20-byte keyword
			// at 88; a 20-character keyword fills that slot exactly.
			assertEquals("108", server.header(19, 9));
			assertEquals(108, server.bodyLength());
			assertEquals("0100000000", server.body(0, 10));
			assertEquals("1", server.body(64, 8));
			assertEquals("4", server.body(72, 8));
			assertEquals("3", server.body(80, 8));
			assertEquals("ABCDEFGHIJKLMNOPQRST", server.body(88, 20));
		}
		assertEquals(2, japi.DS_GetResultPresentCnt(hptr));
		// DS_NEXT from the first doc returns the new index 1, whose weight is 3.
		assertEquals(1, japi.DS_SetDocPos(hptr, DS_NEXT));
		assertEquals(3, japi.DS_GetDocWeight(hptr));

		// SIMILAR prev and next are never set here, so the 2 and 8 at offsets 64 and 72 are the
		// handle's defaults; the body is 64 + 24 + 512 = 600, and DB 64 is the last flag at 63.
		hptr = japi.DS_GetSearchHandle();
		japi.DS_SetIntOption(hptr, "SIMILAR_DBNO", 64);
		japi.DS_SetStrOption(hptr, "SIMILAR_KWSTR", "similar word");
		try (FakeServer server = new FakeServer(reply(DS_SIMILAR, 1, 1,
				set(64, 30, 1) + doc(64, 17, 1, 2, 1) + field("TERM", "term", "WORDS")))) {
			assertEquals(1, japi.DS_SendSearchMsg(hptr, DS_SIMILAR, "127.0.0.1", server.port(), 5));
			assertEquals("50", server.header(16, 3));
			assertEquals("600", server.header(19, 9));
			assertEquals("1", server.body(63, 1));
			assertEquals("2", server.body(64, 8));
			assertEquals("8", server.body(72, 8));
			assertEquals("similar word", server.body(88, 512));
		}
		assertEquals(64, japi.DS_GetResultId(hptr));
		assertEquals("WORDS", japi.DS_GetFieldContent(hptr));
	}

	@Test
	void cursorsMoveFindAndStopAtTheEnds() throws Exception {
		DS_Handle hptr = searched();

		// Set moves return the new 0-based index, -138 when stepping past either end, and -134 for
		// a mode value the call does not take. Trace: start 0, PREV -138, NEXT 1, NEXT -138, PREV
		// 0, LAST 1 (set id 3), FIRST 0.
		assertEquals(-138, japi.DS_SetResultPos(hptr, DS_PREV));
		assertEquals(1, japi.DS_SetResultPos(hptr, DS_NEXT));
		assertEquals(-138, japi.DS_SetResultPos(hptr, DS_NEXT));
		assertEquals(0, japi.DS_SetResultPos(hptr, DS_PREV));
		assertEquals(1, japi.DS_SetResultPos(hptr, DS_LAST));
		assertEquals(3, japi.DS_GetResultId(hptr));
		assertEquals(0, japi.DS_SetResultPos(hptr, DS_FIRST));
		assertEquals(-134, japi.DS_SetResultPos(hptr, 4));

		// Doc moves follow the same rules within set 1: LAST lands on index 1 (doc 12), and
		// stepping past either end gives -138.
		assertEquals(1, japi.DS_SetDocPos(hptr, DS_LAST));
		assertEquals(12, japi.DS_GetDocId(hptr));
		assertEquals(-138, japi.DS_SetDocPos(hptr, DS_NEXT));
		assertEquals(0, japi.DS_SetDocPos(hptr, DS_PREV));
		assertEquals(-138, japi.DS_SetDocPos(hptr, DS_PREV));
		assertEquals(-134, japi.DS_SetDocPos(hptr, -1));

		// Back on doc 11, field NEXT reaches index 1, the BODY field "beta".
		assertEquals(1, japi.DS_SetFieldPos(hptr, DS_NEXT));
		assertEquals("beta", japi.DS_GetFieldContent(hptr));
		assertEquals(-138, japi.DS_SetFieldPos(hptr, DS_NEXT));
		assertEquals(0, japi.DS_SetFieldPos(hptr, DS_PREV));
		assertEquals(-138, japi.DS_SetFieldPos(hptr, DS_PREV));
		assertEquals(1, japi.DS_SetFieldPos(hptr, DS_LAST));
		assertEquals(0, japi.DS_SetFieldPos(hptr, DS_FIRST));
		assertEquals(-134, japi.DS_SetFieldPos(hptr, 9));

		// Finding set id 3 returns index 1 and puts doc and field back at their first entries,
		// hence "omega"; an id that no set has gives -137.
		assertEquals(1, japi.DS_SetResultFindPos(hptr, 3));
		assertEquals("omega", japi.DS_GetFieldContent(hptr));
		assertEquals(-137, japi.DS_SetResultFindPos(hptr, 2));
		assertEquals(0, japi.DS_SetResultFindPos(hptr, 1));
		assertEquals(1, japi.DS_SetDocFindPos(hptr, 12));
		// Doc lookup searches only the current set: 12 is in set 1, but 31 belongs to set 3, so
		// -137.
		assertEquals(-137, japi.DS_SetDocFindPos(hptr, 31));
		// Fields are found by name, not by id.
		assertEquals(1, japi.DS_SetFieldFindPos(hptr, "body"));
		assertEquals("delta", japi.DS_GetFieldInfo(hptr).getFieldcontent());
		assertEquals(-137, japi.DS_SetFieldFindPos(hptr, "NONE"));
	}

	@Test
	void optionsRejectUnknownNamesAndOutOfRangeValuesAndReadBack() {
		DS_Handle hptr = japi.DS_GetSearchHandle();
		// -135 marks an unknown option name, -136 a value out of range.
		assertEquals(-135, japi.DS_SetStrOption(hptr, "NO_SUCH", "x"));
		assertEquals(-135, japi.DS_SetIntOption(hptr, "NO_SUCH", 1));
		// Sixteen characters fill the 16-byte IP slot and are refused, while the 15-character
		// address below is accepted.
		assertEquals(-136, japi.DS_SetStrOption(hptr, "USER_IP", "1234567890123456"));
		// DB numbers must lie in 1..64.
		assertEquals(-136, japi.DS_SetIntOption(hptr, "BRIEF_DBNO", 0));
		assertEquals(-136, japi.DS_SetIntOption(hptr, "SCAN_DBNO", 65));
		assertEquals(-136, japi.DS_SetIntOption(hptr, "FULL_DBNO", 65));
		assertEquals(-136, japi.DS_SetIntOption(hptr, "BRIEF_STARTNUM", 0));
		assertEquals(-136, japi.DS_SetIntOption(hptr, "BRIEF_SORTFLD", 10));
		for (int fld = 1; fld <= 5; fld++) {
			assertEquals(1, japi.DS_SetIntOption(hptr, "BRIEF_SORTFLD", fld));
		}
		// Sort field 7 was accepted in the first test, so 6 is refused here because five fields
		// already fill the list.
		assertEquals(-136, japi.DS_SetIntOption(hptr, "BRIEF_SORTFLD", 6));

		assertEquals(1, japi.DS_SetStrOption(hptr, "USER_IP", "123.123.123.123"));
		assertEquals(1, japi.DS_SetIntOption(hptr, "SIMILAR_DBNO", 2));
		assertEquals(1, japi.DS_SetIntOption(hptr, "SCAN_NEXTNUM", 9));
		assertEquals("123.123.123.123", japi.DS_GetStrOption(hptr, "USER_IP"));
		// String reads return the slot text with a trailing NUL: five sort-field digits, or the 64
		// DB flags with DB 2 set.
		assertEquals("12345\0", japi.DS_GetStrOption(hptr, "BRIEF_SORTFLD"));
		assertEquals("01" + "0".repeat(62) + "\0", japi.DS_GetStrOption(hptr, "SIMILAR_DBNO"));
		assertEquals(9, japi.DS_GetIntOption(hptr, "SCAN_NEXTNUM"));
		// Untouched defaults: start number 1, page size 10.
		assertEquals(1, japi.DS_GetIntOption(hptr, "BRIEF_STARTNUM"));
		assertEquals(10, japi.DS_GetIntOption(hptr, "BRIEF_PAGENUM"));
	}

	@Test
	void replyFaultsGiveErrorCodes() throws Exception {
		DS_Handle hptr = japi.DS_GetSearchHandle();
		// An ERROR-type reply carrying an engine code and a BRIEF reply with no sets both give
		// -109.
		assertEquals(-109, send(hptr, DS_BRIEF, reply(DS_ERROR, 0, 0, "-0000122")));
		assertEquals(-109, send(hptr, DS_BRIEF, reply(DS_BRIEF, 0, 0, "")));
		assertEquals(-1, send(hptr, DS_BRIEF, reply(DS_INFO, 1, 1,
				set(1, 1, 1) + doc(1, 1, 1, 1, 1) + field("TITL", "title", "x"))));
		// The field claims 99 content bytes but only 5 follow, which gives -1.
		assertEquals(-1, send(hptr, DS_BRIEF, reply(DS_BRIEF, 1, 1,
				set(1, 1, 1) + doc(1, 1, 1, 1, 1) + "TITL" + "\0".repeat(30) + FakeServer.n(99) + "short")));

		int port;
		// The port is bound and released at once, so nothing listens on it when the client
		// connects and the call returns -103.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		assertEquals(-103, japi.DS_SendSearchMsg(hptr, DS_BRIEF, "127.0.0.1", port, 5));
	}

	@Test
	void repliesInPiecesAreReadWholeAndCutOrStalledOnesEndWithErrorCodes() {
		// The 3000-byte field makes the reply span many reads.
		byte[] large = reply(DS_BRIEF, 1, 1,
				set(1, 1, 1) + doc(1, 1, 1, 1, 1) + field("BODY", "body", "x".repeat(3000)));
		DS_Handle hptr = japi.DS_GetSearchHandle();
		assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
			assertEquals(1, send(hptr, 5, socket -> {
				part(socket, TWO_SETS, 0, 16);
				part(socket, TWO_SETS, 16, 100);
				part(socket, TWO_SETS, 100, TWO_SETS.length);
			}));
			assertEquals(6, japi.DS_GetTotalDocCount(hptr));

			// the server closes, or resets, before the whole reply is sent
			assertEquals(-109, send(hptr, 5, socket -> { }));
			// An orderly close with nothing sent gives -109; a close after part of the reply gives
			// -105.
			assertEquals(-105, send(hptr, 5, socket -> part(socket, TWO_SETS, 0, 200)));
			assertEquals(-105, send(hptr, 5, socket -> part(socket, large, 0, 2000)));
			assertEquals(-1, send(hptr, 5, socket -> {
				part(socket, large, 0, 2000);
				// SO_LINGER 0 makes the close reset the connection, which gives -1 rather than
				// -105.
				socket.setSoLinger(true, 0);
			}));

			// the server stalls, or sends a byte at a time, until the client gives up
			assertEquals(-107, send(hptr, 1, socket -> socket.getInputStream().read()));
			assertEquals(-107, send(hptr, 1, socket -> {
				part(socket, large, 0, 2000);
				socket.getInputStream().read();
			}));
			// After the 32-byte header, 3106 bytes at 300 ms each would take about 15.5 minutes,
			// yet -107 must come inside the 30-second cap, so the limit must also end a reply that
			// keeps trickling in.
			assertEquals(-107, send(hptr, 1, socket -> {
				part(socket, large, 0, 32);
				for (int at = 32; at < large.length; at++) {
					part(socket, large, at, at + 1);
				}
			}));
		});
	}

	@Test
	void requestsThatCannotBeBuiltAreRefusedWithoutEndingTheProgram() throws Exception {
		DS_Handle hptr = japi.DS_GetSearchHandle();
		// Asking for DS_INFO as a request gives -132.
		assertEquals(-132, send(hptr, DS_INFO, TWO_SETS));
		assertThrows(IllegalArgumentException.class, () -> japi.intTo2B(100));

		// A nine-digit doc number cannot fit the 8-byte doc_no slot, so the send throws
		// IllegalArgumentException.
		japi.DS_SetIntOption(hptr, "FULL_DOCNO", 123456789);
		assertThrows(IllegalArgumentException.class, () -> send(hptr, DS_FULL, TWO_SETS));
		// Twenty-one characters is one more than the 20-byte SCAN keyword slot holds.
		japi.DS_SetStrOption(hptr, "SCAN_KWSTR", "ABCDEFGHIJKLMNOPQRSTU");
		assertThrows(IllegalArgumentException.class, () -> send(hptr, DS_SCAN, TWO_SETS));
	}
}

/*
 * Runs TestClient's main as a command-line search against a FakeServer and checks both the request
 * it sends and the lines it prints. System.out is replaced by a UTF-8 capture stream and restored
 * in a finally block, so the Korean field names and contents can be compared as printed.
 */
package torvovex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static torvovex.FakeServer.doc;
import static torvovex.FakeServer.field;
import static torvovex.FakeServer.reply;
import static torvovex.FakeServer.set;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class TestClientTest {

	@Test
	void commandLineSearchPrintsTotalAndFirstField() throws Exception {
		byte[] answer = reply(20, 1, 4, set(1, 4, 1) + doc(1, 7, 1, 2, 2)
				+ field("TITL", "제목", "검색 엔진") + field("BODY", "본문", "search body"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		try (FakeServer server = new FakeServer(answer)) {
			System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
			try {
				TestClient.main(new String[] { "127.0.0.1", String.valueOf(server.port()), "search", "all" });
			} finally {
				System.setOut(console);
			}
			assertEquals("20", server.header(16, 3));
			assertEquals("1653", server.header(19, 9));
			// The search word arrives upper-cased, and the flag at 1541 shows DB 1 selected.
			assertEquals("SEARCH", server.body(0, 512));
			assertEquals("1", server.body(1541, 1));
		}
		String printed = out.toString(StandardCharsets.UTF_8);
		assertTrue(printed.contains("검색된 총 결과수 = 4 개 입니다."), printed);
		assertTrue(printed.contains("첫번째 필드 명칭 = 제목"), printed);
		assertTrue(printed.contains("첫번째 필드 내용 = 검색 엔진"), printed);
		// The debug line reads field index 1 of the first doc in the first set, which is the BODY
		// field.
		assertTrue(printed.contains("DEBUG_ fieldcontent : resultset[0]docptr[0]fieldptr[1] : search body"), printed);
	}
}

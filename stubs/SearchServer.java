// Stand-in for the search engine server, not the server itself. It speaks the wire format that
// JavaExternalAPI.DS_SendSearchMsg writes and reads, on 127.0.0.1 only, and computes each answer
// (BRIEF, FULL, SCAN, SIMILAR) from the request and a small data file.
// Start: java stubs/SearchServer.java [port] [data file]   (defaults 2010 and stubs/docs.tsv)
// Strings travel in the platform's default charset, as the client's getBytes() and new String() do.

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

public class SearchServer {
	static String[] fieldIds;
	static String[] fieldNames;
	static List<String[]> docs = new ArrayList<>(); // DB number, document id, field contents

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 2010;
		List<String> lines = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get(args.length > 1 ? args[1] : "stubs/docs.tsv"), StandardCharsets.UTF_8))
			if (!line.isBlank() && !line.startsWith("#")) lines.add(line);
		String[] head = lines.get(0).split("\t");
		fieldIds = new String[head.length];
		fieldNames = new String[head.length];
		for (int i = 0; i < head.length; i++) {
			fieldIds[i] = head[i].substring(0, 4);
			fieldNames[i] = head[i].substring(4).trim();
		}
		for (String line : lines.subList(1, lines.size())) docs.add(line.split("\t", -1));

		try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))) {
			System.out.println("search server stand-in on 127.0.0.1:" + port + ", " + docs.size() + " documents");
			while (true) {
				try (Socket socket = server.accept()) {
					DataInputStream in = new DataInputStream(socket.getInputStream());
					byte[] header = new byte[28]; // user_ip 16, stream type 3, body size 9
					in.readFully(header);
					byte[] body = new byte[num(header, 19, 9)];
					in.readFully(body);
					socket.getOutputStream().write(answer(num(header, 16, 3), body));
				} catch (IOException | RuntimeException e) {
					System.err.println("request failed: " + e);
				}
			}
		}
	}

	static byte[] answer(int type, byte[] b) {
		Reply r = new Reply();
		switch (type) {
			case 20: // BRIEF: kw_str 512, db_str 512, cmp_str 512, sort_fld 5, db_list 64, then 8-byte numbers
				String[] words = words(text(b, 0, 512));
				int start = Math.max(num(b, 1621, 8), 1), page = num(b, 1629, 8);
				for (int db = 1; db <= 64; db++) {
					if (b[1541 + db - 1] != '1') continue;
					List<String[]> hits = new ArrayList<>();
					for (String[] d : docs)
						if (d[0].equals(String.valueOf(db)) && words.length > 0
								&& Arrays.stream(words).allMatch(w -> content(d).contains(w))) hits.add(d);
					if (hits.isEmpty()) continue;
					int from = Math.min(start - 1, hits.size()), to = Math.min(from + page, hits.size());
					r.set(db, hits.size(), to - from);
					for (int i = from; i < to; i++) r.doc(hits.get(i), i + 1, weight(hits.get(i), words));
				}
				return r.bytes(type);
			case 30: // FULL: db_no, doc_no, exp_mode, kw_str 512
				int dbNo = num(b, 0, 8), docNo = num(b, 8, 8);
				for (String[] d : docs)
					if (d[0].equals(String.valueOf(dbNo)) && d[1].equals(String.valueOf(docNo))) {
						r.set(dbNo, 1, 1);
						r.doc(d, 1, weight(d, words(text(b, 24, 512))));
					}
				return r.bytes(type);
			case 40: // SCAN: db_list 64, prev_num, next_num, fld_no, kw_str 20
			case 50: // SIMILAR: db_list 64, prev_num, next_num, fld_no, kw_str 512
				terms(r, b, type == 50);
				return r.bytes(type);
			default:
				r.body.writeBytes(pad(String.format("%08d", -122), 8)); // E_ENGINE_ERROR
				return r.bytes(90);
		}
	}

	// Index terms of the selected DBs around the keyword; SIMILAR keeps only the terms that
	// contain the keyword or are contained in it.
	static void terms(Reply r, byte[] b, boolean similar) {
		int prev = num(b, 64, 8), next = num(b, 72, 8), fld = num(b, 80, 8);
		String key = text(b, 88, similar ? 512 : 20).toUpperCase(Locale.ROOT);
		for (int db = 1; db <= 64; db++) {
			if (b[db - 1] != '1') continue;
			TreeMap<String, Integer> index = new TreeMap<>(); // term -> documents that hold it
			for (String[] d : docs) {
				if (!d[0].equals(String.valueOf(db))) continue;
				Set<String> seen = new HashSet<>();
				for (int f = 2; f < d.length; f++)
					if (fld == 0 || fld == f - 1)
						for (String t : d[f].toUpperCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"))
							if (!t.isEmpty() && seen.add(t)) index.merge(t, 1, Integer::sum);
			}
			List<String> terms = new ArrayList<>(index.keySet());
			List<Integer> list = new ArrayList<>(); // places in the index that the reply may hold
			for (int i = 0; i < terms.size(); i++)
				if (!similar || terms.get(i).contains(key) || key.contains(terms.get(i))) list.add(i);
			int p = 0;
			while (p < list.size() && terms.get(list.get(p)).compareTo(key) < 0) p++;
			int from = Math.max(0, p - prev), to = Math.min(list.size(), p + next);
			if (from >= to) continue;
			r.set(db, terms.size(), to - from);
			for (int i = from; i < to; i++) {
				String term = terms.get(list.get(i));
				r.doc(db, list.get(i) + 1, i - from + 1, index.get(term), 1);
				r.field("TERM", "색인어", term);
			}
		}
	}

	static String content(String[] d) {
		return String.join("\t", Arrays.copyOfRange(d, 2, d.length)).toUpperCase(Locale.ROOT);
	}

	static String[] words(String s) {
		return Arrays.stream(s.toUpperCase(Locale.ROOT).split(" ")).filter(w -> !w.isEmpty()).toArray(String[]::new);
	}

	// how often the words occur in the document
	static int weight(String[] d, String[] words) {
		String text = content(d);
		int n = 0;
		for (String w : words)
			for (int at = text.indexOf(w); at >= 0; at = text.indexOf(w, at + w.length())) n++;
		return n;
	}

	// NUL-padded text of a request slot
	static String text(byte[] b, int off, int len) {
		String s = new String(b, off, len);
		return (s.indexOf('\0') >= 0 ? s.substring(0, s.indexOf('\0')) : s).trim();
	}

	// NUL-padded decimal of a request slot
	static int num(byte[] b, int off, int len) {
		String s = text(b, off, len);
		return s.isEmpty() ? 0 : Integer.parseInt(s);
	}

	static byte[] pad(String s, int len) {
		return Arrays.copyOf(s.getBytes(), len);
	}

	static class Reply {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		int sets;
		int total;

		void number(int n) {
			body.writeBytes(pad(String.format("%08d", n), 8));
		}

		void set(int setno, int searchnum, int presentnum) {
			sets++;
			total += searchnum;
			number(setno);
			number(searchnum);
			number(presentnum);
		}

		void doc(int dbno, int docid, int order, int weight, int fieldnum) {
			number(dbno);
			number(docid);
			number(order);
			number(weight);
			number(fieldnum);
		}

		void doc(String[] d, int order, int weight) {
			doc(Integer.parseInt(d[0]), Integer.parseInt(d[1]), order, weight, fieldIds.length);
			for (int i = 0; i < fieldIds.length; i++) field(fieldIds[i], fieldNames[i], i + 2 < d.length ? d[i + 2] : "");
		}

		void field(String id, String name, String content) {
			byte[] c = content.getBytes();
			body.writeBytes(pad(id, 4));
			body.writeBytes(pad(name, 30));
			number(c.length);
			body.writeBytes(c);
		}

		// 32-byte header: result_type, setnum, totalnum, body size; then the body
		byte[] bytes(int type) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.writeBytes(pad(String.format("%08d%08d%08d%08d", type, sets, total, body.size()), 32));
			out.writeBytes(body.toByteArray());
			return out.toByteArray();
		}
	}
}

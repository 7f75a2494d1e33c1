/*
 * Shared screen state, a string-list store over RMS and plain-text GET calls to the server. A list
 * is read into memory on first use. writeRecord, writeInt and saveString change it there and mark
 * its number as changed, and only flush writes it to its RecordStore. request returns the body's
 * lines or null, and the paged calls also set lastPage and lastPageCount. setup must run first,
 * since it creates the store and sets the server URL.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * The game's shared state, its storage and its calls to the community server.
 *
 * Storage: a number names a list of strings, kept in memory and in the RecordStore of that
 * number; flush writes the changed lists back.
 */
public class GameState {
	public static Screen[] screens = new Screen[2];
	public static GameRoot state;
	public static Session session;
	public static boolean soundOn;
	public static boolean[] menuEnabled = { false, false, true, false, false, false, false, false, false };
	public static int levelId;
	public static String levelName;
	public static GameEngine levelSelector = new GameEngine();
	public static int lastPageCount;
	public static int lastPage;
	public static boolean loading;

	private static final int SESSION = 0;
	private static Config config;
	private static Hashtable store;
	private static Hashtable changed = new Hashtable();
	private static int currentSlot;

	public static void setup(MIDlet m) {
		Config config = new Config();
		config.server = m.getAppProperty("Server-URL");
		setup(m, config);
	}

	/**
	 * Opens the store and loads the saved session. Without one, it signs in and saves it.
	 */
	public static void setup(MIDlet m, Config c) {
		config = c;
		store = new Hashtable();
		session = new Session();
		// Store 0 holds the session as "uid=<id>" strings, and the last one read wins.
		String[] saved = loadRecords(SESSION);
		for (int i = 0; i < saved.length; i++) {
			if (saved[i].startsWith("uid=")) {
				session.userId = saved[i].substring(4);
			}
		}
		if (session.userId == null) {
			session.userId = login();
			// A failed sign-in leaves userId null, which is not written, so the next setup signs
			// in again.
			saveSession();
		}
	}

	/**
	 * Keeps the user id, unless the sign-in failed, and writes what changed.
	 */
	public static void saveSession() {
		if (session.userId != null) {
			writeRecord(SESSION, "uid", session.userId);
		}
		flush();
	}

	public static boolean checkReady() {
		return store != null;
	}

	private static Vector records(int n) {
		Integer key = new Integer(n);
		Vector strings = (Vector) store.get(key);
		if (strings == null) {
			strings = new Vector();
			try {
				RecordStore rs = RecordStore.openRecordStore(key.toString(), true);
				// Record IDs are read from 1 up to the next free ID, and flush recreates stores so
				// their IDs run from 1 without gaps. If a read fails, the error is logged and
				// whatever was read so far stays cached.
				for (int id = 1; id < rs.getNextRecordID(); id++) {
					strings.addElement(new String(rs.getRecord(id), "UTF-8"));
				}
				rs.closeRecordStore();
			} catch (Exception e) {
				Draw.log("load " + n + ": " + e);
			}
			store.put(key, strings);
		}
		return strings;
	}

	private static String[] toArray(Vector v) {
		String[] a = new String[v.size()];
		v.copyInto(a);
		return a;
	}

	public static String[] loadRecords(int n) {
		return toArray(records(n));
	}

	public static String[] loadStrings(int slot, String def) {
		// The slot is remembered for the saveString calls that follow.
		currentSlot = slot;
		Vector strings = records(slot);
		// An empty list yields just the default, which is not stored.
		return strings.isEmpty() ? new String[] { def } : toArray(strings);
	}

	public static void saveString(String s) {
		records(currentSlot).addElement(s);
		changed.put(new Integer(currentSlot), "");
	}

	public static void writeRecord(int n, String var, String value) {
		Vector strings = records(n);
		// Earlier "var=" entries are removed, so writing level=3 and then level=4 leaves only
		// "level=4".
		for (int i = strings.size() - 1; i >= 0; i--) {
			if (((String) strings.elementAt(i)).startsWith(var + "=")) {
				strings.removeElementAt(i);
			}
		}
		strings.addElement(var + "=" + value);
		changed.put(new Integer(n), "");
	}

	public static void writeInt(int n, int v) {
		Vector strings = records(n);
		// The whole list becomes the one number, so writeInt(8, 1) and then writeInt(8, 5) leaves
		// ["5"].
		strings.removeAllElements();
		strings.addElement(String.valueOf(v));
		changed.put(new Integer(n), "");
	}

	/**
	 * Writes each changed list to its RecordStore anew.
	 */
	public static void flush() {
		for (Enumeration e = changed.keys(); e.hasMoreElements();) {
			Integer key = (Integer) e.nextElement();
			Vector strings = (Vector) store.get(key);
			try {
				try {
					// Deleting and rebuilding the store makes its records match the list's order.
					// A store that does not exist yet is not an error.
					RecordStore.deleteRecordStore(key.toString());
				} catch (RecordStoreNotFoundException none) {
				}
				RecordStore rs = RecordStore.openRecordStore(key.toString(), true);
				for (int i = 0; i < strings.size(); i++) {
					byte[] data = ((String) strings.elementAt(i)).getBytes("UTF-8");
					rs.addRecord(data, 0, data.length);
				}
				rs.closeRecordStore();
			} catch (Exception ex) {
				Draw.log("save " + key + ": " + ex);
			}
		}
		changed.clear();
	}

	public static void close() {
		flush();
		// From here on checkReady is false, and any storage call throws a NullPointerException
		// until setup runs again.
		store = null;
	}

	public static void resetLevel() {
		if (GameRoot.engine != null) {
			GameRoot.engine.dispose();
			GameRoot.engine = null;
		}
	}

	public static void beginLoad() {
		loading = true;
	}

	/**
	 * GETs the call from the community server and gives its lines, or null when it fails.
	 * Loading ends with the call.
	 */
	private static String[] request(String call) {
		HttpConnection c = null;
		try {
			c = (HttpConnection) Connector.open(config.server + call);
			// Any status other than 200 is thrown here, so the catch turns it into null.
			if (c.getResponseCode() != HttpConnection.HTTP_OK) {
				throw new IOException("HTTP " + c.getResponseCode());
			}
			InputStream in = c.openInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int b = in.read(); b != -1; b = in.read()) {
				out.write(b);
			}
			in.close();
			// trim drops a trailing newline, so the body "a\nb\n" gives two lines, not three.
			return split(new String(out.toByteArray(), "UTF-8").trim(), '\n');
		} catch (Exception e) {
			Draw.log(call + " failed: " + e);
			return null;
		} finally {
			// loading is cleared whatever the outcome, which ends the indicator that beginLoad
			// started.
			loading = false;
			try {
				if (c != null) {
					c.close();
				}
			} catch (IOException e) {
			}
		}
	}

	private static String[] split(String s, char separator) {
		Vector parts = new Vector();
		int start = 0;
		// Empty parts are kept, so "a||b" gives "a", "" and "b". A string without the separator
		// gives one part.
		for (int i = s.indexOf(separator); i >= 0; i = s.indexOf(separator, start)) {
			parts.addElement(s.substring(start, i));
			start = i + 1;
		}
		parts.addElement(s.substring(start));
		return toArray(parts);
	}

	private static String login() {
		String[] lines = request("login");
		return lines == null ? null : lines[0];
	}

	/**
	 * uid, name, win rate and honor of the signed-in player.
	 */
	public static String[] loadStats() {
		String[] lines = request("stats?uid=" + session.userId);
		// On failure, four empty strings keep indexes 0 to 3 usable.
		return lines == null ? new String[] { "", "", "", "" } : split(lines[0], '|');
	}

	public static Vector loadChallenges(int page, int size) {
		return loadPage("challenges", page, size);
	}

	public static Vector loadOtherChallenges(int page, int size) {
		return loadPage("results", page, size);
	}

	private static Vector loadPage(String call, int page, int size) {
		Vector challenges = new Vector();
		String[] lines = request(call + "?uid=" + session.userId + "&page=" + page + "&size=" + size);
		// A failed call leaves an empty list on page 1 of 1.
		lastPage = 1;
		lastPageCount = 1;
		if (lines != null) {
			// The first line is "page|pages", for example "2|3" for page 2 of 3. Each later line
			// is "id|type|uid|level|title", and a non-numeric number field makes Integer.parseInt
			// throw out of this method.
			String[] paging = split(lines[0], '|');
			lastPage = Integer.parseInt(paging[0]);
			lastPageCount = Integer.parseInt(paging[1]);
			for (int i = 1; i < lines.length; i++) {
				String[] fields = split(lines[i], '|');
				ChallengeInfo challenge = new ChallengeInfo();
				challenge.challengeId = Integer.parseInt(fields[0]);
				challenge.type = Integer.parseInt(fields[1]);
				challenge.challengerUid = fields[2];
				challenge.levelName = fields[3];
				challenge.title = fields[4];
				challenges.addElement(challenge);
			}
		}
		return challenges;
	}

	public static void removeChallenge(int id) {
		request("remove?uid=" + session.userId + "&id=" + id);
	}
}

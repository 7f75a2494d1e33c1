package unnamed;

/**
 * Where the community server is: its base URL, to which the call is appended.
 */
public class Config {
	public String server;
}

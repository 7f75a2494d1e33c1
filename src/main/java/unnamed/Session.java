package unnamed;

/**
 * The signed-in player.
 */
public class Session {
	public String userId;
}

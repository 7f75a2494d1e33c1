package unnamed;

/**
 * The challenge picked for the screen that shows it.
 */
public class Selection {
	public static ChallengeInfo selectedChallenge;
}

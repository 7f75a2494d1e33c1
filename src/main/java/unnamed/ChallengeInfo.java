package unnamed;

/**
 * One challenge as the community server lists it. Type 0 is a duel, type 5 an open challenge.
 */
public class ChallengeInfo {
	public int challengeId;
	public int type;
	public String challengerUid;
	public String levelName;
	public String title;
}

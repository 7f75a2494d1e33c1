package unnamed;

/**
 * Stand-in for the game's level engine, which plays a level and is not in these sources. It
 * keeps and logs the chosen level, and forgets it when disposed.
 */
public class GameEngine {
	public String level;

	public void select(String levelName) {
		level = levelName;
		GameRoot.engine = this;
		Draw.log("GameEngine: playing " + levelName);
	}

	public void dispose() {
		Draw.log("GameEngine: ended " + level);
		level = null;
	}
}

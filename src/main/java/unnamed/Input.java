package unnamed;

/**
 * Keys and pointer of the current frame, as MIDP game actions (99 is the left soft key), and the
 * screen size.
 */
public class Input {
	public static int pressedKey;
	public static int releasedKey;
	public static int pointerX;
	public static int pointerY;
	public static int screenWidth;
	public static int screenHeight;
}

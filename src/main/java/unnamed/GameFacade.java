/*
 * Static front over GameState: each method forwards its arguments to one GameState method, or
 * reads or writes one GameState field, with no logic of its own. loadStrings always passes "0" as
 * the second argument.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class GameFacade {
	public static void initWith(MIDlet m, Config config){
		GameState.setup(m, config);
	}
	public static void init(MIDlet m){
		GameState.setup(m);
	}
	public static String[] loadStrings(int slot){
		return GameState.loadStrings(slot,"0");
	}
	public static void saveString(String s){
		GameState.saveString(s);
	}
	public static String[] loadRecords(int rs){
		return GameState.loadRecords(rs);
	}
	public static boolean isReady() {
		return GameState.checkReady();
	}
	public static void flushStore() {
		GameState.flush();
	}
	public static void closeStore(){
		GameState.close();
	}
	public static void writeRecord(int name,String var,String value){
		GameState.writeRecord(name,var,value);
	}
	public static void writeInt(int name, int value){
		GameState.writeInt(name,value);
	}
	
	/**
	 * True only while GameState holds a non-null session.
	 */
	public static boolean hasSession(){
		return GameState.session != null;
	}
	public static void setSoundOn(boolean f){
		GameState.soundOn = f;
	}
}

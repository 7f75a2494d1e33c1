/*
 * Worker started by ChallengeScreen.reloadPage after GameState.beginLoad. It refetches the first
 * list's current page, rebuilds that list in place of either list, activates it, then saves the
 * session.
 */
package unnamed;

final class ChallengeRemoveThread extends Thread {
	
	
	private ChallengeScreen task;
	
	ChallengeRemoveThread(ChallengeScreen task) {
		this.task = task;
	}
	
	public final void run() {
		ChallengeScreen.refreshPage(task);
		task.items.removeElement(task.otherChallengeList);
		task.items.removeElement(task.challengeList);
		task.buildChallengeList();
		task.addItem(task.challengeList);
		if(task.otherChallengeList != null) task.otherChallengeList.active = false;
		task.challengeList.active = true;
		task.challengeList.show();
		GameState.saveSession();
	}

}

/*
 * Worker thread for a ChallengeScreen's second list. It fetches that list's current page, then
 * puts a newly built second list in place of whichever list was shown, activates it and shows it.
 */
package unnamed;

final class ChallengeClearThread extends Thread {

	
	private ChallengeScreen task;

	ChallengeClearThread(ChallengeScreen task) {
		this.task = task;
	}

	/**
	 * Same swap as the remove thread. The session is saved last.
	 */
	public final void run() {
		ChallengeScreen.loadOtherChallenges(task);
		task.items.removeElement(task.challengeList);
		task.items.removeElement(task.otherChallengeList);
		task.buildOtherList();
		task.addItem(task.otherChallengeList);
		task.otherChallengeList.active = true;
		if (task.challengeList != null)
			task.challengeList.active = false;
		task.otherChallengeList.show();
		GameState.saveSession();
	}

}

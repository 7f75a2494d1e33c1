package unnamed;

final class ChallengeClearThread extends Thread {

	
	private OtherChallengeTask task;

	ChallengeClearThread(OtherChallengeTask task) {
		this.task = task;
	}

	/**
	 * Same swap as the remove thread, but pendingRemoval is not cleared. The session is saved
	 * last.
	 */
	public final void run() {
		OtherChallengeTask.prepareClear(task);
		task.items.removeElement(task.oldList);
		task.items.removeElement(task.newList);
		task.finishClear();
		task.addItem(task.newList);
		task.newList.active = true;
		if (task.oldList != null)
			task.oldList.active = false;
		task.newList.show();
		GameState.saveSession();
	}

}

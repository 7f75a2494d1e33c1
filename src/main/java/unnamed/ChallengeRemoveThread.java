package unnamed;

final class ChallengeRemoveThread extends Thread {
	
	
	private ChallengeTask task;
	
	ChallengeRemoveThread(ChallengeTask task) {
		this.task = task;
	}
	
	/**
	 * Both lists are removed before newList is added back. Focus then moves to newList, and the
	 * session is saved last.
	 */
	public final void run() {
		task.pendingRemoval = null;
		ChallengeTask.prepareRemove(task);
		task.items.removeElement(task.oldList);
		task.items.removeElement(task.newList);
		ChallengeTask.finishRemove(task);
		task.addItem(task.newList);
		if(task.oldList != null) task.oldList.active = false;
		task.newList.active = true;
		task.newList.show();
		GameState.saveSession();
	}

}

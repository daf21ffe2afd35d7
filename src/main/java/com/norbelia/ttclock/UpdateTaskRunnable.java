/*
 * Runnable that calls checkForUpdate when action is "update" and runDefaultTask otherwise,
 * including when action is null; any exception is printed rather than rethrown.
 */
package com.norbelia.ttclock;

public  class UpdateTaskRunnable implements Runnable {

	 String action;

	 final MainTabHostActivity activity;

	 UpdateTaskRunnable(MainTabHostActivity activity, String action) {
		this.activity = activity;
		this.action = action;
	}

	public void run() {
		try {
			if (action != null && "update".equals(action)) {
				this.activity.checkForUpdate();
			} else {
				this.activity.runDefaultTask();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

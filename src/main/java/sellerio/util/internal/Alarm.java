package sellerio.util.internal;

/**
 * Run a task continuously or at intervals.
 *  
 */
public class Alarm extends Thread {
	/**
	 * Delay in milliseconds between restart() and the alarm firing.
	 */
	long sleepTime = 500; // ms
	AlarmTarget target;
	/**
	 * Absolute time in milliseconds at which the alarm fires; 0 means no alarm is pending.
	 */
	long wakeTime = 0;
	boolean periodic;

	/**
	 * Alarm constructor
	 * @param sleepTime ms,  
	 *
	 */	
	public Alarm(long sleepTime, AlarmTarget target) {
		this(target, sleepTime, null);
	}

	/**
	 * Alarm constructor, sleepTime is set to default which is 500ms
	 *  
	 */
	public Alarm(AlarmTarget target) {
		this(target, 500, null);
	}

	/**
	 * Alarm constructor
	 *  
	 */
	public Alarm(AlarmTarget target, long sleepTime) {
		this(target, sleepTime, null);
	}

	public Alarm(AlarmTarget target, long sleepTime, ThreadGroup grp) {
		super(grp, "alarm");
		this.target = target;
		this.sleepTime = sleepTime;
	}

	/**
	 * Restart the wait if periodic, otherwise clear the pending wake time.
	 *  
	 */
	public synchronized void cancelSleep() {

		if (periodic) {
			restart();
		} else {
			wakeTime = 0;
		}
	}

	public synchronized void restart() {
		// The notify only wakes run() early, since run() rechecks at least every 100 ms anyway.
		boolean notifyMe = (wakeTime == 0);
		wakeTime = System.currentTimeMillis() + sleepTime;

		if (notifyMe)
			notify();
	}

	public synchronized void restart(long time) {
		sleepTime = time;
		restart();
	}

	public synchronized void resumeAlarm() {
		periodic = true;
		restart();
	}

	/**
	 * Thread run method
	 *  
	 */
	public synchronized void run() {
		long lastNotifyTime = 0;

		while (true) {
			try {
				// wait releases the monitor, so the synchronized setters can run while this thread
				// sleeps.
				wait(100);
			} catch (InterruptedException ex) {
				// An interrupt fires the target at once, whatever wakeTime holds.
				target.onAlarm(this);
			}

			if (wakeTime > 0) {

				if (System.currentTimeMillis() >= wakeTime) {
					target.onAlarm(this);

					if (periodic) {
						restart();
					} else
						wakeTime = 0;

				}

			}
		}

	}

	public synchronized void setPeriodic(boolean periodic) {
		this.periodic = periodic;
	}

	public synchronized void setSleepTime(long sleepTime) {
		long oldSleepTime = this.sleepTime;
		this.sleepTime = sleepTime;
		// A shorter interval calls cancelSleep: periodic alarms restart timing from now, one-shot
		// alarms drop their pending wake. A longer one only applies at the next restart.
		if (sleepTime < oldSleepTime)
			cancelSleep();
	}

	public synchronized void suspendAlarm() {
		periodic = false;
		wakeTime = 0;
	}

}

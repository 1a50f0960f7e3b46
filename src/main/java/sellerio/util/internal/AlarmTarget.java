package sellerio.util.internal;

/**
 *  <p>Has to be implemented by anyone who wants to use Alarm.</p>
 *  @see Alarm
 */


public interface AlarmTarget {

	
	/**
	 * Callback used by Alarm.
	 * @param alarm The Alarm object which is pinging ,if interested, 
	 * 			Call restart() on it to ask for another ping
	 */
	public void onAlarm(Alarm alarm);
	
}

package app.payment;

/**
 * One entry of the log: what Logger.log records and prints.
 */
public final class LogRecord {
	private final String level;
	private final int timestamp;
	private final long time;
	private final String sourceClass;
	private final String message;
	private final String error;

	public LogRecord(String level, int timestamp, long time, String sourceClass, String message, String error) {
		this.level = level;
		this.timestamp = timestamp;
		this.time = time;
		this.sourceClass = sourceClass;
		this.message = message;
		this.error = error;
	}

	/**
	 * Prints as "time [timestamp] level sourceClass: message (error)", leaving out the bracketed
	 * error when error is null.
	 */
	public String toString() {
		return this.time + " [" + this.timestamp + "] " + this.level + " " + this.sourceClass + ": "
				+ this.message + (this.error == null ? "" : " (" + this.error + ")");
	}
}

package com.quatevo.leengl.time;

import java.util.Calendar;

/**
 * Stand-in for the engine's time of day: milliseconds since midnight, or empty.
 */
public class TimeOfDay {
	private static final long DAY = 24L * 60 * 60 * 1000;
	private final long millis;

	private TimeOfDay(long millis) {
		this.millis = millis;
	}

	public static TimeOfDay empty() {
		return new TimeOfDay(-1);
	}

	public static TimeOfDay now() {
		Calendar c = Calendar.getInstance();
		return new TimeOfDay(((c.get(Calendar.HOUR_OF_DAY) * 60L + c.get(Calendar.MINUTE)) * 60
				+ c.get(Calendar.SECOND)) * 1000 + c.get(Calendar.MILLISECOND));
	}

	public boolean isEmpty() {
		return millis < 0;
	}

	public long millisOfDay() {
		return millis;
	}

	/** Whether this time lies in the span from start to end, which may cross midnight. */
	public boolean isBetween(TimeOfDay start, TimeOfDay end, boolean inclusive) {
		long s = start.millis, e = end.millis;
		boolean afterStart = inclusive ? millis >= s : millis > s;
		boolean beforeEnd = inclusive ? millis <= e : millis < e;
		return s <= e ? afterStart && beforeEnd : afterStart || beforeEnd;
	}

	/** Milliseconds from start forward to end, across midnight when end is earlier. */
	public static long difference(TimeOfDay end, TimeOfDay start) {
		return ((end.millis - start.millis) % DAY + DAY) % DAY;
	}
}

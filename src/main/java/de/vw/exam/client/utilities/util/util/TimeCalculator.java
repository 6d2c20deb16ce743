package de.vw.exam.client.utilities.util.util;

import java.util.Date;

/**
 * Arithmetic on times of the form "HH:MM:SS:xx": hours, minutes, seconds and hundredths of a
 * second, "00:00:00:00" being zero; the hours are unbounded.
 */
public final class TimeCalculator {

	/**
	 * Private constructor of TimeCalculator.
	 */
	private TimeCalculator() {}

	/**
	 * @param time1 the first time
	 * @param time2 the second time
	 * @return the sum of both times
	 */
	public static String addTimes(String time1, String time2) {
		return format(toHundredths(time1) + toHundredths(time2));
	}

	/**
	 * @param start the start
	 * @param end the end
	 * @return the time from start to end
	 */
	public static String getDuration(Date start, Date end) {
		// Dividing milliseconds by 10 truncates them to hundredths. For example, 61 000 ms gives
		// 6100, which formats as "00:01:01:00".
		return format((end.getTime() - start.getTime()) / 10);
	}

	private static long toHundredths(String time) {
		String[] parts = time.split(":"); //$NON-NLS-1$
		// Needs at least four numeric parts. "--:--:--:--" throws NumberFormatException. For
		// example, "00:01:30:50" gives ((0*60+1)*60+30)*100+50 = 9050.
		return ((Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1])) * 60 + Long.parseLong(parts[2])) * 100
				+ Long.parseLong(parts[3]);
	}

	private static String format(long hundredths) {
		// An hour is 360000 hundredths and a minute is 6000. Hours past 99 widen the first field.
		return String.format("%02d:%02d:%02d:%02d", hundredths / 360000, hundredths / 6000 % 60, //$NON-NLS-1$
				hundredths / 100 % 60, hundredths % 100);
	}
}

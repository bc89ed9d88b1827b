/*
 * Times named sections with one static start time: tickProfile starts a section, and tockProfile
 * stores its elapsed seconds under that name. Sections don't nest, since a later tick replaces the
 * running one. reportArray lists each name once, in first-recorded order, in milliseconds.
 */
package util;

import java.util.LinkedHashMap;

/**
 * Named timings: tickProfile starts one, tockProfile ends the latest and gives its seconds.
 */
public class Ticker {

	private static final LinkedHashMap<String, Float> mProfiles = new LinkedHashMap<String, Float>();
	private static String mCurrentName;
	private static long mStart;

	public static void tickProfile(String name) {
		mCurrentName = name;
		mStart = System.nanoTime();
	}

	public static float tockProfile() {
		float seconds = (System.nanoTime() - mStart) / 1000000000.f;
		mProfiles.put(mCurrentName, seconds);
		return seconds;
	}

	public static String[] reportArray() {
		String[] lines = new String[mProfiles.size()];
		int i = 0;
		for (String name : mProfiles.keySet()) {
			lines[i++] = name + ": " + String.format("%.2f", mProfiles.get(name) * 1000) + " ms";
		}
		return lines;
	}
}

/*
 * Static city ad list; current picks one entry by wall-clock time and returns null when the list
 * is empty.
 */
package zenvonor.advert.board;

import java.util.List;

/**
 * Teksty reklam miejskich. Rotują co 12 s.
 */
public final class CityAds {

	private static final long SECONDS_PER_AD = 12;
	private static List<String> ads = List.of();

	private CityAds() {
	}

	public static void set(List<String> value) {
		ads = value == null ? List.of() : value;
	}

	public static boolean empty() {
		return ads.isEmpty();
	}

	public static String[] current() {
		if (ads.isEmpty()) {
			return null;
		}

		// At 30000 ms with 3 ads: 30 s / 12 = 2, and 2 % 3 = 2, so the third ad shows.
		long slot = (System.currentTimeMillis() / 1000L / SECONDS_PER_AD) % ads.size();
		String[] parts = ads.get((int) slot).split("\\|", -1);

		// A line with no | yields its text plus an empty second field.
		return parts.length < 2 ? new String[] { parts[0], "" } : parts;
	}
}

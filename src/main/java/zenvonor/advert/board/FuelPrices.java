/*
 * Static holder for fuel price lines: set swaps in the list, with null becoming empty, and lines
 * returns it.
 */
package zenvonor.advert.board;

import java.util.List;

/**
 * Przechowuje linie z cenami paliw.
 */
public final class FuelPrices {

	private static List<String> lines = List.of();

	private FuelPrices() {
	}

	public static void set(List<String> value) {
		lines = value == null ? List.of() : value;
	}

	public static List<String> lines() {
		return lines;
	}
}

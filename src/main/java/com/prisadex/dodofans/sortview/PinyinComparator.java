package com.prisadex.dodofans.sortview;

import java.util.Comparator;

/**
 * Orders contacts by their letter: starred ones ("*") first, then "A" to "Z", then "#"; within a
 * letter by the pinyin of the nick.
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		int byLetter = rank(o1.getSortLetters()) - rank(o2.getSortLetters());
		if (byLetter != 0) {
			return byLetter;
		}
		if (o1.getSortLetters() != null && o2.getSortLetters() != null) {
			int c = o1.getSortLetters().compareTo(o2.getSortLetters());
			if (c != 0) {
				return c;
			}
		}
		CharacterParser parser = CharacterParser.getInstance();
		return parser.getSelling(o1.getNick()).toLowerCase()
				.compareTo(parser.getSelling(o2.getNick()).toLowerCase());
	}

	private int rank(String letters) {
		if ("*".equals(letters)) {
			return 0;
		}
		if ("#".equals(letters) || letters == null) {
			return 2;
		}
		return 1;
	}
}

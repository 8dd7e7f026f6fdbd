/*
 * Maps a pattern number from 1 to 25 to a small grid of bytes whose cells are each 1 or 2, and
 * returns null for any other number. Grid sizes differ by pattern, from 2 by 2 up to 5 by 5, and
 * some are not square.
 */
package zalnolio;

public final class PatternTable {
	/**
	 * Each call runs an array initializer, so it returns a newly built array. A caller can change
	 * the cells without affecting later calls. The first index is the row and the second the
	 * column; rows within one grid all have the same length.
	 */
	public static byte[][] getPattern(int pattern){
		switch (pattern){
		// The 3 by 3 cross shape: the middle row and column are 2, and the corners are 1.
		case 1: {
			byte[][] destMatrix = {
						{1, 2, 1},
						{2, 2, 2},
						{1, 2, 1}
						};
				return destMatrix;
		}

		
		// This is the smallest grid, 2 rows of 2 cells, so code that walks a result must not
		// assume a size of 3 or more.
		case 2: {
			byte[][] destMatrix = {
						{1, 2},
						{2, 2},
						};
				return destMatrix;
		}
		case 3: {
			byte[][] destMatrix = {
						{2, 2, 2},
						{2, 2, 1},
						{2, 1, 1}
						};
				return destMatrix;
		}
		// This grid has 3 rows of 4 columns, so getPattern(4).length is 3 while
		// getPattern(4)[0].length is 4. Width and height must be read separately.
		case 4: {
			byte[][] destMatrix = {
						{1, 2, 1, 1},
						{2, 2, 2, 1},
						{1, 2, 1, 1}
						};
				return destMatrix;
		}
		case 5: {
			byte[][] destMatrix = {
						{1, 1, 1, 2},
						{1, 1, 2, 2},
						{1, 1, 1, 2}
						};
				return destMatrix;
		}
		case 6: {
			byte[][] destMatrix = {
						{1, 1, 2, 1},
						{1, 2, 2, 2},
						{1, 1, 2, 1},
						{1, 1, 1, 1}
						};
				return destMatrix;
		}
		// This grid has 4 rows of 5 columns, another non-square case alongside 4, 5 and 11.
		case 7: {
			byte[][] destMatrix = {
						{1, 1, 2, 2, 2},
						{1, 1, 1, 2, 1},
						{1, 2, 1, 1, 1},
						{2, 2, 2, 1, 1}
						};
				return destMatrix;
		}
		case 8: {
			byte[][] destMatrix = {
						{1, 2, 1, 1, 1},
						{2, 2, 2, 1, 2},
						{1, 2, 1, 2, 2},
						{1, 1, 1, 1, 2}
						};
				return destMatrix;
		}
		case 9: {
			byte[][] destMatrix = {
						{2, 2, 1, 1, 1},
						{2, 1, 1, 1, 2},
						{1, 1, 1, 2, 2},
						{1, 2, 1, 1, 2},
						{2, 2, 2, 1, 1}
						};
				return destMatrix;
		}
		case 10: {
			byte[][] destMatrix = {
						{1, 1, 1, 2, 1},
						{1, 1, 2, 2, 2},
						{1, 2, 1, 2, 1},
						{2, 2, 2, 1, 1},
						{1, 2, 1, 1, 1}
						};
				return destMatrix;
		}
		case 11: {
			byte[][] destMatrix = {
						{1, 1, 1, 1},
						{2, 2, 2, 2},
						{1, 1, 1, 1}
						};
				return destMatrix;
		}
		case 12: {
			byte[][] destMatrix = {
						{1, 2, 1, 2, 2},
						{2, 2, 2, 1, 2},
						{1, 2, 1, 1, 1},
						{2, 1, 1, 1, 2},
						{2, 2, 1, 2, 2}
						};
				return destMatrix;
		}
		// This grid reads the same when flipped left to right or top to bottom, as do patterns 16
		// and 23.
		case 13: {
			byte[][] destMatrix = {
						{2, 2, 1, 2, 2},
						{2, 1, 2, 1, 2},
						{1, 2, 2, 2, 1},
						{2, 1, 2, 1, 2},
						{2, 2, 1, 2, 2}
						};
				return destMatrix;
		}
		case 14: {
			byte[][] destMatrix = {
						{2, 2, 2, 2, 2},
						{2, 2, 1, 2, 2},
						{2, 2, 2, 2, 2},
						{1, 1, 2, 1, 1},
						{1, 1, 1, 1, 1}
						};
				return destMatrix;
		}
		case 15: {
			byte[][] destMatrix = {
						{1, 2, 2, 1},
						{2, 2, 2, 2},
						{2, 2, 2, 2},
						{1, 2, 2, 1},
						};
				return destMatrix;
		}
		case 16: {
			byte[][] destMatrix = {
						{1, 2, 2, 2, 1},
						{2, 1, 2, 1, 2},
						{2, 2, 1, 2, 2},
						{2, 1, 2, 1, 2},
						{1, 2, 2, 2, 1}
						};
				return destMatrix;
		}
		case 17: {
			byte[][] destMatrix = {
						{1, 2, 2, 2, 2},
						{2, 2, 2, 2, 1},
						{2, 2, 1, 1, 2},
						{2, 2, 1, 2, 2},
						{2, 1, 1, 1, 2}
						};
				return destMatrix;
		}
		case 18: {
			byte[][] destMatrix = {
						{1, 2, 2, 2, 1},
						{2, 1, 1, 1, 1},
						{2, 1, 2, 1, 1},
						{2, 1, 1, 2, 1},
						{1, 1, 1, 2, 1}
						};
				return destMatrix;
		}
		case 19: {
			byte[][] destMatrix = {
						{1, 1, 2, 2, 2},
						{1, 1, 2, 2, 1},
						{1, 2, 2, 2, 1},
						{1, 2, 2, 1, 1},
						{2, 2, 2, 1, 1}
						};
				return destMatrix;
		}
		case 20: {
			byte[][] destMatrix = {
						{2, 2, 2, 1, 2},
						{1, 2, 1, 2, 2},
						{2, 1, 1, 1, 2},
						{2, 2, 1, 2, 1},
						{2, 1, 2, 2, 2}
						};
				return destMatrix;
		}
		case 21: {
			byte[][] destMatrix = {
						{1, 1, 2, 1, 1},
						{1, 2, 2, 2, 1},
						{2, 1, 2, 1, 2},
						{2, 2, 1, 2, 2},
						{2, 1, 1, 1, 2}
						};
				return destMatrix;
		}
		case 22: {
			byte[][] destMatrix = {
						{1, 2, 2, 1, 2},
						{1, 1, 2, 1, 2},
						{1, 1, 1, 1, 1},
						{2, 1, 2, 1, 1},
						{2, 1, 2, 2, 1}
						};
				return destMatrix;
		}
		case 23: {
			byte[][] destMatrix = {
						{2, 2, 1, 2, 2},
						{1, 2, 1, 2, 1},
						{1, 1, 1, 1, 1},
						{1, 2, 1, 2, 1},
						{2, 2, 1, 2, 2}
						};
				return destMatrix;
		}
		case 24: {
			byte[][] destMatrix = {
						{1, 2, 1, 1, 1},
						{2, 1, 2, 1, 1},
						{2, 2, 2, 2, 2},
						{1, 1, 2, 1, 2},
						{1, 1, 1, 2, 1}
						};
				return destMatrix;
		}
		case 25: {
			byte[][] destMatrix = {
						{2, 2, 1, 1, 1},
						{2, 1, 1, 2, 1},
						{1, 2, 2, 2, 2},
						{2, 2, 2, 2, 1},
						{1, 2, 1, 1, 1}
						};
				return destMatrix;
		}
		// Zero, negative numbers and anything above 25 reach this branch, so callers must check
		// for null before indexing.
		default:
				return null;
		}
	}
}

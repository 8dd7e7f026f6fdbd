/*
 * Maps a level number from 1 to 25 to a fixed rectangular grid of bytes whose cells each hold a
 * value from 1 to 4. One static method switches on the level, builds the matching grid from an
 * array initializer and returns it, and any other level yields null. Nothing is cached or stored
 * between calls, so the class holds no state and needs no set-up or call order.
 */
package zalnolio;

public final class BlockLayoutsA
{
	/**
	 * The grid comes back as rows of cells: layout.length is the row count and layout[r].length
	 * the column count, and within one level every row has the same length. Callers must check for
	 * null, which is returned for level 0, for negative levels and for anything above 25.
	 */
	public static byte[][] getLayout(int level)
	{
		switch(level)
		{
			case 1:
			{
				// Each case runs its own initializer, so every call builds a new array; a caller
				// that edits cells of the returned grid does not change what the next call
				// returns.
				byte[][] tempLayout = {{3, 4, 3},
					       {4, 4, 4},
					       {3, 4, 3}};
				
				return tempLayout;
			}
			case 2:
			{
				// Level 2 is smaller than level 1, so grid size does not grow strictly with the
				// level; size any use from the returned array rather than from the level number.
				byte[][] tempLayout = {{4, 3},
					       {3, 3}};
				
				return tempLayout;
			}
			case 3:
			{
				byte[][] tempLayout = {{3, 3, 1},
					       {1, 1, 3}};
				
				return tempLayout;
			}
			case 4:
			{
				byte[][] tempLayout = {{4, 2, 4},
					       {3, 2, 3}};
				
				return tempLayout;
			}
			case 5:
			{
				byte[][] tempLayout = {{3, 2, 1},
					       {3, 2, 1}};
				
				return tempLayout;
			}
			case 6:
			{
				byte[][] tempLayout = {{3, 1, 3},
					       {1, 3, 1},
					       {3, 1, 3}};
				
				return tempLayout;
			}
			case 7:
			{
				byte[][] tempLayout = {{1, 1, 1},
					       {4, 1, 1},
					       {1, 1, 1}};
				
				return tempLayout;
			}
			case 8:
			{
				byte[][] tempLayout = {{4, 4, 4},
					       {4, 1, 4},
					       {1, 4, 4}};
				
				return tempLayout;
			}
			case 9:
			{
				// Level 9 traced: this grid has 3 rows of 4, so layout.length is 3,
				// layout[0].length is 4 and layout[0][3] is 3.
				byte[][] tempLayout = {{2, 2, 2, 3},
					       {2, 2, 2, 2},
					       {2, 2, 2, 3}};
				
				return tempLayout;
			}
			case 10:
			{
				byte[][] tempLayout = {{1, 3, 3, 1},
					       {3, 1, 1, 3},
					       {1, 3, 3, 1}};
				
				return tempLayout;
			}
			case 11:
			{
				byte[][] tempLayout = {{2, 2, 4, 1},
					       {1, 2, 3, 3},
					       {3, 3, 1, 1}};
				
				return tempLayout;
			}
			case 12:
			{
				byte[][] tempLayout = {{1, 4, 4, 4},
					       {1, 2, 1, 3},
					       {1, 3, 4, 3},
					       {2, 2, 2, 3}};
				
				return tempLayout;
			}
			case 13:
			{
				byte[][] tempLayout = {{4, 4, 3, 2},
					       {2, 1, 1, 1},
					       {4, 4, 3, 2},
					       {2, 4, 2, 2}};
				
				return tempLayout;
			}
			case 14:
			{
				byte[][] tempLayout = {{2, 1, 2, 4},
					       {1, 1, 1, 4},
					       {1, 3, 4, 2},
					       {1, 1, 4, 2}};
				
				return tempLayout;
			}
			case 15:
			{
				// From level 15 the grids have 4 rows of 5 columns.
				byte[][] tempLayout = {{1, 2, 2, 2, 1},
					       {1, 4, 2, 4, 1},
					       {4, 1, 3, 1, 4},
					       {2, 4, 1, 4, 2}};
				
				return tempLayout;
			}
			case 16:
			{
				byte[][] tempLayout = {{2, 1, 1, 2, 2},
					       {1, 3, 4, 4, 1},
					       {1, 4, 3, 4, 4},
					       {2, 1, 2, 1, 1}};
				
				return tempLayout;
			}
			case 17:
			{
				byte[][] tempLayout = {{2, 2, 4, 3, 2},
					       {4, 4, 1, 1, 1},
					       {2, 3, 2, 1, 2},
					       {1, 1, 1, 2, 2}};
				
				return tempLayout;
			}
			case 18:
			{
				byte[][] tempLayout = {{2, 2, 4, 2, 2},
					       {4, 4, 4, 4, 4},
					       {3, 4, 4, 4, 3},
					       {3, 1, 4, 1, 3}};
				
				return tempLayout;
			}
			case 19:
			{
				// From level 19 onwards every grid is 5 by 5, the largest size this method
				// returns, so any fixed-size store filled from these grids needs at least 5 rows
				// of 5.
				byte[][] tempLayout = {{4, 4, 4, 1, 1},
					       {1, 1, 1, 3, 1},
					       {1, 2, 4, 3, 2},
					       {4, 1, 1, 2, 4},
					       {4, 1, 1, 1, 4}};
				
				return tempLayout;
			}
			case 20:
			{
				byte[][] tempLayout = {{2, 2, 1, 1, 1},
					       {2, 1, 4, 4, 2},
					       {1, 3, 2, 3, 1},
					       {2, 1, 4, 4, 2},
					       {2, 2, 1, 1, 1}};
				
				return tempLayout;
			}
			case 21:
			{
				byte[][] tempLayout = {{3, 1, 1, 1, 3},
					       {3, 4, 1, 4, 3},
					       {4, 2, 4, 4, 4},
					       {1, 3, 4, 2, 3},
					       {1, 1, 3, 4, 2}};			

				return tempLayout;
			}
			case 22:
			{
				byte[][] tempLayout = {{3, 3, 1, 4, 4},
					       {4, 1, 2, 2, 4},
					       {4, 4, 3, 4, 3},
					       {4, 4, 1, 4, 3},
					       {3, 3, 4, 4, 3}};				
				return tempLayout;
			}
			case 23:
			{
				byte[][] tempLayout = {{2, 3, 2, 3, 2},
					       {2, 1, 4, 1, 2},
					       {2, 1, 3, 1, 2},
					       {3, 2, 4, 2, 3},
					       {3, 3, 2, 3, 3}};

				return tempLayout;
			}
			case 24:
			{
				byte[][] tempLayout = {{2, 4, 3, 1, 1},
					       {3, 2, 4, 3, 1},
					       {4, 4, 4, 2, 4},
					       {3, 4, 1, 4, 3},
					       {3, 1, 1, 1, 3}};
				return tempLayout;
			}
			case 25:
			{
				byte[][] tempLayout = {{2, 4, 3, 3, 3},
					       {4, 4, 4, 4, 3},
					       {2, 4, 1, 4, 4},
					       {2, 4, 4, 1, 3},
					       {2, 2, 4, 3, 3}};
				return tempLayout;
			}
		}
		// This line is reached only when no case matches, because there is no default branch; an
		// out-of-range level therefore gives null instead of throwing.
		return null;
	}
}

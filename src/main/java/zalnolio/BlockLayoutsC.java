/*
 * Maps a level number from 1 to 25 to a fixed rectangular grid of bytes whose cells hold only the
 * values 1 and 2. One static method switches on the level, builds that case's grid with an array
 * initializer and returns it, and unmatched levels give null. No fields are kept, so each call
 * stands alone.
 */
package zalnolio;

public final class BlockLayoutsC
{
	/**
	 * Rows form the outer index and every row of a level's grid has the same length, so
	 * layout[0].length gives the column count for all rows. Each call returns a newly built array,
	 * so changes made by one caller are not seen by later calls.
	 */
	public static byte[][] getLayout(int level)
	{
		switch(level)
		{
			case 1:
			{
				byte[][] tempLayout = {{2, 1, 2},
					       {1, 1, 1},
					       {2, 1, 2}};
				return tempLayout;
			}
			case 2:
			{
				// Levels 2 and 3 are 2 by 2, smaller than level 1's 3 by 3 grid.
				byte[][] tempLayout = {{2, 1},
					       {1, 1}};
				return tempLayout;
			}
			case 3:
			{
				byte[][] tempLayout = {{2, 1},
					       {1, 2}};
				return tempLayout;
			}
			case 4:
			{
				byte[][] tempLayout = {{2, 1, 2},
					       {2, 1, 2}};
				return tempLayout;
			}
			case 5:
			{
				byte[][] tempLayout = {{2, 1, 2},
					       {2, 1, 2},
					       {2, 2, 1}};
				return tempLayout;
			}
			case 6:
			{
				byte[][] tempLayout = {{2, 2, 2},
					       {1, 2, 1},
					       {2, 2, 2}};
				return tempLayout;
			}
			case 7:
			{
				byte[][] tempLayout = {{1, 2, 1},
					       {2, 1, 2},
					       {1, 2, 1}};
				return tempLayout;
			}
			case 8:
			{
				byte[][] tempLayout = {{2, 1, 2},
					       {2, 2, 2},
					       {1, 2, 1}};
				return tempLayout;
			}
			case 9:
			{
				byte[][] tempLayout = {{2, 1, 1},
					       {1, 1, 2},
					       {2, 2, 1}};
				return tempLayout;
			}
			case 10:
			{
				byte[][] tempLayout = {{2, 2, 1, 1},
					       {2, 2, 1, 1},
					       {2, 1, 1, 1}};
				return tempLayout;
			}
			case 11:
			{
				byte[][] tempLayout = {{2, 1, 1, 2},
					       {2, 1, 2, 1},
					       {1, 1, 1, 1}};
				return tempLayout;
			}
			case 12:
			{
				byte[][] tempLayout = {{1, 1, 2, 2},
					       {2, 1, 1, 2},
					       {1, 1, 1, 1}};
				return tempLayout;
			}
			case 13:
			{
				// Levels 13 and 14 are already 5 by 5, larger than level 15's 4 by 4 and the 4 by
				// 5 grids of levels 16 to 18, so grid size here does not rise with the level.
				byte[][] tempLayout = {{2, 2, 1, 1, 1},
					       {2, 1, 2, 1, 1},
					       {1, 2, 2, 2, 1},
					       {1, 1, 2, 1, 2},
					       {1, 1, 1, 2, 2}};
				return tempLayout;
			}
			case 14:
			{
				byte[][] tempLayout = {{2, 1, 2, 2, 2},
					       {2, 2, 1, 2, 1},
					       {2, 1, 1, 1, 2},
					       {1, 2, 1, 2, 2},
					       {2, 2, 2, 1, 2}};

				return tempLayout;
			}
			case 15:
			{
				byte[][] tempLayout = {{2, 2, 1, 2},
					       {1, 1, 1, 1},
					       {1, 1, 2, 2},
					       {1, 1, 1, 1}};
				return tempLayout;
			}
			case 16:
			{
				byte[][] tempLayout = {{2, 2, 2, 2, 1},
					       {1, 1, 2, 2, 2},
					       {2, 2, 2, 1, 1},
					       {1, 2, 2, 2, 2}};
				return tempLayout;
			}
			case 17:
			{
				byte[][] tempLayout = {{1, 1, 1, 1, 2},
					       {1, 1, 1, 2, 1},
					       {1, 2, 1, 1, 1},
					       {2, 1, 1, 1, 1}};
				return tempLayout;
			}
			case 18:
			{
				byte[][] tempLayout = {{1, 2, 1, 2, 2},
					       {1, 1, 1, 2, 2},
					       {2, 2, 2, 2, 1},
					       {1, 2, 1, 2, 1}};
				return tempLayout;
			}
			case 19:
			{
				byte[][] tempLayout = {{2, 2, 1, 2, 1},
					       {2, 1, 2, 2, 2},
					       {1, 2, 1, 2, 1},
					       {2, 2, 2, 1, 2},
					       {1, 2, 1, 2, 2}};
				return tempLayout;
			}
			case 20:
			{
				// Level 20 traced: rows 0, 2 and 4 are all {1, 1, 2, 1, 1}, so layout[4][2] is 2,
				// while layout[1][2] is 1.
				byte[][] tempLayout = {{1, 1, 2, 1, 1},
					       {2, 2, 1, 2, 2},
					       {1, 1, 2, 1, 1},
					       {2, 2, 1, 2, 2},
					       {1, 1, 2, 1, 1}};
				return tempLayout;
			}
			case 21:
			{
				byte[][] tempLayout = {{1, 2, 2, 1, 2},
					       {2, 2, 2, 1, 2},
					       {1, 2, 1, 1, 1},
					       {2, 1, 1, 2, 2},
					       {2, 2, 1, 2, 1}};
				return tempLayout;
			}
			case 22:
			{
				byte[][] tempLayout = {{2, 1, 2, 1, 2},
					       {2, 1, 2, 1, 2},
					       {1, 2, 1, 2, 1},
					       {2, 1, 2, 1, 2},
					       {2, 1, 2, 1, 2}};
				return tempLayout;
			}
			case 23:
			{
				byte[][] tempLayout = {{2, 1, 2, 1, 2},
					       {1, 1, 1, 1, 1},
					       {2, 1, 2, 1, 2},
					       {1, 1, 1, 1, 1},
					       {2, 1, 2, 1, 2}};
				return tempLayout;
			}
			case 24:
			{
				byte[][] tempLayout = {{2, 1, 1, 2, 1},
					       {2, 2, 2, 2, 2},
					       {2, 1, 1, 2, 1},
					       {1, 2, 1, 1, 2},
					       {2, 2, 2, 2, 2}};
				return tempLayout;
			}
			case 25:
			{
				byte[][] tempLayout = {{1, 1, 2, 2, 2},
					       {1, 2, 1, 1, 1},
					       {1, 2, 1, 2, 1},
					       {2, 2, 1, 1, 2},
					       {2, 2, 1, 1, 2}};
				return tempLayout;
			}
		}
		// This line is reached only for levels outside 1 to 25, because the switch has no default
		// branch; callers get null rather than an exception and must test for it.
		return null;
	}
}

/*
 * Maps a level number from 1 to 25 to a fixed rectangular grid of bytes whose cells hold values
 * from 1 to 4, with 4 appearing only in level 1. One static method switches on the level and
 * returns a grid built by that case's array initializer, and any other level gives null. The class
 * keeps no fields, so calls are independent and may come in any order.
 */
package zalnolio;

public final class BlockLayoutsB
{
	/**
	 * Rows are the outer index, so layout[r][c] reads row r, column c, and within one level every
	 * row has the same length. Because each case evaluates its initializer anew, every call
	 * returns a new array that the caller may change freely.
	 */
	public static byte[][] getLayout(int level)
	{
		switch(level)
		{
			case 1:
			{
				// Level 1 is the only grid here that holds a 4; every later level uses just 1, 2
				// and 3, so code handling cell values must still cover 4 for the first level.
				byte[][] tempLayout = {{1, 4, 1},
					       {4, 4, 4},
					       {1, 4, 1}};
				
				return tempLayout;
			}
			case 2:
			{
				// Levels 2 and 3 are 2 by 2, smaller than level 1's 3 by 3, so size cannot be
				// inferred from the level number.
				byte[][] tempLayout = {{2, 1},
					       {1, 3}};
				
				return tempLayout;
			}
			case 3:
			{
				byte[][] tempLayout = {{3, 2},
					       {3, 2}};
				return tempLayout;
			}
			case 4:
			{
				byte[][] tempLayout = {{2, 1, 1},
					       {1, 2, 3}};
				return tempLayout;
			}
			case 5:
			{
				byte[][] tempLayout = {{3, 2, 3},
					       {3, 3, 3}};
				return tempLayout;
			}
			case 6:
			{
				byte[][] tempLayout = {{1, 1, 3},
					       {1, 3, 3},
					       {2, 2, 3}};
				return tempLayout;
			}
			case 7:
			{
				byte[][] tempLayout = {{2, 1, 2},
					       {2, 1, 2},
					       {3, 2, 3}};
				return tempLayout;
			}
			case 8:
			{
				byte[][] tempLayout = {{3, 2, 2},
					       {3, 1, 1},
					       {1, 2, 2}};
				return tempLayout;
			}
			case 9:
			{
				byte[][] tempLayout = {{3, 1, 3},
					       {1, 3, 1},
					       {3, 1, 3}};
				return tempLayout;
			}
			case 10:
			{
				// Level 10 traced: 3 rows of 4, so layout[1][1] is 3 and layout[2][3] is 1.
				byte[][] tempLayout = {{1, 2, 2, 2},
					       {2, 3, 3, 1},
					       {2, 3, 1, 1}};
				return tempLayout;
			}
			case 11:
			{
				byte[][] tempLayout = {{2, 3, 3, 1},
					       {3, 2, 1, 3},
					       {3, 1, 3, 3}};
				return tempLayout;
			}
			case 12:
			{
				byte[][] tempLayout = {{1, 1, 2, 3},
					       {2, 1, 3, 3},
					       {2, 3, 3, 3}};
				return tempLayout;
			}
			case 13:
			{
				byte[][] tempLayout = {{2, 3, 3, 2},
					       {3, 3, 3, 3},
					       {1, 1, 1, 1},
					       {2, 1, 1, 2}};
				return tempLayout;
			}
			case 14:
			{
				byte[][] tempLayout = {{1, 1, 1, 1},
					       {2, 1, 1, 3},
					       {2, 1, 3, 3},
					       {1, 3, 3, 3}};
				return tempLayout;
			}
			case 15:
			{
				byte[][] tempLayout = {{2, 1, 3, 3},
					       {2, 1, 3, 3},
					       {1, 3, 2, 2},
					       {3, 2, 1, 1}};
				return tempLayout;
			}
			case 16:
			{
				byte[][] tempLayout = {{3, 1, 3, 1, 3},
					       {1, 1, 3, 1, 1},
					       {3, 2, 1, 2, 3},
					       {3, 3, 1, 3, 3}};
				return tempLayout;						       
			}
			case 17:
			{
				byte[][] tempLayout = {{1, 1, 1, 3, 3},
					       {3, 3, 3, 1, 3},
					       {2, 2, 3, 1, 1},
					       {3, 2, 3, 1, 3}};
				return tempLayout;
			}
			case 18:
			{
				// Level 18 holds the same cell values as level 17, though each call still returns
				// a separate array.
				byte[][] tempLayout = {{1, 1, 1, 3, 3},
					       {3, 3, 3, 1, 3},
					       {2, 2, 3, 1, 1},
					       {3, 2, 3, 1, 3}};
				return tempLayout;						       
			}
			case 19:
			{
				// From level 19 onwards every grid is 5 by 5, the largest this method returns.
				byte[][] tempLayout = {{1, 1, 3, 3, 3},
					       {1, 1, 1, 3, 1},
					       {1, 1, 1, 3, 1},
					       {1, 3, 3, 1, 3},
					       {3, 3, 1, 1, 2}};
				return tempLayout;						       
			}
			case 20:
			{
				byte[][] tempLayout = {{1, 1, 1, 3, 3},
					       {1, 2, 1, 1, 3},
					       {1, 1, 2, 1, 3},
					       {3, 1, 1, 1, 1},
					       {3, 3, 3, 1, 2}};
				return tempLayout;					       
			}
			case 21:
			{
				byte[][] tempLayout = {{1, 3, 3, 3, 3},
					       {1, 3, 3, 1, 3},
					       {3, 2, 3, 1, 1},
					       {3, 2, 2, 1, 1},
					       {3, 2, 2, 3, 1}};
				return tempLayout;					       
			}
			case 22:
			{
				byte[][] tempLayout = {{1, 2, 2, 1, 3},
					       {1, 1, 1, 2, 2},
					       {1, 2, 2, 1, 2},
					       {2, 2, 2, 1, 1},
					       {2, 2, 2, 2, 1}};
				return tempLayout;						       
			}
			case 23:
			{
				byte[][] tempLayout = {{2, 2, 3, 1, 1},
					       {3, 2, 3, 1, 3},
					       {3, 3, 3, 3, 3},
					       {3, 1, 3, 2, 3},
					       {1, 1, 3, 2, 2}};
				return tempLayout;						       
			}
			case 24:
			{
				byte[][] tempLayout = {{1, 1, 1, 2, 1},
					       {1, 1, 3, 1, 2},
					       {2, 3, 3, 3, 2},
					       {2, 1, 3, 1, 1},
					       {1, 2, 1, 1, 1}};
				return tempLayout;						       
			}
			case 25:
			{
				byte[][] tempLayout = {{1, 2, 1, 2, 2},
					       {2, 2, 1, 1, 2},
					       {1, 1, 1, 3, 1},
					       {2, 1, 3, 3, 3},
					       {2, 1, 3, 3, 1}};
				return tempLayout;						       
			}
		}
		// This line is reached only when the switch matches no case, for example level 0, a
		// negative level or level 26; callers that index the result without a null check will fail
		// there.
		return null;
	}

}

/*
 * Returns random integers within an inclusive range by drawing 7 bits from Random, values 0 to
 * 127, until one fits.
 */
package zalnolio;

import java.util.Random;

final class BoundedRandom extends Random {

    public BoundedRandom(GameCanvas canvas){
    }    

    // the result lies in minValue..maxValue
    public final int nextInRange(int minValue, int maxValue) {
        int randNum = super.next(7);
        while (randNum < minValue || randNum > maxValue){
            randNum = super.next(7);
        }
        return randNum;
    }

}

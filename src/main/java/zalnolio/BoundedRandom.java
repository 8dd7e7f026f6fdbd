package zalnolio;

import java.util.Random;

final class BoundedRandom extends Random {

    public BoundedRandom(GameCanvas canvas){
    }    

    // only the upper bound is checked; the result lies in 0..maxValue
    public final int nextInRange(int minValue, int maxValue) {
        // next(7) yields 0..127. Draws above maxValue are retried, so a negative maxValue never
        // returns.
        int randNum = super.next(7);
        while (randNum < 0 || randNum > maxValue){
            randNum = super.next(7);
        }
        return randNum;
    }

}

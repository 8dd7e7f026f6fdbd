/*
 * Keeps game progress in the record store: the constructor reads record 1 into stars, flags and
 * bestMoves, or writes a zeroed record when the store is empty, and save rewrites the record from
 * the current arrays. serialize and deserialize use the same field order, so changing one layout
 * means changing the other.
 */
package zalnolio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Progress is kept in the "ColorFree" record store as the single record 1: 5 star counts, 4 flags
 * and a 4×25 table of best move counts.
 */
final class SaveData {

    /**
     * Indexed by the selected room; LevelSelect treats an entry as the highest unlocked 0-based
     * level index for that room.
     */
    int[] stars;
    /**
     * Loop counter kept as a field and shared by serialize, clearData and the bestMoves loop of
     * deserialize.
     */
    private int index;
    private int rows = 4;
    private int columns = 25;
    boolean[] flags;
    int[][] bestMoves;
    private boolean newRecord;

    SaveData() {
        stars = new int[5];
        flags = new boolean[4];
        bestMoves = new int [rows][columns];
        try {
            
                RecordStore rs = RecordStore.openRecordStore("ColorFree", true);

                // A read error leaves the arrays partly filled, with zeros wherever nothing was
                // read, because deserialize swallows it.
                if(rs.getNumRecords() > 0){
                    deserialize(rs.getRecord(1));

                    rs.closeRecordStore();                    
                }
                else{                    
                    rs.closeRecordStore();
                    // An empty store is zeroed and saved at once, so later runs find record 1.
                    clearData();
                    saveRecord(true);
                }
        } catch (Exception e){}
    }

    /**
     * Serializes the stars, flags and best move counts.
     *
     * @return a serialized version to use as recordstore data
     */
    private byte[] serialize() {
        byte[] rawData = null;
        ByteArrayOutputStream byteStream = null;
        DataOutputStream dataStream = null;

        try {
            byteStream = new ByteArrayOutputStream();
            dataStream = new DataOutputStream(byteStream);
            for (index = 0; index < stars.length; index++){
                dataStream.writeInt(stars[index]);
            }

            for (index = 0; index < flags.length; index++){
                dataStream.writeBoolean(flags[index]);
            }
            
            for (index = 0; index < rows; index++){
                for (int iIndex = 0; iIndex < columns; iIndex++){
                    dataStream.writeInt(bestMoves[index][iIndex]);
                }
            }

            // Size: 5 ints, 4 booleans and 100 ints make 20 + 4 + 400 = 424 bytes.
            rawData = byteStream.toByteArray();
            
        } catch (Exception e) {
        } finally {
            try {
                dataStream.close();
            } catch (Exception e) {
            }

            try {
                byteStream.close();
            } catch (Exception e) {
            }
        }
        // Null when writing failed; saveRecord then fails inside its inner catch and stores
        // nothing.
        return rawData;
    }

    private void deserialize(byte[] rawData) {

        DataInputStream inputStream = null;
        try {
            inputStream = new DataInputStream(new ByteArrayInputStream(rawData));

            for (int index = 0; index < stars.length; index++) {
                stars[index] = inputStream.readInt();
            }

            for (int index = 0; index < flags.length; index++) {
                flags[index] = inputStream.readBoolean();
            }
            
            for (index = 0; index < rows; index++){
                for (int iIndex = 0; iIndex < columns; iIndex++){
                    bestMoves[index][iIndex] = inputStream.readInt();
                }
            }

        } catch (Exception e) {
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Saves the whole data to the record store.
     */
    public final void save() {
        saveRecord(true);
    }

    public final void saveRecord(boolean compress) {

        try {
            RecordStore rs = RecordStore.openRecordStore("ColorFree", true);

            // An empty store gets a new record, which as the first in the store has id 1;
            // otherwise record 1 is overwritten.
            if(rs.getNumRecords() <= 0){
                newRecord = true;
            }
            else{
                newRecord = false;
            }
            byte[] rawData = serialize();

            try {
                if (newRecord) {
                    rs.addRecord(rawData, 0, rawData.length);
                } else {
                    rs.setRecord(1, rawData, 0, rawData.length);
                }

            } catch (RecordStoreNotFoundException e) {
            } catch (Exception e) {
            }
            // The inner catch lets the store be closed even when the write fails.
            rs.closeRecordStore();
            
        } catch (Exception e) {
        }
    }

    /**
     * Resets every field to 0 or false; the constructor calls it before the first save.
     */
    private void clearData() {


        for (index = 0; index < stars.length; index++) {
            stars[index] = 0;
        }

        for (int index = 0; index < flags.length; index++) {
            flags[index] = false;
        }

        for (index = 0; index < rows; index++){
            for (int i = 0; i < columns; i++){
                bestMoves[index][i] = 0;
            }
        }

    }
}

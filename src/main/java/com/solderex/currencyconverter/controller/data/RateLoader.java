package com.solderex.currencyconverter.controller.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solderex.currencyconverter.model.Rate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Parses comma-separated quote lines into Rate rows. It is used both for the bundled asset and for
 * downloaded updates.
 */
public class RateLoader {

    private static final String FILENAME_RESULT = "result.txt";
    private static final String DEFAULT_VALUE = "0.0000";

    private SQLiteDatabase db;
    private Context context;

    /**
     * Constructor keeps the context and the database used to load the predefined rates.
     *
     * @param context   of the application
     * @param db        of the application
     */
    public RateLoader(Context context, SQLiteDatabase db) {

        this.context = context;
        this.db = db;
    }

    /**
     * Starts transaction and gets predefined rates from the assets.
     *
     * @return true on success
     */
    public boolean populate() {

        boolean result = true;

        BufferedReader br = null;
        // The whole load runs in one transaction. Any exception leaves it unmarked, so
        // endTransaction rolls back every row written so far and the method returns false.
        db.beginTransaction();
        try {

            br = new BufferedReader(new InputStreamReader(context.getAssets().open(FILENAME_RESULT)));
            RateLoader.populate(db, br, 1);
            db.setTransactionSuccessful();

        } catch (Exception e) {

            result = false;
        } finally {

            // This runs even when the asset could not be opened, in which case br is still null.
            db.endTransaction();
            if (br != null) {

                try{br.close();}catch (IOException e){/*IGNORE*/}
            }
        }

        return result;
    }

    /**
     * Populates the database with a list of rates.
     *
     * @param db        of the application
     * @param br        reader with input data
     * @param mode      persist - 1, modify - 2
     * @throws IOException
     */
    static void populate(SQLiteDatabase db, BufferedReader br, int mode) throws IOException {

        String str;
        String[] parts;
        // One Rate instance is reused for every line. reset clears it first so values from the
        // previous line do not carry over.
        Rate rate = new Rate();
        int n = RateUpdater.tags.length;

        while ((str = br.readLine()) != null) {

            parts = str.replace("\"", "").split(",");
            // A line is used only if it has exactly one field per entry in RateUpdater.tags (12)
            // and its first field is 8 characters long once quotes are stripped. Other lines are
            // skipped silently.
            if (parts.length == n && parts[0].length() == 8) {

                rate.reset();
                // Characters 3 to 5 of the symbol become the pair, e.g. "USDEUR=X" gives "EUR".
                rate.setPair(parts[0].substring(3, 6));

                // Lines whose price is not numeric are skipped entirely.
                if (isDouble(parts[1])) {

                    rate.setPrice(parts[1]);
                    rate.setAsk(parts[2]);
                    rate.setBid(parts[3]);
                    rate.setOpen(parts[4]);

                    if (isDouble(parts[5])) {

                        rate.setClose(parts[5]);
                    } else {

                        // A non-numeric close falls back to the price.
                        rate.setClose(parts[1]);
                    }

                    rate.setChange(parts[6]);
                    rate.setPercent(parts[7]);
                    rate.setHigh(parts[8]);
                    rate.setLow(parts[9]);
                    rate.setDate(parts[10]);
                    rate.setTime(parts[11]);

                    // Any other mode parses the line but writes nothing.
                    if (mode == 1) { //persist

                        rate.persist(db);
                    } else if (mode == 2) { //modify

                        rate.modify(db);
                    }
                }
            }
        }
    }

    /**
     * True when Double.parseDouble accepts the string, which includes forms such as "NaN" or
     * "1e3".
     */
    private static boolean isDouble(String s) {

        boolean result = false;

        try {

            Double.parseDouble(s);
            result = true;
        } catch (NumberFormatException e) {

            result = false;
        }

        return result;
    }
}

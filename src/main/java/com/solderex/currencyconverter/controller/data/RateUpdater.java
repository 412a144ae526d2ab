/*
 * Builds a quotes request for a set of currency codes, downloads the CSV answer through the
 * Downloader, and passes it to RateLoader.populate in mode 2, so each valid line ends in a
 * Rate.modify call. The tags array fixes both the columns requested and the exact column count the
 * parser accepts. All database writes for one download share a single transaction, taken while
 * holding DbHelper.accessMutex.
 */
package com.solderex.currencyconverter.controller.data;

import android.database.sqlite.SQLiteDatabase;

import com.solderex.currencyconverter.common.Util;
import com.solderex.currencyconverter.model.DbHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

public class RateUpdater {

    /**
     * Field codes sent in this order; RateLoader.populate keeps only lines with exactly
     * tags.length (12) fields and reads them by position, so adding, removing or reordering a tag
     * shifts which column reaches which Rate setter.
     */
    public static final String[] tags = {"s", "l1", "a",
            "b", "o", "p", "c1",
            "p2", "h", "g", "d1", "t1"};

    private static final String URL = "http://finance.yahoo.com/d/quotes.csv?e=.csv&f=";

    private Downloader downloader;
    private SQLiteDatabase db;

    public RateUpdater(SQLiteDatabase db, Downloader downloader) {

        this.db = db;
        this.downloader = downloader;
    }

    public static String getUrl(String... pairs) {

        StringBuilder sb = new StringBuilder(Util.endpoint(URL));
        for (String tag : tags) {

            sb.append(tag);
        }

        // pairs[0] is read unguarded, so at least one code is needed; for getUrl("EUR", "GBP") the
        // URL ends in f=sl1abopc1p2hgd1t1&s=EUR=X,GBP=X.
        sb.append("&s=").append(pairs[0]).append("=X");
        String pair;
        for (int i = 1; i < pairs.length; i++) {

            pair = pairs[i];
            sb.append(",").append(pair).append("=X");
        }

        return sb.toString();
    }

    /**
     * Populates the database with the rates requested by pairs. A synchronized access to the database is maintained.
     *
     * @param pairs consists of currency codes.
     * @return true on success
     */
    public boolean populate(String... pairs) {

        boolean result = false;

        BufferedReader br = null;
        // The download runs before the lock is taken, so network time never holds the database
        // mutex; a null answer returns false without touching the database.
        String str = downloader.getResult(getUrl(pairs));

        if (str != null) {

            synchronized (DbHelper.accessMutex) {
                db.beginTransaction();
                try {

                    br = new BufferedReader(new StringReader(str));
                    RateLoader.populate(db, br, 2);
                    db.setTransactionSuccessful();
                    result = true;
                } catch (Exception e) {

                    // Any exception leaves setTransactionSuccessful uncalled, so endTransaction
                    // rolls back every row written from this download.
                    result = false;
                } finally {

                    db.endTransaction();
                    if (br != null) {

                        try {br.close();}catch (IOException e){/*IGNORE*/}
                    }
                }
            }
        }

        return result;
    }
}

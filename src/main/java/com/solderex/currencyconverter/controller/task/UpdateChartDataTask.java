/*
 * Downloads chart-series JSON for one period on a background thread and turns it into the lists
 * ChartActivity plots. doInBackground strips a fixed wrapper from the download, reads meta and
 * ranges only for the periods 1d, 5d and 20d, then builds one map of close, open, high, low and
 * volume per series point plus an x-axis label from makeDate. Every return is a six-element array
 * in the order entries, xVals, previousClose, max, min, lastTimeInMillis. onPostExecute hides the
 * progress bar and hands that array to the activity if one is still linked.
 */
package com.solderex.currencyconverter.controller.task;

import android.os.AsyncTask;
import android.view.View;

import com.solderex.currencyconverter.ChartActivity;
import com.solderex.currencyconverter.controller.data.Downloader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChartDataTask extends AsyncTask<String, Void, Object[]> {

    public static final String TAG = UpdateChartDataTask.class.getSimpleName();

    public static final String ENTRY_CLOSE = "close";
    public static final String ENTRY_OPEN = "open";
    public static final String ENTRY_HIGH = "high";
    public static final String ENTRY_LOW = "low";
    public static final String ENTRY_VOLUME = "volume";
    public static final String ENTRY_TIMESTAMP = "Timestamp";
    public static final String ENTRY_DATE = "Date";

    private String previousClose;
    private String max;
    private String min;
    /**
     * Kept as the returned value whenever the last series point cannot be read; overwritten from
     * that point on success.
     */
    private long lastTimeInMillis = 1433744910548l; //Time stamp of last date
    private ArrayList<HashMap<String, Object>> entries;
    /**
     * Holds one label per map in entries, index for index, on a successful run.
     */
    private ArrayList<String> xVals;

    private String mCurrentPeriod;
    private ChartActivity activity;

    public UpdateChartDataTask(ChartActivity activity, String mCurrentPeriod) {
        this.activity = activity;
        this.mCurrentPeriod = mCurrentPeriod;
        entries = new ArrayList<>();
        xVals = new ArrayList<>();
    }

    public void link(ChartActivity activity){
        this.activity = activity;
    }

    public void unlink(){
        this.activity = null;
    }

    @Override
    protected Object[] doInBackground(String... url) {

        String jsonSrc;
        try {
            // A null download makes the substring below throw NullPointerException, which the
            // outer catch turns into the failure array.
            jsonSrc = new Downloader(activity).getResult(url[0]);

            // Drops the first 30 characters and the last one before JSON parsing; a string shorter
            // than 31 characters throws and reaches the outer catch.
            jsonSrc = jsonSrc.substring(30, jsonSrc.length()-1);

            // Previous close and the close range are read only for the timestamp-based periods;
            // for any other period these three slots stay null.
            if (mCurrentPeriod.equals("1d") || mCurrentPeriod.equals("5d") || mCurrentPeriod.equals("20d")) {
                previousClose = (new JSONObject(jsonSrc.toString())).getJSONObject("meta").getString("previous_close");
                JSONObject rangesJsonObject = (new JSONObject(jsonSrc.toString())).getJSONObject("ranges");
                max = rangesJsonObject.getJSONObject("close").getString("max");
                min = rangesJsonObject.getJSONObject("close").getString("min");
            }

            JSONArray seriesJsonArray;
            try {
                seriesJsonArray = (new JSONObject(jsonSrc.toString())).getJSONArray("series");
            }catch (JSONException jsone){
                // A missing series array returns early with empty lists and any meta values
                // already read, not through the failure path.
                return new Object[]{entries, xVals, previousClose, max, min, lastTimeInMillis};
            }

            for (int i = 0; i < seriesJsonArray.length(); i++) {
                JSONObject json_data = seriesJsonArray.getJSONObject(i);
                HashMap<String, Object> map = new HashMap<>();
                map.put(ENTRY_CLOSE, json_data.get(ENTRY_CLOSE));
                map.put(ENTRY_OPEN, json_data.get(ENTRY_OPEN));
                map.put(ENTRY_HIGH, json_data.get(ENTRY_HIGH));
                map.put(ENTRY_LOW, json_data.get(ENTRY_LOW));
                map.put(ENTRY_VOLUME, json_data.get(ENTRY_VOLUME));
                entries.add(map);

                //uses timestamp, used for periods lower than a month
                if (mCurrentPeriod.equals("1d") || mCurrentPeriod.equals("5d") || mCurrentPeriod.equals("20d")) {
                    // Short periods are labelled from the Unix-seconds Timestamp field, longer
                    // periods from the yyyyMMdd Date field.
                    xVals.add(makeDate(mCurrentPeriod, String.valueOf(json_data.get(ENTRY_TIMESTAMP))));
                } else {
                    xVals.add(makeDate(mCurrentPeriod, String.valueOf(json_data.get(ENTRY_DATE))));
                }
            }

            //Time stamp of the last item of the series
            JSONObject json_data = seriesJsonArray.getJSONObject(seriesJsonArray.length()-1);

            // For Date-based periods the yyyyMMdd value parses to local midnight of that day; for
            // the others the timestamp is in seconds and is multiplied by 1000, e.g. 1000 becomes
            // 1000000 ms. An empty series makes getJSONObject(-1) throw, ending in the failure
            // array.
            if (!(mCurrentPeriod.equals("1d") || mCurrentPeriod.equals("5d") || mCurrentPeriod.equals("20d"))) {
                SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
                Date date = sdfFrom.parse(String.valueOf(json_data.getLong(ENTRY_DATE)));
                lastTimeInMillis = date.getTime();
            } else {
                //timestamp format
                Calendar calendar1D = Calendar.getInstance();
                calendar1D.setTimeInMillis(json_data.getLong(ENTRY_TIMESTAMP)*1000);
                lastTimeInMillis = calendar1D.getTimeInMillis();
            }

        } catch (Exception e) {
            // A new empty list replaces entries here, while xVals keeps any labels added before
            // the exception.
            return new Object[]{new ArrayList(), xVals, previousClose, max, min, lastTimeInMillis};
        }

        return new Object[]{entries, xVals, previousClose, max, min, lastTimeInMillis};
    }

    @Override
    protected void onPostExecute(Object[] result) {

        try {
            // Between unlink and link, activity is null; the resulting NullPointerException is
            // swallowed and the result is dropped.
            activity.getChartProgressBar().setVisibility(View.INVISIBLE);
            if (result == null) {

                activity.downloadFiled();
            } else {

                activity.downloadChartDataSuccess(result);
            }
        } catch (NullPointerException e){} //if null owner: configuration change
    }

    /**
     * Expects Unix seconds for 1d, 5d and 20d and yyyyMMdd text for 6m, 1y, 5y, 10y and my; any
     * other period falls through the switch and returns null. Formatting uses the device's default
     * time zone with English month names.
     */
    public static String makeDate(String currentPeriod, String date) throws ParseException {

        String dateToShow = null;
        SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);

        // Labels grow coarser with the period: HH:mm for 1d, time plus month and day for 5d, month
        // and day for 20d and 6m, month and two-digit year for 1y to 10y, month and full year for
        // my.
        switch (currentPeriod){
            case "1d":
                Calendar calendar1D = Calendar.getInstance();
                calendar1D.setTimeInMillis(Long.parseLong(date)*1000);
                SimpleDateFormat sdfTo = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                dateToShow = sdfTo.format(calendar1D.getTime());
                break;
            case "5d":
                Calendar calendar5D = Calendar.getInstance();
                calendar5D.setTimeInMillis(Long.parseLong(date)*1000);
                sdfTo = new SimpleDateFormat("HH:mm MMM dd", Locale.ENGLISH);
                dateToShow = sdfTo.format(calendar5D.getTime());
                break;
            case "20d":
                Calendar calendar30D = Calendar.getInstance();
                calendar30D.setTimeInMillis(Long.parseLong(date)*1000);
                sdfTo = new SimpleDateFormat("MMM dd", Locale.ENGLISH);
                dateToShow = sdfTo.format(calendar30D.getTime());
                break;
            case "6m":
                // A string that doesn't start with a yyyyMMdd date throws ParseException, which
                // doInBackground treats as a failure of the whole task.
                java.util.Date sixMonth = sdfFrom.parse(date); // formatting yyyyMMdd
                sdfTo = new SimpleDateFormat("MMM dd", Locale.ENGLISH);
                dateToShow = sdfTo.format(sixMonth);
                break;
            case "1y":
                //subs "MMM yy"
                java.util.Date oneYear = sdfFrom.parse(date); // formatting yyyyMMdd
                SimpleDateFormat sdfto = new SimpleDateFormat("MMM yy", Locale.ENGLISH);
                dateToShow = sdfto.format(oneYear);
                break;
            case "5y":
                //subs "MMM yy"
                java.util.Date fiveYear = sdfFrom.parse(date); // formatting yyyyMMdd
                sdfto = new SimpleDateFormat("MMM yy", Locale.ENGLISH);
                dateToShow = sdfto.format(fiveYear);
                break;
            case "10y":
                //subs "MMM yy"
                java.util.Date tenYear = sdfFrom.parse(date); // formatting yyyyMMdd
                sdfto = new SimpleDateFormat("MMM yy", Locale.ENGLISH);
                dateToShow = sdfto.format(tenYear);
                break;
            case "my":
                //subs "MMM yyyy"
                java.util.Date maxYear = sdfFrom.parse(date); // formatting yyyyMMdd
                sdfto = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
                dateToShow = sdfto.format(maxYear);
                break;
        }
        return dateToShow;
    }
}

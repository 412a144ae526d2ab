/*
 * Immutable pair of a flag's display name and its file name; SearchFlagDialogFragment builds these
 * from two parallel resource arrays.
 */
package com.solderex.currencyconverter.model;

/**
 * Flag wrapper class.
 */
public class Flag {

    private String name;
    private String filename;

    public Flag(String name, String filename) {
        this.name = name;
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public String getName() {
        return name;
    }
}

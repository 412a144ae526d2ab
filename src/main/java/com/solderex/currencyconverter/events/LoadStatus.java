package com.solderex.currencyconverter.events;

/** Where a load of the chart screen stands. */
public enum LoadStatus {START, SUCCESS, FAILED}

/*
 * Wraps a status of type UpdateRatesWorker.UpdateStatus, a type nested in the worker, so this
 * event depends on that worker class.
 */
package com.solderex.currencyconverter.events;

import com.solderex.currencyconverter.worker.UpdateRatesWorker;

/** A rates update started, succeeded or failed. */
public class UpdateRatesEvent {

    private final UpdateRatesWorker.UpdateStatus status;

    public UpdateRatesEvent(UpdateRatesWorker.UpdateStatus status) {
        this.status = status;
    }

    public UpdateRatesWorker.UpdateStatus getStatus() {
        return status;
    }
}

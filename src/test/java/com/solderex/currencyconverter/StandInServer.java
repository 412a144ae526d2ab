package com.solderex.currencyconverter;

import static org.junit.Assert.assertTrue;

import com.solderex.currencyconverter.common.Util;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import quotes.QuotesServer;

/**
 * Test helper: the stand-in quotes server on a rates file the test gives, set as the app's server
 * while the test runs.
 */
public class StandInServer extends ExternalResource {

    private final String rates;
    private Path file;
    private QuotesServer server;

    public StandInServer(String rates) {
        this.rates = rates;
    }

    @Override
    protected void before() throws IOException {
        file = Files.createTempFile("rates", ".txt");
        Files.write(file, rates.getBytes());
        server = new QuotesServer(file, 0);
        System.setProperty(Util.SERVER_PROPERTY, server.url());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty(Util.SERVER_PROPERTY);
        file.toFile().delete();
    }

    public String url() {
        return server.url();
    }

    public Path ratesFile() {
        return file;
    }

    public void stop() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (loads run on other threads), for 5 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}

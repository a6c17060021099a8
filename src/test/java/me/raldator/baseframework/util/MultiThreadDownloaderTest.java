package me.raldator.baseframework.util;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stub.backend.StandInBackend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** MultiThreadDownloader, the two-part ranged download that the update rests on. */
public class MultiThreadDownloaderTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private static CompletableFuture<String> download(String url, String dir) {
        Log.IS_DEBUG = false;
        CompletableFuture<String> done = new CompletableFuture<>();
        new MultiThreadDownloader() {
            @Override
            public void onDownloadCompleted(String filePath) {
                done.complete(filePath);
            }
        }.start(url, dir);
        return done;
    }

    @Test
    public void twoRangesMakeTheWholeFileUnderItsCompleteName() throws Exception {
        StandInBackend backend = StandInBackend.start(0);
        try {
            // The expected paths are dir followed directly by the file name, so dir ends in a
            // slash.
            String dir = mFolder.getRoot() + "/";
            String path = download(backend.url() + "download/aiyouyou-2.apk", dir).get(10, TimeUnit.SECONDS);
            assertEquals(dir + "aiyouyou-2-complete.apk", path);
            byte[] served = Files.readAllBytes(new File(path).toPath());
            // A plain GET has no Range header, so the backend answers it whole with 200. That body
            // is the reference the assembled file must equal.
            byte[] whole = new java.net.URL(backend.url() + "download/aiyouyou-2.apk").openStream().readAllBytes();
            assertArrayEquals(whole, served);
            assertFalse(new File(dir + "aiyouyou-2.apk").exists());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void serverIgnoringRangeCompletesNothing() throws Exception {
        byte[] body = new byte[5000];
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            // Counted only after the body is written, so a request counts once it has been
            // answered.
            requests.incrementAndGet();
        });
        server.start();
        try {
            String dir = mFolder.getRoot() + "/";
            CompletableFuture<String> done = download("http://127.0.0.1:" + server.getAddress().getPort() + "/u.apk", dir);
            // Waits up to 100 × 50 ms = 5 s for three requests, then 300 ms more so that a fourth,
            // if any, would be counted.
            for (int i = 0; i < 100 && requests.get() < 3; i++) {
                Thread.sleep(50);
            }
            Thread.sleep(300);
            assertEquals(3, requests.get());
            assertFalse(done.isDone());
            assertTrue(new File(dir + "u.apk").exists());
            assertFalse(new File(dir + "u-complete.apk").exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void twoDownloadsAtOnceEachComplete() throws Exception {
        byte[] body = new byte[5000];
        CountDownLatch ranges = new CountDownLatch(4);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Handlers block on the latch, so each needs a thread of its own; the server's default
        // executor would run them one at a time.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = body.length - 1;
            if (range != null) {
                // every part of both downloads is asked for before any is answered
                ranges.countDown();
                try {
                    // Each handler waits at most 5 s and then answers anyway.
                    ranges.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                String[] bounds = range.substring("bytes=".length()).split("-");
                from = Integer.parseInt(bounds[0]);
                to = Integer.parseInt(bounds[1]);
            }
            // A range of bytes=0-2499 would give 2500 bytes with 206; a request without Range gets
            // all 5000 bytes with 200.
            exchange.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, to - from + 1);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            String dir = mFolder.getRoot() + "/";
            CompletableFuture<String> first = download(url + "a.apk", dir);
            CompletableFuture<String> second = download(url + "b.apk", dir);
            // Two downloads into the same directory each report their own -complete name.
            assertEquals(dir + "a-complete.apk", first.get(10, TimeUnit.SECONDS));
            assertEquals(dir + "b-complete.apk", second.get(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }
}

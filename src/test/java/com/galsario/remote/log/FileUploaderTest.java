/*
 * Checks that FileUploader.uploadFile posts a file to an HTTP URL as a multipart body and returns
 * the server's reply. A loopback HttpServer records every request-body byte and answers "17\n".
 * After the call, the test checks the returned text and the tail of the recorded body.
 */
package com.galsario.remote.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;

public class FileUploaderTest {

    @Test
    public void uploadedFileEndsWhereItsPartEnds() throws Exception {
        File log = File.createTempFile("log", ".txt");
        Files.write(log.toPath(), "line one\nline two".getBytes("UTF-8"));
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Port 0 lets the system pick any free loopback port; getAddress().getPort() reads it back
        // for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            for (int b; (b = in.read()) != -1; ) body.write(b);
            exchange.sendResponseHeaders(200, 0);
            OutputStream out = exchange.getResponseBody();
            out.write("17\n".getBytes());
            out.close();
        });
        server.start();
        try {
            // The server sends "17\n", so getting "17" back shows that the trailing newline is
            // dropped from the reply.
            assertEquals("17", FileUploader.uploadFile("http://127.0.0.1:" + server.getAddress().getPort() + "/", log));
        } finally {
            server.stop(0);
            log.delete();
        }
        // The file's bytes sit between the blank line that ends the part headers and a CRLF before
        // the closing boundary, and no newline is added after "line two".
        assertTrue(body.toString("UTF-8"), body.toString("UTF-8").endsWith("\r\n\r\nline one\nline two\r\n--0xKhTmLdOuNdArY--\r\n"));
    }
}

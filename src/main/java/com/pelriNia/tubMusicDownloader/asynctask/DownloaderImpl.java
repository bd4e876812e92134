package com.pelriNia.tubMusicDownloader.asynctask;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Request;
import org.schabi.newpipe.extractor.downloader.Response;

/**
 * The app's HTTP client for the extractor. Every page the extractor needs is fetched here with a
 * plain HttpURLConnection, through the given proxy, or directly when it is null.
 */
public class DownloaderImpl extends Downloader {

    private final Proxy proxy;

    private DownloaderImpl(@Nullable Proxy proxy) {
        this.proxy = proxy;
    }

    public static DownloaderImpl init(@Nullable Proxy proxy) {
        return new DownloaderImpl(proxy);
    }

    @Override
    public Response execute(Request request) throws IOException {
        URL url = new URL(request.url());
        HttpURLConnection connection = (HttpURLConnection) (proxy == null ? url.openConnection() : url.openConnection(proxy));
        try {
            connection.setRequestMethod(request.httpMethod());
            int code = connection.getResponseCode();
            // Error pages carry their body on the error stream, which may be absent.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                in.close();
            }
            return new Response(code, body.toString(StandardCharsets.UTF_8.name()));
        } finally {
            connection.disconnect();
        }
    }
}

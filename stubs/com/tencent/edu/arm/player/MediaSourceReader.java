// Stand-in for the ARM media player SDK (com.tencent.edu.arm.player), a wrapper of native libraries: a plain stand-in that lets the code run.
package com.tencent.edu.arm.player;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads what the stand-in player can know of a source without decoding it: an HLS playlist's
 * segments and duration (the sum of its #EXTINF entries; a master playlist is followed to its
 * first variant), or a media file's duration from its metadata. An unreadable source throws.
 */
final class MediaSourceReader {
    private static final int TIMEOUT_MS = 15000;

    /** A playlist: its segment addresses, resolved against the playlist, and their durations. */
    static final class Playlist {
        final List<String> segments = new ArrayList<>();
        final List<Long> durationsMs = new ArrayList<>();

        long totalMs() {
            long total = 0;
            for (Long d : durationsMs) {
                total += d;
            }
            return total;
        }
    }

    private MediaSourceReader() {
    }

    static boolean isRemote(String path) {
        return path.startsWith("http://") || path.startsWith("https://");
    }

    private static String localPath(String path) {
        return path.startsWith("file://") ? Uri.parse(path).getPath() : path;
    }

    static InputStream open(String path) throws IOException {
        if (isRemote(path)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                connection.disconnect();
                throw new IOException("http " + code + " for " + path);
            }
            return connection.getInputStream();
        }
        File file = new File(localPath(path));
        if (!file.isFile()) {
            throw new IOException("no file " + path);
        }
        return new FileInputStream(file);
    }

    static byte[] readAll(String path) throws IOException {
        InputStream in = open(path);
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * The playlist at path, or null when its content is no HLS playlist.
     */
    static Playlist readPlaylist(String path) throws IOException {
        String text = new String(readAll(path), StandardCharsets.UTF_8);
        if (!text.startsWith("#EXTM3U")) {
            return null;
        }
        Playlist playlist = new Playlist();
        String[] lines = text.split("\r?\n");
        long pendingMs = 0;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.startsWith("#EXT-X-STREAM-INF") && i + 1 < lines.length) {
                return readPlaylist(resolve(path, lines[i + 1].trim()));
            } else if (line.startsWith("#EXTINF:")) {
                String value = line.substring("#EXTINF:".length());
                int comma = value.indexOf(',');
                pendingMs = Math.round(Double.parseDouble(comma >= 0 ? value.substring(0, comma) : value) * 1000);
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                playlist.segments.add(resolve(path, line));
                playlist.durationsMs.add(pendingMs);
                pendingMs = 0;
            }
        }
        return playlist;
    }

    static String resolve(String base, String ref) {
        if (isRemote(ref) || ref.startsWith("/") || ref.startsWith("file://")) {
            return ref;
        }
        if (isRemote(base)) {
            try {
                return new URL(new URL(base), ref).toString();
            } catch (IOException e) {
                return ref;
            }
        }
        File parent = new File(localPath(base)).getParentFile();
        return parent == null ? ref : new File(parent, ref).getPath();
    }

    /**
     * Duration in ms of the source; 0 when it opens but tells none.
     */
    static long readDurationMs(String path) throws IOException {
        Playlist playlist = readPlaylist(path);
        if (playlist != null) {
            return playlist.totalMs();
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (isRemote(path)) {
                retriever.setDataSource(path, new java.util.HashMap<String, String>());
            } else {
                retriever.setDataSource(localPath(path));
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }
}

package com.tencent.edu.common.misc;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.common.utils.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Debug server for view-hierarchy tools, on 127.0.0.1:4939. Activities register their windows;
 * a client sends one command a connection: "LIST" (one "hash title" line a window), "GET_FOCUS"
 * (the focused window) or "DUMP hash" (that window's views, one "Class@hash" line each, indented
 * by depth). Every answer ends with the line "DONE.".
 */
public class ViewServer implements Runnable {
    private static final String TAG = "ViewServer";
    private static final int PORT = 4939;

    private static ViewServer sServer;

    private final Map<View, String> mWindows = new LinkedHashMap<>();
    private View mFocusedWindow;
    private ServerSocket mServerSocket;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    public static synchronized ViewServer get(Context context) {
        if (sServer == null) {
            sServer = new ViewServer();
            Thread thread = new Thread(sServer, "ViewServer");
            thread.setDaemon(true);
            thread.start();
        }
        return sServer;
    }

    public void addWindow(Activity activity) {
        String title = activity.getTitle() == null ? activity.getClass().getName() : activity.getTitle().toString();
        synchronized (mWindows) {
            mWindows.put(activity.getWindow().getDecorView(), title + "/" + activity.getClass().getName());
        }
    }

    public void removeWindow(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        synchronized (mWindows) {
            mWindows.remove(decor);
            if (mFocusedWindow == decor) {
                mFocusedWindow = null;
            }
        }
    }

    public void setFocusedWindow(Activity activity) {
        synchronized (mWindows) {
            mFocusedWindow = activity.getWindow().getDecorView();
        }
    }

    @Override
    public void run() {
        try {
            mServerSocket = new ServerSocket(PORT, 10, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            LogUtils.e(TAG, "cannot listen on " + PORT + ": " + e.getMessage());
            return;
        }
        while (!mServerSocket.isClosed()) {
            try (Socket client = mServerSocket.accept()) {
                serve(client);
            } catch (IOException e) {
                LogUtils.w(TAG, "client failed: " + e.getMessage());
            }
        }
    }

    private void serve(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(client.getOutputStream(), "UTF-8"));
        String request = in.readLine();
        if (request != null) {
            request = request.trim();
            if ("LIST".equalsIgnoreCase(request)) {
                synchronized (mWindows) {
                    for (Map.Entry<View, String> entry : mWindows.entrySet()) {
                        out.write(Integer.toHexString(System.identityHashCode(entry.getKey())) + " " + entry.getValue() + "\n");
                    }
                }
            } else if ("GET_FOCUS".equalsIgnoreCase(request)) {
                synchronized (mWindows) {
                    if (mFocusedWindow != null) {
                        out.write(Integer.toHexString(System.identityHashCode(mFocusedWindow)) + " "
                                + mWindows.get(mFocusedWindow) + "\n");
                    }
                }
            } else if (request.toUpperCase().startsWith("DUMP ")) {
                View window = findWindow(request.substring(5).trim());
                if (window != null) {
                    out.write(dumpOnUiThread(window));
                }
            }
        }
        out.write("DONE.\n");
        out.flush();
    }

    private View findWindow(String hash) {
        synchronized (mWindows) {
            for (View view : mWindows.keySet()) {
                if (Integer.toHexString(System.identityHashCode(view)).equals(hash)) {
                    return view;
                }
            }
        }
        return null;
    }

    private String dumpOnUiThread(final View root) {
        final StringBuilder sb = new StringBuilder();
        final CountDownLatch latch = new CountDownLatch(1);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                dump(root, 0, sb);
                latch.countDown();
            }
        });
        try {
            if (!latch.await(5, TimeUnit.SECONDS)) {
                return "";
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return "";
        }
        return sb.toString();
    }

    private static void dump(View view, int depth, StringBuilder sb) {
        for (int i = 0; i < depth; i++) {
            sb.append(' ');
        }
        sb.append(view.getClass().getName()).append('@').append(Integer.toHexString(System.identityHashCode(view)))
                .append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, sb);
            }
        }
    }
}

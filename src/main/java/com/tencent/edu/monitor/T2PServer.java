/*
 * Runs an in-app debug socket server for the life of this app component. onCreate starts a
 * listener thread that accepts TCP connections on PORT and posts each socket to the UI thread.
 * There acceptClient asks the user in a dialog whether to allow the client: a confirmed socket
 * gets an AcceptHandler thread added to mAcceptHandlers, and a refused one is closed.
 * pushObj2Monitor converts an object to JSON with ObjectMapper, and push writes it as a Base64
 * line to every registered client from one background HandlerThread, dropping clients that are
 * closed or fail to write. onDestroy closes the server socket to end the accept loop and quits the
 * HandlerThread.
 */
package com.tencent.edu.monitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Base64;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.AppComponent;
import com.tencent.edu.utils.EduLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class T2PServer extends AppComponent implements Closeable {

    private static final String TAG = "edu_T2PServer";
    private static final int PORT = 9968;

    /**
     * Shared between the UI thread, which adds handlers, and the push thread, which iterates and
     * removes them; both lock the list itself.
     */
    private final List<T2PServer.AcceptHandler> mAcceptHandlers = new ArrayList<>();

    private Thread mThread;
    /**
     * Volatile because it is set on the listener thread and read in onDestroy on another thread.
     */
    private volatile ServerSocket mServerSocket;
    private HandlerThread mHandlerThread;
    /**
     * Posts every push to one background looper, so the socket writes run one after another and
     * never on the caller's thread.
     */
    private Handler mSubThreadHandler;

    private void acceptClient(final Socket socket) {
        // The dialog needs a foreground Activity; with none, the connection is refused by closing
        // the socket at once.
        Activity curActivity = EduFramework.getAppLifeMonitor().getCurrentActivity();
        if (curActivity == null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(curActivity);
        builder.setMessage("允许调试工具访问应用？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // The handler is added to the list before it starts, so push can reach it even
                // before run sets up the stream; writeln gets the output stream itself in that
                // case.
                final T2PServer.AcceptHandler thread = new T2PServer.AcceptHandler(socket);
                synchronized (mAcceptHandlers) {
                    mAcceptHandlers.add(thread);
                }
                thread.start();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // The dialog cannot be dismissed without a choice, so each accepted socket ends up either
        // served or closed.
        builder.setCancelable(false);
        builder.show();
    }

    public static T2PServer getInstance() {
        return EduFramework.getAppComponent(T2PServer.class);
    }

    public static void pushObj2Monitor(String objName, Object value) {
        // Returns early unless developer debugging is on and at least one handler is registered,
        // which avoids the reflective conversion when nobody is listening.
        if (!EduFramework.isDeveloperDebugging() || !getInstance().hasConnectedClient()) {
            return;
        }

        String jsonString = ObjectMapper.optJavaObj2JsonStr(value);
        getInstance().push((new MessageObj(value.hashCode(), 3, 5, null, objName, jsonString)));
    }

    private void startSever() {
        EduLog.d(TAG, "The chat server is running.");
        ServerSocket serverSocket = null;
        Socket socket = null;

        try {
            // Binds on all interfaces; if the bind fails, for example because the port is in use,
            // the IOException is printed and the listener thread ends.
            serverSocket = new ServerSocket(PORT);
            mServerSocket = serverSocket;
            // accept blocks, and closing the socket from onDestroy makes it throw, which leaves
            // the loop through the catch below.
            while (!serverSocket.isClosed()) {
                socket = serverSocket.accept();
                EduLog.d(TAG, "accept connect:%s:%d", socket.getInetAddress().getHostName(), socket.getPort());

                final Socket finalSocket = socket;

                // Hands the socket to the UI thread, because the dialog in acceptClient must be
                // built and shown there.
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        acceptClient(finalSocket);
                    }
                });
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (serverSocket != null) {
                try {
                    serverSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void close() {
        finish();
    }

    public boolean hasConnectedClient() {
        // Counts registered handlers, including ones whose sockets have closed but have not yet
        // been dropped by the next push.
        return mAcceptHandlers.size() > 0;
    }

    @Override
    public void onCreate(Context context) {
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                startSever();
            }
        }, "T2PServerThread");
        // The accept loop blocks, so it runs on its own thread rather than in onCreate's caller.
        mThread.start();

        mHandlerThread = new HandlerThread("T2PSubThread");
        mHandlerThread.start();

        // Built after start(), because getLooper() can return a looper only once the thread is
        // running.
        mSubThreadHandler = new Handler(mHandlerThread.getLooper());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting does not unblock ServerSocket.accept; closing the server socket below is
        // what ends that loop.
        mThread.interrupt();
        ServerSocket serverSocket = mServerSocket;
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mHandlerThread.quit();
    }

    public void push(final MessageObj msgObject) {
        mSubThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mAcceptHandlers) {
                    Iterator<T2PServer.AcceptHandler> iterator = mAcceptHandlers.iterator();
                    while (iterator.hasNext()) {
                        T2PServer.AcceptHandler handler = iterator.next();
                        // Handlers whose sockets have closed, for example because run finished,
                        // are removed here instead of being written to.
                        if (handler.isSocketClose()) {
                            iterator.remove();
                            continue;
                        }

                        try {
                            handler.writeln(msgObject.toByteArray());
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failed write drops the handler from the list, so later pushes skip
                            // that client.
                            iterator.remove();
                        }
                    }
                }
            }
        });
    }

    /**
     * Serves one accepted client on its own thread: a plain-text name handshake, then a loop that
     * echoes each Base64-decoded line back with a fixed suffix.
     */
    private static class AcceptHandler extends Thread {

        private Socket mSocket;
        private BufferedReader mIn;
        private OutputStream mOutputStream;
        private String mName;

        AcceptHandler(Socket socket) {
            mSocket = socket;
        }

        private void response(String content) throws IOException {
            // Wraps the text in a MessageObj and sends it as a Base64 line, the same way push
            // frames its messages.
            writeln(new MessageObj(content.hashCode(), 5, 4, null, null, content).toByteArray());
        }

        boolean isSocketClose() {
            return mSocket.isClosed();
        }

        @Override
        public void run() {
            try {
                EduLog.d(TAG, "AcceptHandler run:" + mSocket);

                mIn = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
                mOutputStream = mSocket.getOutputStream();

                // Request a name from this client.
                while (!mSocket.isClosed()) {
                    // The handshake lines go out as plain text, not Base64, and the loop around
                    // them ends after one name is read, at most one pass.
                    writeln("SUBMITNAME".getBytes(), false);

                    EduLog.d(TAG, "server start read name");
                    mName = mIn.readLine();
                    EduLog.d(TAG, "server.name:" + mName);
                    // A null line means the client closed the stream before naming itself; the
                    // finally block then closes the socket.
                    if (mName == null) {
                        return;
                    }

                    break;
                }
                writeln("NAMEACCEPTED".getBytes(), false);

                String rawString;
                while (true) {
                    rawString = mIn.readLine();
                    EduLog.d(TAG, "server.read:" + rawString);
                    if (rawString == null) {
                        return;
                    }

                    try {
                        // Base64.decode throws IllegalArgumentException on malformed input; that
                        // line is only logged and the loop keeps reading.
                        response(new String(Base64.decode(rawString, Base64.NO_WRAP)) + "' 不是内部或外部命令");
                    } catch (IllegalArgumentException e) {
                        EduLog.d(TAG, "decode failed:" + e.getMessage());
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                EduLog.d(TAG, "IOException:" + e.getMessage());

            } finally {
                // The socket is closed on every exit path, which makes isSocketClose true so that
                // push drops this handler.
                if (mSocket != null) {
                    try {
                        mSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        void writeln(byte[] data) throws IOException {
            writeln(data, true);
        }

        /**
         * Synchronized because push runs on the background thread while response runs on this
         * handler's thread, and without the lock the bytes of two lines could interleave.
         */
        synchronized void writeln(byte[] data, boolean needBase64) throws IOException {

            byte[] tmp = data;
            if (needBase64) {
                // NO_WRAP keeps the encoded payload on one line, so the trailing "\n" marks the
                // end of each message; for example the bytes "hi" are sent as "aGk=" and then
                // "\n".
                tmp = Base64.encode(tmp, Base64.NO_WRAP);
            }

            // push may reach this before run has set the stream, so the stream is fetched here on
            // first use.
            if (mOutputStream == null) {
                mOutputStream = mSocket.getOutputStream();
            }
            mOutputStream.write(tmp);
            mOutputStream.write("\n".getBytes());
        }
    }
}

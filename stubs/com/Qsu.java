// Stand-in for the shield SDK: CreateSisle opens a local port that forwards each connection to id:port.
package com;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class Qsu {
    private static final String TAG = "Qsu";
    private static String sKey;

    public static void Initialize(String key) {
        sKey = key;
    }

    public static int CreateSisle(final String id, final int port) {
        final ServerSocket server;
        try {
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (Exception e) {
            Log.e(TAG, "CreateSisle " + e);
            return -1;
        }
        daemon(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Socket local = server.accept();
                        Socket remote = new Socket(id, port);
                        pipe(local, remote);
                        pipe(remote, local);
                    } catch (Exception e) {
                        Log.e(TAG, "CreateSisle " + e);
                    }
                }
            }
        });
        return server.getLocalPort();
    }

    private static void pipe(final Socket from, final Socket to) {
        daemon(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    InputStream in = from.getInputStream();
                    OutputStream out = to.getOutputStream();
                    int n;
                    while ((n = in.read(buffer)) >= 0) {
                        out.write(buffer, 0, n);
                        out.flush();
                    }
                    to.shutdownOutput();
                } catch (Exception e) {
                    Log.e(TAG, "pipe " + e);
                }
            }
        });
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        thread.start();
    }
}

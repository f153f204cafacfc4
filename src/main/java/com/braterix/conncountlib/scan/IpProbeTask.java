package com.braterix.conncountlib.scan;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Probes hosts startHost through endHost inclusive on port 7 so that the kernel fills its ARP
 * table; whether a connection succeeds does not matter.
 */
public class IpProbeTask implements Runnable {
    private String[] ipSegments;
    private int startHost;
    private int endHost;
    private ScanCallback listener;

    public IpProbeTask(String[] ipSegments, int startHost, int endHost, ScanCallback listener) {
        this.ipSegments = ipSegments;
        this.startHost = startHost;
        this.endHost = endHost;
        this.listener = listener;
    }

    @Override
    public void run() {
        for (int i = startHost; i <= endHost; i++) {
            String ip = ipSegments[0] + "." + ipSegments[1] + "." + ipSegments[2] + "." + i;

            try {
                // Open a new socket
                Socket socket = new Socket();
                // Allow reuse of the local address
                socket.setReuseAddress(true);
                // Maximize connection speed over short time
                socket.setPerformancePreferences(1, 0, 0);
                // Disable a delay when send or receive buffers aren't full
                socket.setTcpNoDelay(true);
                // Probe the echo port with a short timeout
                socket.connect(new InetSocketAddress(ip, 7), 100);
                if (socket.isConnected()) socket.close();
            } catch (IOException ex) {
                // Unreachable or refused hosts are ignored
            } finally {
                // Placed in finally so that progress is counted for refused and unreachable hosts
                // too.
                listener.processFinish(1);
            }
        }
    }
}

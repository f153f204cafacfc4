/*
 * Finds hosts on the local subnet and lists them with name, IP, MAC and vendor text. In the
 * background it first probes hosts 1 to 255 of the given address's network with eight parallel
 * IpProbeTask workers. It then reads the kernel ARP table, resolves a name for each complete entry
 * on separate threads, and reports each device to the ScanCallback as soon as it is resolved. The
 * collected rows are sorted and handed to the callback once more, on the main thread, through
 * onPostExecute.
 */
package com.braterix.conncountlib.scan;

import android.os.AsyncTask;

import com.braterix.conncountlib.utils.WIFIConnectCountUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ArpScanTask extends AsyncTask<String, Integer, CopyOnWriteArrayList<ConcurrentMap<String, String>> > {
    
    private ScanCallback listener;

    public ArpScanTask(ScanCallback asyncResponse) {
        listener = asyncResponse;
    }

    @SuppressWarnings("unchecked")
    protected CopyOnWriteArrayList<ConcurrentMap<String, String>> scanNetwork(String... params) {
        // params[0] must be a dotted IPv4 address. Only its first three parts are used, and the
        // probe tasks fill in the last part.
        String[] ipSegments = params[0].split("\\.");

        int ThreadParts = 8;
        ExecutorService execSvc = Executors.newFixedThreadPool(ThreadParts);

        // Each worker gets a block of ceil(254 / 8) = 32 hosts: 1-32, 33-64 and so on up to
        // 193-224. The eighth block, whose end would reach 256, is capped as 225-255.
        int scopeInc = (int) Math.ceil((255 - 1) / (float) ThreadParts);
        int begin, end;
        begin = 1;
        end = scopeInc;
        for (int i = 0; i < ThreadParts; i++) {
            if (end >= 255) {
                execSvc.execute(new IpProbeTask(ipSegments, begin, 255, listener));
                break;
            } else {
                execSvc.execute(new IpProbeTask(ipSegments, begin, end, listener));
                begin = end + 1;
                end += scopeInc;
            }
        }

        // Waits at most 10 seconds for the probes; any still running are not stopped, and an
        // interrupt just ends the wait. The probes come first so that the hosts they contacted can
        // appear in the ARP table read below.
        execSvc.shutdown();
        try {
            execSvc.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }


        /*
        * Read the /proc/net/arp table
        */
        CopyOnWriteArrayList<ConcurrentMap<String, String>> result = new CopyOnWriteArrayList<>();
        BufferedReader bufReader;
        try {
            final ExecutorService NameLookupExecSvc = Executors.newCachedThreadPool();
            bufReader = new BufferedReader(new FileReader("/proc/net/arp"));

            // skip first line because the first line is title
            String line = bufReader.readLine();

            while ((line = bufReader.readLine()) != null) {

                // The columns of /proc/net/arp are IP address, HW type, flags, HW address, mask
                // and device, so index 2 holds the flags and index 3 the MAC.
                String[] fields = line.split("\\s+");

                final String ip = fields[0];
                String flags = fields[2];

                final String hwaddr = fields[3];    // MAC address

                // Skip incomplete entries
                if (flags.equals("0x0") || hwaddr.equals("00:00:00:00:00:00")) continue;

                // Each lookup runs on its own pooled thread so that slow reverse lookups overlap.
                // The device is reported to the listener right away, before its row is added, and
                // a failed lookup drops the entry silently.
                NameLookupExecSvc.execute(new Runnable() {
                    @Override
                    public void run() {
                        String name;
                        try {
                            InetAddress addr = InetAddress.getByName(ip);
                            name = addr.getCanonicalHostName();
                            WIFIConnectCountUtil.DeviceInfo info = new WIFIConnectCountUtil.DeviceInfo(ip, name, hwaddr);

                            listener.processFinish(info);

                            ConcurrentMap<String, String> element = new ConcurrentHashMap<>();
                            element.put("First Line", name == null ? "UNKNOWN" : name);
                            element.put("Second Line", ip + " [" + hwaddr + "\"" + (info.vendor) + "]");
                            result.add(element);
                        } catch (Exception e) {
                            // Host lookup failed
                        }
                    }
                });
            }

            bufReader.close();


            // Again waits at most 10 seconds, so the sort and the returned list hold the rows
            // finished by then.
            NameLookupExecSvc.shutdown();
            NameLookupExecSvc.awaitTermination(10, TimeUnit.SECONDS);

            if (result != null && result.size() > 2) {
                List re = Arrays.asList(result.toArray());
                Collections.sort(re, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        return compareBySecondLine((ConcurrentMap<String, String>)o1, (ConcurrentMap<String, String>)o2);
                    }

                    public int compareBySecondLine (ConcurrentMap<String, String> o1, ConcurrentMap<String, String> o2) {
                        if (o1 == null || o1.isEmpty() || o1.get("Second Line") == null ||
                                o2 == null || o2.isEmpty() || o2.get("Second Line") == null) return 0;
                        return o1.get("Second Line").compareTo(o2.get("Second Line"));
                    }
                });

                result.clear();

                result.addAll(re);
            }
        } catch (Exception ignored) {
        }

        // A failure while reading the table still returns the rows gathered so far, which may be
        // none.
        return result;
    }

    /**
     * Called on the main thread from onPostExecute; with no listener the rows are dropped.
     */
    protected void deliverResult(CopyOnWriteArrayList<ConcurrentMap<String, String>> result) {
        if (listener != null) {
            listener.processFinish(result);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected CopyOnWriteArrayList<ConcurrentMap<String, String>> doInBackground(String... params) {
        return scanNetwork(params);
    }

    @Override
    protected void onPostExecute(CopyOnWriteArrayList<ConcurrentMap<String, String>> result) {
        deliverResult(result);
    }
}

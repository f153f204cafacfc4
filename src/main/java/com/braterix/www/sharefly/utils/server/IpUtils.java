/*
 * Finds the device's IPv4 address for building local URLs. getCurrentIp first converts the Wi-Fi
 * connection's integer address. It rejects an address that fails Constant.IPV4_PATTERN or whose
 * four parts are all equal. If that gives nothing, it scans all network interfaces and returns the
 * first non-loopback match other than 0.0.0.0. getCurrentIndexPath and getMainIp build on that
 * result, and the remaining helpers slice dotted address strings.
 */
package com.braterix.www.sharefly.utils.server;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.braterix.www.common.Constant;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class IpUtils {

    private Context context;

    public IpUtils(Context context) {
        this.context = context;
    }

    /**
     * 获取index地址
     */
    public String getCurrentIndexPath() {
        return "http://" + getCurrentIp() + ":8000";
    }

    /**
     * wifi下的ip地址
     * 只需要判断表示ip地址的正则就好
     */

    public String getCurrentIp() {

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String ip = null;

        // With Wi-Fi off, the method skips straight to the interface scan.
        if (wifiManager.isWifiEnabled()) {

            ip = intToIp(wifiManager.getConnectionInfo().getIpAddress());
            if (Constant.IPV4_PATTERN.matcher(ip).matches()) {
                if (isSame(ip)) {
                    ip = null;
                } else {
                    //过滤掉手机wifi没有关闭时获取到的0.0.0.0
                    if ("0.0.0.0".equals(ip))
                        ip = null;
                    else
                        return ip;
                }
            } else {
                ip = null;
            }

        }

        // The scan can return the address of any interface, not only Wi-Fi, in whatever order the
        // system lists them.
        try {
            //判断是否为有效的IPV4地址
            Enumeration<NetworkInterface> enumNetworks = NetworkInterface.getNetworkInterfaces();
            while (enumNetworks.hasMoreElements()) {
                NetworkInterface networkInterface = enumNetworks.nextElement();

                Enumeration<InetAddress> enumIp = networkInterface.getInetAddresses();
                while (enumIp.hasMoreElements()) {
                    InetAddress inetAddress = enumIp.nextElement();
                    ip = inetAddress.getHostAddress();

                    if (!inetAddress.isLoopbackAddress() && Constant.IPV4_PATTERN.matcher(ip).matches()) {
                        //过滤掉手机wifi没有关闭时获取到的0.0.0.0
                        if ("0.0.0.0".equals(ip))
                            continue;
                        return ip;
                    }

                }
            }
        } catch (SocketException e) {

        }

        // Reached when no interface has a usable address, or when listing interfaces throws
        // SocketException.
        return null;
    }


    public String getMainIp() {
        String ip = getCurrentIp();
        if (ip == null) {
            return null;
        } else {
            return ip.substring(0, ip.lastIndexOf(".") + 1);
        }

    }

    public String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);

    }

    /**
     * 判断ip的四段是否完全相同
     */

    public boolean isSame(String ip) {
        if (!TextUtils.isEmpty(ip)) {

            String ips[] = ip.split("\\.");
            if (ips.length == 4 && ips[0].equals(ips[1]) && ips[1].equals(ips[2]) && ips[2].equals(ips[3])) {

                return true;
            }
        }
        return false;
    }

    public String getIpPre2(String ip) {
        return ip.substring(0, ip.indexOf(".", ip.indexOf(".") + 1));
    }

    public String getIpNo3(String ip) {
        int begin = ip.indexOf(".", ip.indexOf(".") + 1) + 1;
        int end = ip.indexOf(".", begin);
        String number = ip.substring(begin, end);
        return number;
    }

}

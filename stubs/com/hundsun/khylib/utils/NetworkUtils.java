package com.hundsun.khylib.utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Small replacement of Hundsun's NetworkUtils, holding only the member this app calls:
 * getAllLocalIp, the device's addresses that the CFMMC account-opening request carries.
 */
public class NetworkUtils {

    /**
     * The addresses of the interfaces that are up, loopback left out, joined by commas (an IPv6
     * address without its "%scope" suffix). Empty when there are none.
     */
    public static String getAllLocalIp() {
        List<String> ips = new ArrayList<>();
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return "";
            }
            for (NetworkInterface ni : Collections.list(interfaces)) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    String ip = address.getHostAddress();
                    int scope = ip.indexOf('%');
                    ips.add(scope < 0 ? ip : ip.substring(0, scope));
                }
            }
        } catch (SocketException e) {
            // No interfaces can be listed: no address to give.
        }
        return String.join(",", ips);
    }
}

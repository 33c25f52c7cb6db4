/*
 * Wi-Fi helpers for joining a named network, checking the current connection and finding a free
 * address on the local subnet. connectWifi edits the legacy WifiManager list of saved networks.
 * requestOpenWifi and requestWpa2Wifi instead ask ConnectivityManager for a matching network on
 * API 29 and later and report through the caller's callback. connectWifi and isConnectedTo compare
 * SSIDs ignoring case and optional quotes, whereas waitForSsid needs an exact match in scan
 * results polled on a background executor. findAvailableIp turns the address from getLocalIp into
 * a subnet prefix and pings upward from it, blocking the caller.
 */
package com.zendevo.zendevo.wifi;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.NetworkSpecifier;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.PatternMatcher;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.module.add.AddGatewayWifiConfig;
import com.zendevo.zendevo.util.PermissionUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class WifiHelper {
    /**
     * Connects to ssid unless already on it, and returns true at once in that case; forceReconnect
     * skips that check. With removeExisting, every saved network matching the SSID is deleted and
     * a new one is added. Otherwise the first matching saved network is reused as it is, without
     * updating its password.
     */
    public static boolean connectWifi(Context context, String ssid, String password, int securityType, boolean removeExisting, boolean forceReconnect) {
        Locale locale = Locale.US;

        // Matches the lowercased SSID with or without surrounding double quotes, since WifiInfo
        // and WifiConfiguration report SSIDs in quotes; Pattern.quote keeps characters such as "."
        // literal. Example: "Cam.1" matches "\"cam.1\"" but not "\"camx1\"".
        String ssidPattern = "\"?" + Pattern.quote(ssid.toLowerCase(locale)) + "\"?";
        if (forceReconnect || !getWifiInfo(context).getSSID().toLowerCase(locale).matches(ssidPattern)) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return false;
            }
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            // A null list from the platform is treated as no saved networks.
            if (configuredNetworks == null) {
                configuredNetworks = Collections.emptyList();
            }
            WifiConfiguration wifiConfiguration = null;
            if (!removeExisting) {
                Iterator iterator = configuredNetworks.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    WifiConfiguration exist_wifiConfiguration = (WifiConfiguration) iterator.next();
                    if (exist_wifiConfiguration.SSID.toLowerCase(Locale.US).matches(ssidPattern)) {
                        wifiConfiguration = exist_wifiConfiguration;
                        break;
                    }
                }
            } else {
                boolean removed = false;
                for (WifiConfiguration wifiConfiguration1 : configuredNetworks) {
                    if (wifiConfiguration1.SSID.toLowerCase(Locale.US).matches(ssidPattern)) {
                        wifiManager.removeNetwork(wifiConfiguration1.networkId);
                        removed = true;
                    }
                }
                if (removed) {
                    // saveConfiguration persists the removals, and runs only when at least one
                    // network was removed.
                    wifiManager.saveConfiguration();
                }
            }
            if (wifiConfiguration == null) {
                wifiConfiguration = new WifiConfiguration();
                wifiConfiguration.SSID = "\"" + ssid + "\"";
                // Types 1 and 2 both get a pre-shared key, 3 gets a WEP key in slot 0, and any
                // other value builds an open network.
                if (securityType == 1 || securityType == 2) {
                    wifiConfiguration.preSharedKey = "\"" + password + "\"";
                } else if (securityType != 3) {
                    // Bit 0 of allowedKeyManagement is KeyMgmt.NONE, which is used for both the
                    // open and the WEP cases.
                    wifiConfiguration.allowedKeyManagement.set(0);
                } else {
                    wifiConfiguration.wepKeys[0] = "\"" + password + "\"";
                    wifiConfiguration.wepTxKeyIndex = 0;
                    wifiConfiguration.allowedKeyManagement.set(0);
                    wifiConfiguration.allowedGroupCiphers.set(0);
                }

                // addNetwork returns -1 when the platform rejects the configuration; that id is
                // passed to enableNetwork as is.
                wifiConfiguration.networkId = wifiManager.addNetwork(wifiConfiguration);
            }
            // true asks the platform to connect to this network now; the result reports whether
            // the request was accepted, not that a connection was made.
            return wifiManager.enableNetwork(wifiConfiguration.networkId, true);
        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static void requestOpenWifi(Context context, String ssid, ConnectivityManager.NetworkCallback networkCallback) {
        // PATTERN_PREFIX matches any SSID starting with ssid, so "Cam" also accepts "Cam_2".
        NetworkSpecifier networkSpecifier = new WifiNetworkSpecifier
                .Builder()
                .setSsidPattern(new PatternMatcher(ssid, PatternMatcher.PATTERN_PREFIX))
                .build();
        // Removing NET_CAPABILITY_INTERNET lets a network without internet access satisfy the
        // request; the outcome arrives on networkCallback.
        NetworkRequest request = new NetworkRequest
                .Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(networkSpecifier)
                .build();

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.requestNetwork(request, networkCallback);
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static void requestWpa2Wifi(Context context, String ssid, String password, ConnectivityManager.NetworkCallback networkCallback) {
        // Builds the same request as requestOpenWifi, with a WPA2 passphrase added to the
        // specifier.
        NetworkSpecifier networkSpecifier = new WifiNetworkSpecifier
                .Builder()
                .setSsidPattern(new PatternMatcher(ssid, PatternMatcher.PATTERN_PREFIX))
                .setWpa2Passphrase(password)
                .build();
        NetworkRequest request = new NetworkRequest
                .Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(networkSpecifier)
                .build();

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.requestNetwork(request, networkCallback);
    }

    /**
     * Sends one ping and reports whether it got a reply, since ping exits with 0 only when a reply
     * arrived. It blocks until the process ends, and the process is destroyed in every case.
     */
    private static boolean pingHost(String ip) {
        boolean reachable = false;
        System.out.println("executeCommand");
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("/system/bin/ping -c 1 " + ip);
            int exitValue = process.waitFor();
            System.out.println(" mExitValue " + exitValue);
            if (exitValue == 0) {
                reachable = true;
            }
            return reachable;
        } catch (InterruptedException e) {
            Logger.error("NetManager_executeCommand", " Exception:" + e);
            return false;
        } catch (IOException e2) {
            Logger.error("NetManager_executeCommand", " Exception:" + e2);
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static String findAvailableIp(Context context) {
        String localIp = getLocalIp(context);
        if (TextUtils.isEmpty(localIp) || "0.0.0.0".equals(localIp)) {
            localIp = "192.168.1.100";
        }
        int lastIndexOf = localIp.lastIndexOf(".") + 1;
        String prefix = localIp.substring(0, lastIndexOf);
        int lastOctet = Integer.parseInt(localIp.substring(lastIndexOf));
        boolean reachable = true;
        // probe the following addresses until one does not answer a ping
        while (reachable && lastOctet < 253) {
            // The loop stops at 253 whatever the last ping showed, and a starting octet of 253 or
            // more returns the local address itself with no ping.
            lastOctet++;
            reachable = pingHost(prefix + lastOctet);
        }
        return prefix + lastOctet;
    }

    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            return wifiManager.getConnectionInfo();
        }
        return null;
    }

    /**
     * WifiInfo holds the IPv4 address as an int with the first octet in the lowest byte; for
     * example, 0x6401A8C0 gives 192.168.1.100. With no WifiInfo the result is 0.0.0.0.
     */
    private static String getLocalIp(Context context) {
        int ipAddress = 0;
        WifiInfo wifiInfo = getWifiInfo(context);
        if(wifiInfo!=null) {
            ipAddress = wifiInfo.getIpAddress();
        }
        return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "." + ((ipAddress >> 24) & 0xFF);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Uses the per-type NetworkInfo API, and is true only when the Wi-Fi network is in the
        // CONNECTED state.
        return connectivityManager != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * Returns null without coarse location permission or without a WifiManager. startScan only
     * requests a scan, so getScanResults returns the latest cached results, which may predate this
     * call.
     */
    public static List<ScanResult> scanWifi(Context context) {
        if (PermissionUtils.hasPermissions(context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                Logger.debug("", "wifiManager.startScan:" + wifiManager.startScan());
                List<ScanResult> scanResults = wifiManager.getScanResults();
                Logger.debug("", "wifiManager.getScanResults:" + scanResults);
                return scanResults;
            }
        }
        return null;
    }

    // packs a dotted address into an int with the first octet in the lowest byte
    public static int ipToInt(String ip) {
        if (ip == null) {
            return 0;
        }
        String[] split = ip.split("\\.");
        int first = Integer.parseInt(split[0]);
        int second = Integer.parseInt(split[1]);
        int third = Integer.parseInt(split[2]);
        int fourth = Integer.parseInt(split[3]);
        return ((((fourth << 24) | (second << 8)) | first) | (third << 16));
    }

    /**
     * Returns at once. Polls on AppConfig.executor every 2 s for about 10 s, and the callback
     * runs once on that pool thread. The SSID must match exactly, including case.
     */
    public static void waitForSsid(Context context, String ssid, AddGatewayWifiConfig.ResultCallback resultCallback){
        // Captured before submit, so time spent waiting in the executor queue counts toward the 10
        // s.
        long start = System.currentTimeMillis();
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                boolean found = false;
                // Each pass scans and then sleeps 2 s, so at most six scans run; the loop leaves
                // early once a scan holds the SSID.
                while (System.currentTimeMillis() -start <= 10000){
                    List<ScanResult> scanResults = scanWifi(context);
                    if(scanResults!=null){
                        for(ScanResult result : scanResults){
                            // ScanResult.SSID carries no quotes, so ssid is compared exactly as
                            // given.
                            if(result.SSID.equals(ssid)){
                                found = true;
                                break;
                            }
                        }
                        if(found){
                            break;
                        }
                    }
                    SystemClock.sleep(2000);
                }
                if(found){
                    Logger.debug("", ssid + " is found!!");
                    if(resultCallback!=null){
                        resultCallback.onResult(true);
                    }
                }else{
                    Logger.debug("", ssid + " not found!!");
                    if(resultCallback!=null){
                        resultCallback.onResult(false);
                    }
                }
            }
        });
    }

    /**
     * True only when the current SSID matches ignoring case and quotes, as in connectWifi, and the
     * supplicant state is COMPLETED.
     */
    public static boolean isConnectedTo(Context context, String ssid){
        WifiInfo wifiInfo = getWifiInfo(context);
        if(wifiInfo!=null && wifiInfo.getSSID()!=null){
            String pattern = "\"?" + Pattern.quote(ssid.toLowerCase(Locale.US)) + "\"?";
            if(wifiInfo.getSSID().toLowerCase(Locale.US).matches(pattern) && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED){
                return true;
            }
        }
        return false;
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }
}

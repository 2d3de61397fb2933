/*
 * Holds one Ethernet interface's settings as string pairs in a HashMap, keyed by the public
 * constants, so callers can use either the typed getters and setters or plain map access. The
 * setters drop null values, the getters read the matching key, and convertToDhcpInfo resolves the
 * stored address strings through lookupHost into the packed ints of an android DhcpInfo. The
 * no-argument constructor presets DHCP mode with the proxy off, while the map constructor copies
 * the eleven known keys from another map.
 */
package mitv.network.ethernet;

import android.net.DhcpInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;

public class EthernetDeviceInfo extends HashMap<String, String> {
    public static final String ETHERNET_CONN_MODE_DHCP = "dhcp";
    public static final String ETHERNET_CONN_MODE_MANUAL = "manual";
    public static final String dev_name = "dev_name";
    public static final String dns = "dns";
    public static final String dns2 = "dns2";
    public static final String ipaddr = "ipaddr";
    public static final String mode = "mode";
    public static final String netmask = "netmask";
    public static final String proxy_exclusion = "proxy_exclusion";
    public static final String proxy_host = "proxy_host";
    public static final String proxy_on = "proxy_on";
    public static final String proxy_port = "proxy_port";
    public static final String route = "route";

    public EthernetDeviceInfo() {
        // Every new instance starts in DHCP mode with the proxy flag "0", so getProxyOn reads
        // false until setProxyOn is called.
        put(mode, ETHERNET_CONN_MODE_DHCP);
        put(proxy_on, "0");
    }

    // Packs the resolved IPv4 address into an int with the first octet in the lowest byte.
    private static int lookupHost(String hostname) {
        try {
            byte[] addrBytes = InetAddress.getByName(hostname).getAddress();
            return ((addrBytes[3] & 0xff) << 24) | ((addrBytes[2] & 0xff) << 16) | ((addrBytes[1] & 0xff) << 8) | ((addrBytes[0] & 0xff) << 0);
        } catch (UnknownHostException e) {
            return -1;
        }
    }

    public void addParameters(String name, String value) {
        // Unlike the typed setters, this does no null check and accepts any key.
        put(name, value);
    }

    public DhcpInfo convertToDhcpInfo() {
        DhcpInfo info = new DhcpInfo();
        // Each of the five fields is resolved on its own, so one bad string only sets that field
        // to -1.
        info.ipAddress = lookupHost(getIpAddress());
        info.gateway = lookupHost(getRouteAddr());
        info.netmask = lookupHost(getNetMask());
        info.dns1 = lookupHost(getDnsAddr());
        info.dns2 = lookupHost(getDns2Addr());
        return info;
    }

    public String getConnectMode() {
        return get(mode);
    }

    public String getDns2Addr() {
        return get(dns2);
    }

    public String getDnsAddr() {
        return get(dns);
    }

    public String getIfName() {
        return get(dev_name);
    }

    public String getIpAddress() {
        return get(ipaddr);
    }

    public String getNetMask() {
        return get(netmask);
    }

    public String getProxyExclusion() {
        return get(proxy_exclusion);
    }

    public String getProxyHost() {
        return get(proxy_host);
    }

    public boolean getProxyOn() {
        // True only when the stored string is exactly "1", as written by setProxyOn(true).
        return get(proxy_on).equals("1");
    }

    public String getProxyPort() {
        return get(proxy_port);
    }

    public String getRouteAddr() {
        return get(route);
    }

    public String getValue(String name) {
        return get(name);
    }

    public boolean setConnectMode(String connectMode) {
        // The comparison is case-sensitive, so "DHCP" is rejected; on false the stored mode stays
        // as it was.
        if (connectMode == null || !(connectMode.equals(ETHERNET_CONN_MODE_DHCP) || connectMode.equals(ETHERNET_CONN_MODE_MANUAL))) {
            return false;
        }
        put(mode, connectMode);
        return true;
    }

    public void setDns2Addr(String addr) {
        // A null argument leaves the earlier value in place instead of clearing it; the other
        // string setters follow the same rule.
        if (addr != null) {
            put(dns2, addr);
        }
    }

    public void setDnsAddr(String addr) {
        if (addr != null) {
            put(dns, addr);
        }
    }

    public void setIfName(String name) {
        if (name != null) {
            put(dev_name, name);
        }
    }

    public void setIpAddress(String addr) {
        if (addr != null) {
            put(ipaddr, addr);
        }
    }

    public void setNetMask(String mask) {
        if (mask != null) {
            put(netmask, mask);
        }
    }

    public void setProxyExclusion(String exclusion) {
        if (exclusion != null) {
            put(proxy_exclusion, exclusion);
        }
    }

    public void setProxyHost(String host) {
        if (host != null) {
            put(proxy_host, host);
        }
    }

    public void setProxyOn(boolean proxyOn) {
        put(proxy_on, Integer.toString(proxyOn ? 1 : 0));
    }

    public void setProxyPort(String port) {
        if (port != null) {
            put(proxy_port, port);
        }
    }

    public void setRouteAddr(String addr) {
        if (addr != null) {
            put(route, addr);
        }
    }

    @Override
    public String toString() {
        // Lists only the eleven known keys, so keys added through addParameters are left out, and
        // unset keys print as "null".
        return "ethernet information: \n\ndev_name = " + get(dev_name) + "\nipaddr   = " + get(ipaddr) + "\n netmask = " + get(netmask) + "\n route   = " + get(route) + "\n dns     = " + get(dns) + "\n dns2    = " + get(dns2) + "\n mode    = " + get(mode) + "\n proxy_on= " + get(proxy_on) + "\n proxy_host = " + get(proxy_host) + "\n proxy_port = " + get(proxy_port) + "\n proxy_exclusion = " + get(proxy_exclusion);
    }

    public EthernetDeviceInfo(HashMap<String, String> source) {
        // Exactly eleven keys are copied; a key missing from source is stored with a null value,
        // and other keys in source are not copied. The DHCP and proxy defaults of the other
        // constructor are not applied here.
        put(dev_name, source.get(dev_name));
        put(ipaddr, source.get(ipaddr));
        put(netmask, source.get(netmask));
        put(route, source.get(route));
        put(dns, source.get(dns));
        put(dns2, source.get(dns2));
        put(mode, source.get(mode));
        put(proxy_on, source.get(proxy_on));
        put(proxy_host, source.get(proxy_host));
        put(proxy_port, source.get(proxy_port));
        put(proxy_exclusion, source.get(proxy_exclusion));
    }
}

// Stand-in for a proxy auto-config file: localhost direct, everything else through the stand-in proxy.
function FindProxyForURL(url, host) {
    if (host == "localhost" || host == "127.0.0.1") {
        return "DIRECT";
    }
    return "PROXY localhost:80";
}

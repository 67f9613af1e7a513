function isPlainHostName(host) {
    return String(host).indexOf('.') < 0;
}

function dnsDomainIs(host, domain) {
    host = String(host);
    domain = String(domain);
    return host.length >= domain.length
        && host.substring(host.length - domain.length) == domain;
}

function localHostOrDomainIs(host, hostdom) {
    host = String(host);
    hostdom = String(hostdom);
    return host == hostdom || hostdom.indexOf(host + '.') == 0;
}

function dnsResolve(host) {
    try {
        var addresses = Java.type('java.net.InetAddress').getAllByName(String(host));
        for (var i = 0; i < addresses.length; i++) {
            var ip = String(addresses[i].getHostAddress());
            if (/^\d+\.\d+\.\d+\.\d+$/.test(ip)) {
                return ip;
            }
        }
    } catch (e) {
    }
    return null;
}

function isResolvable(host) {
    return dnsResolve(host) != null;
}

function myIpAddress() {
    try {
        return String(Java.type('java.net.InetAddress').getLocalHost().getHostAddress());
    } catch (e) {
        return '127.0.0.1';
    }
}

function convertAddr(ip) {
    var parts = String(ip).split('.');
    return ((parts[0] & 0xff) << 24) | ((parts[1] & 0xff) << 16)
        | ((parts[2] & 0xff) << 8) | (parts[3] & 0xff);
}

function isInNet(host, pattern, mask) {
    var ip = /^\d+\.\d+\.\d+\.\d+$/.test(String(host)) ? String(host) : dnsResolve(host);
    if (ip == null) {
        return false;
    }
    var m = convertAddr(mask);
    return (convertAddr(ip) & m) == (convertAddr(pattern) & m);
}

function dnsDomainLevels(host) {
    return String(host).split('.').length - 1;
}

function shExpMatch(str, shexp) {
    var re = String(shexp)
        .replace(/[.+^${}()|[\]\\]/g, '\\$&')
        .replace(/\*/g, '.*')
        .replace(/\?/g, '.');
    return new RegExp('^' + re + '$').test(String(str));
}

function weekdayRange(wd1, wd2, gmt) {
    var days = ['SUN', 'MON', 'TUE', 'WED', 'THU', 'FRI', 'SAT'];
    if (wd2 == 'GMT') {
        gmt = wd2;
        wd2 = undefined;
    }
    var now = new Date();
    var today = gmt == 'GMT' ? now.getUTCDay() : now.getDay();
    var d1 = days.indexOf(String(wd1));
    var d2 = wd2 === undefined ? d1 : days.indexOf(String(wd2));
    if (d1 < 0 || d2 < 0) {
        return false;
    }
    return d1 <= d2 ? (d1 <= today && today <= d2) : (today >= d1 || today <= d2);
}

function timeRange() {
    var args = Array.prototype.slice.call(arguments);
    var gmt = args.length > 0 && args[args.length - 1] == 'GMT';
    if (gmt) {
        args.pop();
    }
    var now = new Date();
    var hour = gmt ? now.getUTCHours() : now.getHours();
    var t = hour * 3600 + (gmt ? now.getUTCMinutes() : now.getMinutes()) * 60
        + (gmt ? now.getUTCSeconds() : now.getSeconds());
    var a = args.map(Number);
    switch (a.length) {
        case 1:
            return hour == a[0];
        case 2:
            return a[0] <= hour && hour <= a[1];
        case 4:
            return a[0] * 3600 + a[1] * 60 <= t && t <= a[2] * 3600 + a[3] * 60 + 59;
        case 6:
            return a[0] * 3600 + a[1] * 60 + a[2] <= t && t <= a[3] * 3600 + a[4] * 60 + a[5];
        default:
            return false;
    }
}

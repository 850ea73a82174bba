package com.telmeno.decoder;

/**
 * The BLE client's name for TelmenoLogger. The log methods are TelmenoLogger's own static
 * methods, reached through this subclass, so no call layer is added and the caller shown in each
 * log line stays right.
 */
public class LogUtil extends TelmenoLogger {
}

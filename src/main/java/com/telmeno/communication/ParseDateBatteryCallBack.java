package com.telmeno.communication;

import java.util.LinkedList;

/**
 * Tells CommunicationDevice.sendBatteryAndRead whether the battery reply is whole.
 */
public interface ParseDateBatteryCallBack {

    /**
     * @param data the chunks received since the command was sent, oldest first
     * @param id the id the caller passed to sendBatteryAndRead
     * @return as ParseDataCallBack (0, 2, 4, 5, 6), plus 1: not yet, but stop with {1} if the
     *         chart was cancelled
     */
    int isReceiveComplete(LinkedList<byte[]> data, int id);
}

package com.telmeno.communication;

import java.util.LinkedList;

/**
 * Tells CommunicationDevice.sendAndRead whether the chunks received so far make a whole reply.
 */
public interface ParseDataCallBack {

    /**
     * @param data the chunks received since the command was sent, oldest first
     * @param mode the mode the caller passed to sendAndRead
     * @return 0 complete; 2 the adapter is searching (wait up to 60 s, drop the 13-byte
     *         "SEARCHING...\r" prefix); 3 still streaming (return once nothing new came for
     *         200 ms); 4 resend once, then return what came; 5 complete up to the "\r>" prompt;
     *         6 give up (null); any other value keeps waiting
     */
    int isReceiveComplete(LinkedList<byte[]> data, int mode);
}

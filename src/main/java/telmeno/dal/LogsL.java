/*
 * Plain holder for one command log entry: an id plus the lists of sent and received commands. The
 * constructor and setters store the list references passed in without copying them, and each
 * setter returns this for chaining.
 */
package telmeno.dal;

import java.util.List;

/**
 * 指令日志
 *
 */
public class LogsL {
    /**
     * Null until set, either by the caller or through setId.
     */
    private Long id;
    private List<String> sendCommand;//发送指令
    private List<String> receiveCommand;//接收指令

    /**
     * Keeps the given lists themselves, so later changes to them show through this object.
     */
    public LogsL(Long id, List<String> sendCommand, List<String> receiveCommand) {
        this.id = id;
        this.sendCommand = sendCommand;
        this.receiveCommand = receiveCommand;
    }

    public LogsL() {
    }


    public Long getId() {
        return this.id;
    }

    public LogsL setId(Long id) {
        this.id = id;
        return this;
    }

    public List<String> getSendCommand() {
        return this.sendCommand;
    }

    public LogsL setSendCommand(List<String> sendCommand) {
        this.sendCommand = sendCommand;
        return this;
    }

    public List<String> getReceiveCommand() {
        return this.receiveCommand;
    }

    /**
     * Replaces the whole list reference and returns this.
     */
    public LogsL setReceiveCommand(List<String> receiveCommand) {
        this.receiveCommand = receiveCommand;
        return this;
    }
}

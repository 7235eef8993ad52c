/* Stand-in for the native IVS player SDK (com.amazonaws:ivs-player, an AAR with native code that no registry here
 * serves): just the members the single-host livestream player calls. It plays no video; it moves through the
 * player states as load, play, pause and release are called and tells its listeners. */
package com.amazonaws.ivs.player;

public class PlayerException extends Exception {
    private final int code;
    private final String errorMessage;

    public PlayerException(int code, String errorMessage) {
        super(errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() { return code; }
    public String getErrorMessage() { return errorMessage; }
}

/*
 * Decides whether an operation or a callback may go ahead, by testing the numeric state from
 * TPPlayerState against fixed rules for each code. The state is read fresh on every call, so the
 * answer follows the player as it changes.
 */
package com.tencent.thumbplayer.tcmedia.adapter;

import com.tencent.thumbplayer.tcmedia.api.TPPlayerState;

public class StateGuard {
    private final TPPlayerState playerState;

    public StateGuard(TPPlayerState playerState) {
        this.playerState = playerState;
    }

    /**
     * Example: operation 5 requires a state in 4..7, so state 8 gives false. An operation code not
     * listed, such as 3, passes in every state except 11.
     */
    public boolean isAllowed(int operation) {
        int state = playerState.state();
        switch (operation) {
            case 1:
                return state == 2 || state == 9;
            case 2:
                return state == 1;
            case 5:
                return state >= 4 && state <= 7;
            case 6:
                return state == 5 || state == 6;
            case 7:
                return (state >= 3 && state <= 7) || state == 9;
            case 9:
            case 11:
            case 12:
            case 13:
            case 18:
            case 19:
                return state >= 4 && state <= 7;
            case 17:
                return state >= 3 && state <= 7;
            default:
                return state != 11;
        }
    }

    /**
     * Codes 1 and 2 need the exact states 3 and 5. Codes 4 and 6 accept 3..7, and any other code
     * accepts 4..7.
     */
    public boolean canProceed(int callback) {
        int state = playerState.state();
        switch (callback) {
            case 1:
                return state == 3;
            case 2:
                return state == 5;
            case 4:
            case 6:
                return state >= 3 && state <= 7;
            default:
                return state >= 4 && state <= 7;
        }
    }
}

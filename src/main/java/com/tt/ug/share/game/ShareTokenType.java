/*
 * The two kinds of share token; TokenShareController only ever picks TOKEN_NORMAL.
 */
package com.tt.ug.share.game;

public enum ShareTokenType {
    TOKEN_NORMAL, TOKEN_GUIDE
}

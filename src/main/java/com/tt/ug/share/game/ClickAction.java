/*
 * Dialog stages for share dialog events: shown, clicked, dismissed.
 */
package com.tt.ug.share.game;

public enum ClickAction {
    SHOW, CLICK, DISMISS
}

/*
 * Download outcomes: started, succeeded, failed or cancelled.
 */
package com.tt.ug.share.game;

public enum DownloadState {
    START, SUCCESS, FAILED, CANCELED
}

/*
 * Three states of a permission request, named as they stand.
 */
package com.tt.ug.share.game;

public enum PermissionState {
    SHOW, GRANTED, DENIED
}

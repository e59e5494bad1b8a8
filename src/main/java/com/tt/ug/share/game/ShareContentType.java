/*
 * Kinds of content a share carries, held in ShareContent.contentType.
 */
package com.tt.ug.share.game;

public enum ShareContentType {
    H5, TEXT, IMAGE, TEXT_IMAGE, FILE, MINI_APP, VIDEO, ALL
}

// Stand-in for the host network library (not served by any registry): what its callbacks are
// registered for.
package com.tt.ug.share.game;

public class CallbackTarget {
}

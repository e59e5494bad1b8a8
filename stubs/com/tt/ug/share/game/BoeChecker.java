// Stand-in for the account / sign-in platform (not on any registry; a sign-in service is not
// rebuilt here). See AccountApiFactory for what the stand-in does.
// Tells the platform whether it runs against the test environment.
package com.tt.ug.share.game;

public interface BoeChecker {
    boolean isBoe();
}

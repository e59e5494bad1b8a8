// Stand-in for the account / sign-in platform (not on any registry; a sign-in service is not
// rebuilt here). See AccountApiFactory for what the stand-in does.
// The answer to a code request, as the platform sent it.
package com.tt.ug.share.game;

public class SendCodeData {
    public String raw;
}

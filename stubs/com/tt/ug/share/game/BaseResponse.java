// Stand-in for the account / sign-in platform (not on any registry; a sign-in service is not
// rebuilt here). See AccountApiFactory for what the stand-in does.
// Any answer of the platform.
package com.tt.ug.share.game;

public class BaseResponse {
}

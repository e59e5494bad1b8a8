// Stand-in for the account / sign-in platform (not on any registry; a sign-in service is not
// rebuilt here). See AccountApiFactory for what the stand-in does.
// Makes the phone-code presenter for a screen.
package com.tt.ug.share.game;

import android.content.Context;

public final class AccountPresenterFactory {
    public static AccountPresenter create(Context context) {
        return new AccountPresenter();
    }
}

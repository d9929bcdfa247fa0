/*
 * Framework-held component that keeps one IPhoneCookie. get() looks up the shared instance, and
 * the cookie stays null until setPhoneCookie is called.
 */
package com.tencent.edu.web.cookie;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;

public class PhoneCookieMgr extends PersistentAppComponent {
    private IPhoneCookie mPhoneCookie;

    public static PhoneCookieMgr get() {
        return EduFramework.getAppComponent(PhoneCookieMgr.class);
    }

    public IPhoneCookie getPhoneCookie() {
        return mPhoneCookie;
    }

    public void setPhoneCookie(IPhoneCookie phoneCookie) {
        mPhoneCookie = phoneCookie;
    }
}

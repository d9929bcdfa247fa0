/*
 * Holds the app's account listeners and forwards every account query to one pluggable
 * IAccountInfoHandler installed through setIAccountInfoHandler. Until a handler is set, the string
 * and map getters return null and both login-type getters return
 * IAccountInfoHandler.LOGIN_TYPE_NONE, so callers see a logged-out state. Events flow the other
 * way: notifyAccountChange passes a login or logout to every listener kept in the bucket.
 */
package com.tencent.edu.framework.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.utils.ListenerBucket;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EduAccountManager extends PersistentAppComponent implements IAccountManager
{
    /**
     * Null until setIAccountInfoHandler runs; each getter checks it before delegating.
     */
    @Nullable
    private IAccountInfoHandler mAccountInfoHandler;

    private final ListenerBucket<IAccountChangeListener> mListenerBucket = new ListenerBucket<>();


    @Override
    public void addAccountChangeListener(IAccountChangeListener listener)
    {
        mListenerBucket.add(listener);
    }

    @Override
    public String getA2Key()
    {
        if (mAccountInfoHandler == null)
        {
            return null;
        }
        return mAccountInfoHandler.getA2Key();
    }

    @Override
    public String getCookie()
    {
        if (mAccountInfoHandler == null)
        {
            return null;
        }
        return mAccountInfoHandler.getCookie();
    }

    @Override
    public int getLoginType()
    {
        if (mAccountInfoHandler == null)
        {
            return IAccountInfoHandler.LOGIN_TYPE_NONE;
        }
        return mAccountInfoHandler.getLoginType();
    }

    /**
     * 原始的登录态
     * @return 原始的登录态
     */
    @Override
    public int getOriginLoginType()
    {
        if (mAccountInfoHandler == null)
        {
            return IAccountInfoHandler.LOGIN_TYPE_NONE;
        }
        return mAccountInfoHandler.getOriginLoginType();
    }

    @Override
    public Map<String, byte[]> getPsKey()
    {
        if (mAccountInfoHandler == null)
        {
            return null;
        }
        return mAccountInfoHandler.getPsKey();
    }

    @Override
    public String getQQPsKey()
    {
        if (mAccountInfoHandler == null)
        {
            return null;
        }
        return mAccountInfoHandler.getQQPsKey();
    }

    @Override
    public String getSKey()
    {
        if (mAccountInfoHandler == null)
        {
            return null;
        }
        return mAccountInfoHandler.getSKey();
    }

    @Override
    public String getUin()
    {
        if (mAccountInfoHandler == null)
        {
            return null;
        }
        return mAccountInfoHandler.getUin();
    }

    @Override
    public void notifyAccountChange(boolean isLogin, String userName)
    {
        // Dispatch works on a copy, so a listener that adds or removes listeners inside its
        // callback does not change this loop; as a HashSet the copy has no defined order and holds
        // each listener once.
        final Set<IAccountChangeListener> listenerSet = new HashSet<>(mListenerBucket.get());
        if (listenerSet.size() <= 0)
        {
            return;
        }
        // isLogin picks the callback for each listener: true calls onLogin with userName, false
        // calls onLogout and ignores userName.
        for (final IAccountChangeListener listener : listenerSet)
        {
            if (isLogin)
            {
                listener.onLogin(userName);
            }
            else
            {
                listener.onLogout();
            }
        }
    }

    @Override
    public void removeAccountChangeListener(IAccountChangeListener listener)
    {
        mListenerBucket.remove(listener);
    }

    /**
     * Replaces any earlier handler; later getter calls read from the new one.
     */
    @Override
    public void setIAccountInfoHandler(@NonNull IAccountInfoHandler accountInfoHandler)
    {
        mAccountInfoHandler = accountInfoHandler;
    }
}

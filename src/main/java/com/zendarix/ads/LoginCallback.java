/*
 * Receives a login result with a guest flag, ids, name and token, and declares loginMi with no
 * arguments.
 */
package com.zendarix.ads;

public interface LoginCallback {

    public void callback(boolean isLogin,boolean isGuest,String id,String clientId,String name,String token);
    public void loginMi();

}

package com.zendarix.ads;

import android.content.ClipData;

import androidx.core.util.Predicate;

import com.android.mi.StartActivity;
import com.game.BallBlast.GameActivity;
import com.game.BallBlast.GameSdk;
import com.game.BallBlast.Loading;

/**
 * 适配 Java 8 Lambda 的旧接口
 */
public final class LambdaAdapter implements
        Predicate,
        Loading.LoadingCallback,
        StartActivity.UserAgreedPrivacyCallback {

    public final Object target;

    public LambdaAdapter(GameActivity activity) {
        this.target = activity;
    }

    public LambdaAdapter(Runnable runnable) {
        this.target = runnable;
    }

    public LambdaAdapter(java.util.function.Predicate predicate) {
        this.target = predicate;
    }

    @Override
    public boolean test(Object item) {
        return ((java.util.function.Predicate)target).test((ClipData.Item) item);
    }

    @Override
    public void onLoading(Loading loading) {
        GameActivity.handleLoading((GameActivity)target, loading);
    }

    @Override
    public void userAgreed() {
        GameSdk.runCallback((Runnable) target);
    }

}

package app.nativelib;

import com.volcengine.mobsecBiz.metasec.listener.PglITokenObserver;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The observers told when the native library has loaded a token.
 */
public final class TokenObserverRegistry {
    public static volatile boolean initialized;
    public static final Set<PglITokenObserver> observers = new CopyOnWriteArraySet<>();
}

// Stand-in for the Xiaomi game-center SDK's account info (the SDK is not available here): an opaque value.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
}

// Stand-in for the MiMo mediation SDK's MMAdError (the SDK is not available here): an error code and its messages.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public int errorCode;
    public String errorMessage;
    public String externalErrorCode;

    public MMAdError(int errorCode) {
        this(errorCode, "", "");
    }

    public MMAdError(int errorCode, String errorMessage, String externalErrorCode) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.externalErrorCode = externalErrorCode;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMessage + " " + externalErrorCode;
    }
}

// Stand-in for the UC game SDK's error when the SDK is not initialised (stubs/, see README).
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
    public AliNotInitException(String message) {
        super(message);
    }
}

// Stand-in for DSBridge's CompletionHandler (wendu.dsbridge), not served here: how a Java method
// called from the page's JavaScript hands its answer back (see DWebView).
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}

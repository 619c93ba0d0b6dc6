package wendu.dsbridge;

/** Stand-in for DSBridge's CompletionHandler: the async reply of a bridge method, delivered back to the calling page. */
public interface CompletionHandler<T> {
    /**
     * DSBridge's handler also has complete() and setProgressData(); only complete(T) exists here.
     */
    void complete(T retValue);
}

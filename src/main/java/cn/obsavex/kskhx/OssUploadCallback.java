package cn.obsavex.kskhx;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

/**
 * Result of an {@link OssUploader} upload, delivered on the main thread: the object key on
 * success, the client-side or service-side error otherwise.
 */
public interface OssUploadCallback {

    void onSuccess(Object request, Object result, String ossKey);

    void onFailure(Object request, ClientException clientException, ServiceException serviceException);
}

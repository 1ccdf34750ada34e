/*
 * Listener for a share result from the Tencent SDK. It logs each outcome and announces it through
 * a local broadcast with action WX_SHARE_FINISH and an isok extra of ok, faild or cancle.
 * Receivers must match these exact strings.
 */
package share;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import app.util.LogUtil;

import com.core.CoreApplication;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ShareCallback implements IUiListener {

  @Override
  public void onComplete(Object response) {
    handleComplete(response);
  }

  /**
   * A null response, or one whose text is {}, sends no broadcast at all, so a receiver waiting for
   * the finish action hears nothing in that case. Subclasses may override this step.
   */
  protected void handleComplete(Object response) {
    LogUtil.logDebug("doComplete == " + response);
    // 分享成功时广播通知
    if (response != null && !response.toString().equals("{}")) {
      Intent intent = new Intent("WX_SHARE_FINISH");
      intent.putExtra("isok", "ok");
      LocalBroadcastManager.getInstance(CoreApplication.getInstance()).sendBroadcast(intent);
    }
  }

  @Override
  public void onError(UiError e) {
    LogUtil.logDebug("onError:"
        + "code:"
        + e.errorCode
        + ", msg:"
        + e.errorMessage
        + ", detail:"
        + e.errorDetail);
    Intent intent = new Intent("WX_SHARE_FINISH");
    intent.putExtra("isok", "faild");
    LocalBroadcastManager.getInstance(CoreApplication.getInstance()).sendBroadcast(intent);
  }

  @Override
  public void onCancel() {
    LogUtil.logDebug("onCancel");
    Intent intent = new Intent("WX_SHARE_FINISH");
    intent.putExtra("isok", "cancle");
    LocalBroadcastManager.getInstance(CoreApplication.getInstance()).sendBroadcast(intent);
  }
}

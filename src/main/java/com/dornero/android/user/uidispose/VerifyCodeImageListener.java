/*
 * Click handler on the verify-code image: it runs a VerifyCodeTask on the ApiClient executor with
 * a new ImageVerifyCallback for the same ImageView, then schedules a redraw.
 */
package com.dornero.android.user.uidispose;

import android.view.View;
import android.widget.ImageView;

import com.s1.lib.internal.ApiClient;

final class VerifyCodeImageListener
  implements View.OnClickListener
{
  final VerifyCodeDialog verifyCodePanel;
  final ImageView verifyImage;

  VerifyCodeImageListener(VerifyCodeDialog paramVerifyCodeDialog, ImageView paramImageView)
  {
    this.verifyCodePanel = paramVerifyCodeDialog;
    this.verifyImage = paramImageView;
  }

  public final void onClick(View paramView)
  {
    // reload the verify code image
    ApiClient.getExecutor().execute(new VerifyCodeTask(this.verifyCodePanel, new ImageVerifyCallback(this.verifyCodePanel, this.verifyImage)));
    // Returns at once; any new image comes later through the callback.
    this.verifyImage.postInvalidate();
  }
}

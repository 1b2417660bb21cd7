/*
 * Listens to the share dialog and turns the chosen item into a message for one target, built from
 * the outer task's ShareMessage. The item's flags value, set when Skynet$71 built the dialog
 * items, picks the path. Flags 1 and 2 go through sendWeixinMessage with msgShareType 2 and 1,
 * flag 3 goes through sendQQShareMessage, and flag 4 goes through sendSinaMessage. Any other flags
 * value sends nothing. Each path gets its own callback object, which keeps a reference back here.
 */
package com.dornero.android;

import android.graphics.BitmapFactory;

import com.s1.lib.widget.ShareDialog;

class Skynet$71$1
  implements ShareDialog.ShareListener
{
  final Skynet$71 outer;
  final ShareDialog shareView;

  Skynet$71$1(Skynet$71 outer, ShareDialog paramShareDialog)
  {
    this.outer = outer;
    this.shareView = paramShareDialog;
  }

  @Override
  public void onCancel()
  {
    // Cancel only closes the dialog, and the caller's callback is not told.
    this.shareView.dismiss();
  }

  @Override
  public void onShare(ShareDialog.ShareItem item)
  {
    if (item.flags == 1)
    {
      Skynet.WeixinMessage weixinMessage = new Skynet.WeixinMessage();
      weixinMessage.msgShareType = 2;
      weixinMessage.fieldText = this.outer.shareMessage.text;
      weixinMessage.msgTitle = this.outer.shareMessage.title;
      weixinMessage.msgType = this.outer.shareMessage.messageType;
      weixinMessage.image = this.outer.shareMessage.image;
      weixinMessage.webUrl = this.outer.shareMessage.url;
      Skynet.sendWeixinMessage(weixinMessage, new Skynet$71$1$1(this));
    }
    else if (item.flags == 2)
    {
      Skynet.WeixinMessage weixinMessage = new Skynet.WeixinMessage();
      weixinMessage.msgShareType = 1;
      weixinMessage.fieldText = this.outer.shareMessage.text;
      weixinMessage.msgTitle = this.outer.shareMessage.title;
      weixinMessage.msgType = this.outer.shareMessage.messageType;
      weixinMessage.image = this.outer.shareMessage.image;
      weixinMessage.webUrl = this.outer.shareMessage.url;
      Skynet.sendWeixinMessage(weixinMessage, new Skynet$71$1$2(this));
    }
    else if (item.flags == 3)
    {
      Skynet.QQShareMessage qShareMessage = new Skynet.QQShareMessage();
      qShareMessage.msgTitle = this.outer.shareMessage.title;
      qShareMessage.msgSummary = this.outer.shareMessage.text;
      qShareMessage.shareTo = 0;
      // Only messageType 2 maps to msgType 5, and every other type, including unknown ones, falls
      // to 1.
      if (this.outer.shareMessage.messageType == 2)
      {
        qShareMessage.msgType = 5;
      }
      else
      {
        int messageType = this.outer.shareMessage.messageType;
        qShareMessage.msgType = 1;
      }
      qShareMessage.msgTargetUrl = this.outer.shareMessage.url;
      qShareMessage.msgImage = this.outer.shareMessage.image;
      Skynet.sendQQShareMessage(this.outer.activity, qShareMessage, new Skynet$71$1$3(this));
    }
    else if (item.flags == 4)
    {
      Skynet.SinaMessage sinaMessage = new Skynet.SinaMessage();
      // messageType 1, 2 and 3 map to msgShareType 0, 1 and 2, and any other value leaves the
      // field unset here.
      if (this.outer.shareMessage.messageType == 1)
        sinaMessage.msgShareType = 0;
      else if (this.outer.shareMessage.messageType == 2)
        sinaMessage.msgShareType = 1;
      else if (this.outer.shareMessage.messageType == 3)
        sinaMessage.msgShareType = 2;
      sinaMessage.webpageUrl = this.outer.shareMessage.url;
      sinaMessage.webpareTitle = this.outer.shareMessage.title;
      sinaMessage.text = this.outer.shareMessage.text;
      // The raw image bytes are decoded into a Bitmap only when present, so a null image leaves
      // sinaMessage.image unset.
      if (this.outer.shareMessage.image != null)
        sinaMessage.image = BitmapFactory.decodeByteArray(this.outer.shareMessage.image, 0, this.outer.shareMessage.image.length);
      // The share text is reused as the web page description.
      sinaMessage.webpareDes = this.outer.shareMessage.text;
      Skynet.sendSinaMessage(sinaMessage, new Skynet$71$1$4(this));
    }
  }
}

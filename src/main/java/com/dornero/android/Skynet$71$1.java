package com.dornero.android;

import android.graphics.BitmapFactory;

import com.s1.lib.widget.ShareDialog;

/**
 * Dialog listener that turns the chosen share item into a platform-specific message and sends it.
 */
class Skynet$71$1
  implements ShareDialog.ShareListener
{
  final Skynet$71 this$0;
  final ShareDialog val$shareView;

  Skynet$71$1(Skynet$71 this$0, ShareDialog paramShareDialog)
  {
    this.this$0 = this$0;
    this.val$shareView = paramShareDialog;
  }

  @Override
  public void onCancel()
  {
    this.val$shareView.dismiss();
  }

  @Override
  public void onShare(ShareDialog.ShareItem item)
  {
    // The flags values 1 to 4 are the ones assigned to the items built in the run method; any
    // other value does nothing.
    if (item.flags == 1)
    {
      Skynet.WeixinMessage weixinMessage = new Skynet.WeixinMessage();
      // Item 1 and item 2 build the same message and differ only in msgShareType, 2 here against 1
      // below.
      weixinMessage.msgShareType = 2;
      weixinMessage.fieldText = this.this$0.val$shareMessage.text;
      weixinMessage.msgTitle = this.this$0.val$shareMessage.title;
      weixinMessage.msgType = this.this$0.val$shareMessage.messageType;
      weixinMessage.image = this.this$0.val$shareMessage.image;
      weixinMessage.webUrl = this.this$0.val$shareMessage.url;
      Skynet.sendWeixinMessage(weixinMessage, new Skynet$71$1$1(this));
    }
    else if (item.flags == 2)
    {
      Skynet.WeixinMessage weixinMessage = new Skynet.WeixinMessage();
      weixinMessage.msgShareType = 1;
      weixinMessage.fieldText = this.this$0.val$shareMessage.text;
      weixinMessage.msgTitle = this.this$0.val$shareMessage.title;
      weixinMessage.msgType = this.this$0.val$shareMessage.messageType;
      weixinMessage.image = this.this$0.val$shareMessage.image;
      weixinMessage.webUrl = this.this$0.val$shareMessage.url;
      Skynet.sendWeixinMessage(weixinMessage, new Skynet$71$1$2(this));
    }
    else if (item.flags == 3)
    {
      Skynet.QQShareMessage qShareMessage = new Skynet.QQShareMessage();
      qShareMessage.msgTitle = this.this$0.val$shareMessage.title;
      qShareMessage.msgSummary = this.this$0.val$shareMessage.text;
      qShareMessage.shareTo = 0;
      // A messageType of 2 maps to QQ msgType 5; every other value, including 1 and 3, maps to 1.
      if (this.this$0.val$shareMessage.messageType == 2)
      {
        qShareMessage.msgType = 5;
      }
      else
      {
        int messageType = this.this$0.val$shareMessage.messageType;
        qShareMessage.msgType = 1;
      }
      qShareMessage.msgTargetUrl = this.this$0.val$shareMessage.url;
      qShareMessage.msgImage = this.this$0.val$shareMessage.image;
      Skynet.sendQQShareMessage(this.this$0.val$activity, qShareMessage, new Skynet$71$1$3(this));
    }
    else if (item.flags == 4)
    {
      Skynet.SinaMessage sinaMessage = new Skynet.SinaMessage();
      // A messageType outside 1 to 3 leaves msgShareType at its default value.
      if (this.this$0.val$shareMessage.messageType == 1)
        sinaMessage.msgShareType = 0;
      else if (this.this$0.val$shareMessage.messageType == 2)
        sinaMessage.msgShareType = 1;
      else if (this.this$0.val$shareMessage.messageType == 3)
        sinaMessage.msgShareType = 2;
      sinaMessage.webpageUrl = this.this$0.val$shareMessage.url;
      sinaMessage.webpareTitle = this.this$0.val$shareMessage.title;
      sinaMessage.text = this.this$0.val$shareMessage.text;
      // A null image skips decoding, so the Weibo message carries no bitmap; an undecodable array
      // gives a null bitmap.
      if (this.this$0.val$shareMessage.image != null)
        sinaMessage.image = BitmapFactory.decodeByteArray(this.this$0.val$shareMessage.image, 0, this.this$0.val$shareMessage.image.length);
      // The share text is used for both the body and the description.
      sinaMessage.webpareDes = this.this$0.val$shareMessage.text;
      Skynet.sendSinaMessage(sinaMessage, new Skynet$71$1$4(this));
    }
  }
}

/*
 * Builds and shows the share dialog when run, offering only the targets whose app is detected. It
 * looks up the dialog theme, item titles and icons by resource name at run time. It adds one item
 * per detected target, with a flags value that Skynet$71$1 later switches on: 1 and 2 for the
 * sendWeixinMessage paths, 3 for the qq plugin and 4 for the sina plugin. The activity, message
 * and callback stay in fields that the nested listener and its callbacks read through their outer
 * references.
 */
package com.dornero.android;

import android.app.Activity;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.QQInterface;
import com.s1.lib.plugin.leisure.interfaces.SinaInterface;
import com.s1.lib.widget.ShareDialog;

import java.util.ArrayList;

final class Skynet$71
  implements Runnable
{
  final Activity activity;
  final Skynet.ShareMessage shareMessage;
  /**
   * May be null, and run() checks it before reporting the case where no target is found.
   */
  final Skynet.CallBack cb;

  Skynet$71(Activity paramActivity, Skynet.ShareMessage paramShareMessage, Skynet.CallBack paramCallBack)
  {
    this.activity = paramActivity;
    this.shareMessage = paramShareMessage;
    this.cb = paramCallBack;
  }

  @Override
  public final void run()
  {
    // getIdentifier returns 0 when no style of that name exists in the app package, and the dialog
    // then receives 0 as its theme id.
    int themeResId = this.activity.getResources().getIdentifier("Theme.ShareView.Dialog", "style", this.activity.getPackageName());
    ShareDialog localShareDialog = new ShareDialog(this.activity, themeResId);
    localShareDialog.setShareListener(new Skynet$71$1(this, localShareDialog));
    ArrayList<ShareDialog.ShareItem> localArrayList = new ArrayList<>();
    ShareDialog.ShareItem localShareItem1 = new ShareDialog.ShareItem();
    // Both chat items are added together, so either both appear or neither does; localShareItem1
    // is created outside the check but only added inside it.
    if (Skynet.isWXAppInstalled())
    {
      localShareItem1.flags = 1;
      localShareItem1.title = this.activity.getResources().getString(this.activity.getResources().getIdentifier("ledou_wechat_friends", "string", this.activity.getPackageName()));
      localShareItem1.iconResId = this.activity.getResources().getIdentifier("ledou_wechat_icon", "drawable", this.activity.getPackageName());
      localArrayList.add(localShareItem1);
      ShareDialog.ShareItem localShareItem2 = new ShareDialog.ShareItem();
      localShareItem2.title = this.activity.getResources().getString(this.activity.getResources().getIdentifier("ledou_wechat_timeline", "string", this.activity.getPackageName()));
      localShareItem2.flags = 2;
      localShareItem2.iconResId = this.activity.getResources().getIdentifier("ledou_wechat_timeline_icon", "drawable", this.activity.getPackageName());
      localArrayList.add(localShareItem2);
    }
    // Targets are appended in a fixed order, and that order sets the order of the dialog's items.
    if (((QQInterface)PluginManager.getDefault(null).findPlugin("qq")).isQQAppInstall(this.activity))
    {
      ShareDialog.ShareItem localShareItem3 = new ShareDialog.ShareItem();
      localShareItem3.title = this.activity.getResources().getString(this.activity.getResources().getIdentifier("ledou_qq", "string", this.activity.getPackageName()));
      localShareItem3.flags = 3;
      localShareItem3.iconResId = this.activity.getResources().getIdentifier("ledou_qq_icon", "drawable", this.activity.getPackageName());
      localArrayList.add(localShareItem3);
    }
    if (((SinaInterface)PluginManager.getDefault(null).findPlugin("sina")).isWeiboAppInstall(this.activity))
    {
      ShareDialog.ShareItem localShareItem4 = new ShareDialog.ShareItem();
      localShareItem4.title = this.activity.getResources().getString(this.activity.getResources().getIdentifier("ledou_weibo", "string", this.activity.getPackageName()));
      localShareItem4.flags = 4;
      localShareItem4.iconResId = this.activity.getResources().getIdentifier("ledou_weibo_icon", "drawable", this.activity.getPackageName());
      localArrayList.add(localShareItem4);
    }
    // With no detected target the dialog is never shown. The callback instead gets onFailed with a
    // localized install hint, and when there is no callback nothing is reported.
    if (!localArrayList.isEmpty())
    {
      localShareDialog.setItems(localArrayList);
      localShareDialog.show();
    }
    else if (this.cb != null)
    {
      String installHint = this.activity.getResources().getString(this.activity.getResources().getIdentifier("ledou_install_weixin_app", "string", this.activity.getPackageName()));
      this.cb.onFailed(installHint);
    }
  }
}

/*
 * Supplies a charge fragment to the plugin framework, reusing one fragment per plugin instance and
 * forwarding back presses to it. getChargeFragment must run before goBack, since goBack calls the
 * cached fragment.
 */
package com.dornero.android.charge.alipayweb;

import android.content.Context;
import android.os.Bundle;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.interfaces.ChargeInterface;

public class AlipayWebPlugin extends Plugin
  implements ChargeInterface
{
  private AlipayFragment fragment;

  protected void onInitialize(Context context)
  {
  }

  public ChargeFragment getChargeFragment(Bundle args)
  {
    if (this.fragment == null) {
      this.fragment = AlipayFragment.newInstance(args);
    }
    // Arguments are reapplied on every call so that a reused fragment sees the latest Bundle, not
    // the one it was first created with.
    this.fragment.setArguments(args);
    return this.fragment;
  }

  public boolean isSupportShow()
  {
    return true;
  }

  public boolean goBack()
  {
    return this.fragment.goBack();
  }
}

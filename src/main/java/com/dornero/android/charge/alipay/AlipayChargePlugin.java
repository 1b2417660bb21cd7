/*
 * Plugs a charge screen into the plugin framework. Each getChargeFragment call builds a fresh
 * fragment from the given arguments. Showing is always reported as supported, and back presses are
 * never consumed.
 */
package com.dornero.android.charge.alipay;

import android.content.Context;
import android.os.Bundle;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.interfaces.ChargeInterface;

public class AlipayChargePlugin extends Plugin
  implements ChargeInterface
{
  protected void onInitialize(Context context)
  {
  }

  public ChargeFragment getChargeFragment(Bundle args)
  {
    return AlipayFragment.newInstance(args);
  }

  public boolean isSupportShow()
  {
    return true;
  }

  public boolean goBack()
  {
    return false;
  }
}

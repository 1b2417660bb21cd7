/*
 * Starts a direct-price charge after checking the account type through the "user" plugin.
 * Registered users and verified guests go straight to the "charge" plugin's view. Other guests
 * first see the guest-save view, whose Skynet$11$2 handler opens the same view on success. The
 * order result always goes through one Skynet$11$1 handler.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.ChargeFrameInterface;
import com.s1.lib.plugin.interfaces.UserInterface;
import com.s1.lib.utils.IdCardValidator;

final class Skynet$11
    implements Runnable
{

    final Skynet.ChargeCallback callback;
    final float price;
    final String productName;
    final String extraInfo;
    final String serverId;

    Skynet$11(Skynet.ChargeCallback chargecallback, float f, String s, String s1, String s2)
    {
        callback = chargecallback;
        price = f;
        productName = s;
        extraInfo = s1;
        serverId = s2;
        
    }

    public final void run()
    {
        // Created before branching, so the immediate charge view and the deferred one report to
        // the same handler.
        PluginResultHandler pluginresulthandler = new Skynet$11$1(this);
        try
        {
        	ChargeFrameInterface chargeframeinterface;
        	UserInterface userinterface = (UserInterface)PluginManager.getDefault(null).findPlugin("user");
            // Guest status decides the first step; the ID card check is made only for guests.
            if(userinterface.isGuest())
            {
            	// A verified guest is charged at once, like a registered user.
            	if(IdCardValidator.getInstance().isVerified())
            	{
            		chargeframeinterface = (ChargeFrameInterface)PluginManager.getDefault(null).findPlugin("charge");
                    chargeframeinterface.showChargeView(price, productName, extraInfo, serverId, pluginresulthandler);
            	}
            	else{
            		// guests must save their account first; charging resumes afterwards
            		userinterface.ShowGuestSaveIMGView(new Skynet$11$2(this, pluginresulthandler));
            	}
            }
            else{
	            // Registered users skip both the ID check and the save view.
	            chargeframeinterface = (ChargeFrameInterface)PluginManager.getDefault(null).findPlugin("charge");
	            chargeframeinterface.showChargeView(price, productName, extraInfo, serverId, pluginresulthandler);
            }
        }
        catch(Exception exception)
        {
        	// A failed plugin lookup or cast is only printed, and the callback hears nothing.
        	exception.printStackTrace();
        }
    }

}

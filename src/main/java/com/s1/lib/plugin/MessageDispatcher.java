/*
 * Routes integer-typed events to Android Handlers registered for them. Callers get the lazily
 * created singleton, register a Handler with a message type, then send either a bare type or a
 * full Message, and each registration whose type matches gets its own message. No code here
 * removes a registration. The same Handler can be registered more than once and then receives one
 * message per registration.
 */
package com.s1.lib.plugin;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageDispatcher
{
    class PluginBroadCast
    {

        public int messageType;
        public Handler pluginHandler;

        PluginBroadCast()
        {
        }
    }


    public static final int HINT_FLOAT_EVENT = 8198;
    public static final int INIT_FINISH_EVENT = 8192;
    public static final int SHOW_BIND_PHONE_EVENT = 8195;
    public static final int SHOW_FORUM_EVENT = 8193;
    public static final int SHOW_MODIFY_PWD_EVENT = 8194;
    public static final int SHOW_NOTICE_EVENT = 8197;
    public static final int SHOW_SET_MB_EVENT = 8196;
    public static final int USER_PLUGIN_EVENT = 8199;
    private static MessageDispatcher instance = null;
    private static Object lock = new Object();
    /**
     * The list is static but is created in the private constructor, so it exists only after
     * getInstance has run once.
     */
    private static List pluginBroadCasts;

    private MessageDispatcher()
    {
        pluginBroadCasts = new ArrayList();
    }

    public static MessageDispatcher getInstance()
    {
        // The unsynchronized check skips the lock once the instance exists. The second check
        // inside the lock stops two threads from both constructing it.
        if(instance == null)
        {
            synchronized(lock)
            {
                if(instance == null)
                    instance = new MessageDispatcher();
            }
        }
        return instance;
    }

    public void registerEvent(Handler handler, int messageType)
    {
        PluginBroadCast pluginbroadcast = new PluginBroadCast();
        pluginbroadcast.pluginHandler = handler;
        pluginbroadcast.messageType = messageType;
        // Duplicates are not checked, so registering the same pair twice gives two deliveries per
        // send.
        pluginBroadCasts.add(pluginbroadcast);
    }

    public void sendMessage(int messageType)
    {
        for(Iterator iterator = pluginBroadCasts.iterator(); iterator.hasNext();)
        {
            PluginBroadCast pluginbroadcast = (PluginBroadCast)iterator.next();
            if(messageType == pluginbroadcast.messageType)
                pluginbroadcast.pluginHandler.sendEmptyMessage(messageType);
        }

    }

    public void sendMessage(Message message)
    {
        for(Iterator iterator = pluginBroadCasts.iterator(); iterator.hasNext();)
        {
            PluginBroadCast pluginbroadcast = (PluginBroadCast)iterator.next();
            if(message.what == pluginbroadcast.messageType)
            {
                Handler handler = pluginbroadcast.pluginHandler;
                // Message.obtain(message) gives each matching handler its own copy, because a
                // single Message instance can't be queued to several handlers.
                handler.sendMessage(Message.obtain(message));
            }
        }

    }
}

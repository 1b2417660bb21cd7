/*
 * Holds a list of notices as a public field, plus four string constants. Each Notice carries these
 * fields: a type, an id, a title, content, start and end time as raw strings, a never-display flag
 * and a quantity. Both the outer class and Notice extend InternalMarker.
 */
package com.dornero.android.notice.bean;

import com.s1.lib.internal.InternalMarker;

import java.util.List;

public class NoticeContent extends InternalMarker{

    /**
     * 公告内容
     */
    public List<Notice> result;

    /**
     * None of these four constants is read inside this class; they are plain string values for
     * callers to use.
     */
    public static final String KEY_NOTICE_BEFORE_LOGIN = "notice_content_before_login";
    public static final String KEY_NOTICE_AFTER_LOGIN = "notice_content_after_login";
    public static final String SHOW_NOTICE_TIME = "show_notice_time";
    public static final String SHARE_CONTENT = "notice_share_content";

    /**
     * 公告详细数据bean
     */
    public class Notice extends InternalMarker{

        /**
         * 公告类型
         */
        public String notice_type;

        /*
         * 是否不再显示
         */
        public boolean neverDisplay;

        /**
         * 公告的id
         */
        public String id;

        /**
         * 公告标题
         */
        public String title;

        /**
         * 公告内容
         */
        public String content;

        /*
        * 开始时间
        */
        public String start_time;

        /*
        * 结束时间
        */
        public String end_time;
        
        /**
         * A primitive int, so it is 0 when never set.
         */
        public int notice_quantity;
    }
}

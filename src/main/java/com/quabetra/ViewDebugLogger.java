/*
 * Prints a view's name and toString to standard output. When the view is not null, it also prints
 * the view's position within its parent, its laid-out and measured size, and its scroll offset.
 */
package com.quabetra;

import android.view.View;

public class ViewDebugLogger {
    public static void dumpViewInfo(String name, View v) {
        System.out.println(name+"="+v);
        if (v != null) {
            System.out.print("[" );
            System.out.print(v.getLeft());
            System.out.print(", " );
            System.out.print(v.getTop());
            System.out.print(", w="+v.getWidth());
            System.out.println(", h="+v.getHeight() + "]");
            System.out.println("mw="+v.getMeasuredWidth()+", mh="+v.getMeasuredHeight());

            System.out.println("scroll ["+v.getScrollX()+","+v.getScrollY()+"]");
        }

    }
}

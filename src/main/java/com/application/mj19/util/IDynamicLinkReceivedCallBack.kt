/*
 * Callbacks for a received invitedby id and a created share link.
 */
package com.application.mj19.util

interface IDynamicLinkReceivedCallBack {
    fun dareReceived(linkUrl:String)
    fun dareDynamicLink(linkUrl:String)
}

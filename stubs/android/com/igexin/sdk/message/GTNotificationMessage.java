/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: a notification the
 * SDK showed, which the app ignores. The stand-in shows none.
 */
package com.igexin.sdk.message;

public class GTNotificationMessage {
}

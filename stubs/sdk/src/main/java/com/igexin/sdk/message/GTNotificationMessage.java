/*
 * Stand-in for the push SDK's GTNotificationMessage.
 */
package com.igexin.sdk.message;

public class GTNotificationMessage {
}

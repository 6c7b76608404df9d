/*
 * Stand-in for the push SDK's GTCmdMessage.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}

// Stand-in for the ad SDK's exception for an HTTP task stopped before it finished.
package com.tencent.exmobwin.net;

public class TaskInterruptedException extends Exception {
}

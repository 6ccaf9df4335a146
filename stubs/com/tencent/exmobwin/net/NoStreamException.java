// Stand-in for the ad SDK's exception for a response that has no content stream.
package com.tencent.exmobwin.net;

public class NoStreamException extends Exception {
}

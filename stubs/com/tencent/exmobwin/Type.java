// Stand-in for the ad SDK's base type class: AdType extends it and adds its constants.
package com.tencent.exmobwin;

public class Type {
}

/*
 * A class with no fields or methods; its instances carry no state.
 */
package com.tencent.beacon.appinfo;

public class InitSetting {
}

/*
 * Subclass of PushReceiver that adds and overrides nothing.
 */
package com.lenovo.peltelio.content;

public class PushAndroidLReceiver extends PushReceiver {

}

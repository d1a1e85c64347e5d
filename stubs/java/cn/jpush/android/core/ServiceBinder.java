package cn.jpush.android.core;

import android.os.Binder;

/**
 * Stands in for the JPush SDK's service binder: a plain Binder offering no calls.
 */
public class ServiceBinder extends Binder {
}

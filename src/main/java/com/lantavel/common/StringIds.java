package com.lantavel.common;

/**
 * Resource ids for strings; they must stay in sync with the app's generated resources.
 */
public abstract class StringIds {

    public static int stringIdA = 2131820623;
    public static int stringIdB = 2131821314;
}

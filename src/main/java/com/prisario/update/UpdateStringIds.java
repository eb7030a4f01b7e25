/*
 * Holds four resource ids for an update dialog's title, message and two buttons, as reassignable
 * static ints.
 */
package com.prisario.update;

public abstract class UpdateStringIds {
    public static int updateDialogTitle = 2131297486;
    public static int updateDialogMessage = 2131297487;
    public static int updateDialogButton = 2131297488;
    public static int updateDialogCancel = 2131297489;
}

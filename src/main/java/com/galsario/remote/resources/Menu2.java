/*
 * Seven int constants, one per menu name, valued 2131427328 through 2131427334 consecutively in
 * declaration order. All are distinct and are inlined by javac into the code that reads them.
 */
package com.galsario.remote.resources;

public final class Menu2 {
    public static final int generic_dialog_test_menu = 2131427328;
    public static final int iap_actionbar_menu = 2131427329;
    public static final int option_actionbar_menu = 2131427330;
    public static final int option_actionbar_menu_mikroscan = 2131427331;
    public static final int option_actionbar_menu_stb = 2131427332;
    public static final int option_actionbar_menu_ste = 2131427333;
    public static final int option_main_menu = 2131427334;
}

/*
 * Eleven int constants, one per name, valued 2131034112 through 2131034122 consecutively in
 * declaration order. As static finals initialized with literals, they are compiled into each
 * reader, so changing one means recompiling its users.
 */
package com.galsario.remote.resources;

public final class XmlRes {
    public static final int fragmented_preferences_experimental = 2131034112;
    public static final int preference_headers_more = 2131034113;
    public static final int preference_headers_more_ste = 2131034114;
    public static final int preference_headers_settings = 2131034115;
    public static final int preference_headers_settings_hide_specifyip = 2131034116;
    public static final int preference_headers_settings_hide_specifyip_ste = 2131034117;
    public static final int preference_headers_settings_legacy = 2131034118;
    public static final int preference_headers_settings_legacy_hide_specifyip = 2131034119;
    public static final int preference_headers_settings_legacy_hide_specifyip_ste = 2131034120;
    public static final int preference_more = 2131034121;
    /**
     * Top of the run; 2131034123 is the next value not in use.
     */
    public static final int preference_more_ste = 2131034122;
}

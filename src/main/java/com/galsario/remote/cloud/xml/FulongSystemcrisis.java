/*
 * Reuses the notification's single info child under the systemcrisis element name.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Root;

@Root(name="systemcrisis")
public class FulongSystemcrisis extends FulongNotification {

}

/*
 * Upgrades profile XML documents by running an XSLT stylesheet bundled as a class resource, chosen
 * by platform and version. The constructor compiles the stylesheet into one Transformer and
 * installs a URI resolver for the companion data file. Callers may set the display width and
 * height parameters, then call one of the transform methods. Parameters persist on the shared
 * Transformer across calls until clearParameters is called.
 */
package com.galsario.remote.xpad.profile.upgrade;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;

public class ProfileUpgrader {

    /**
     * Names of the stylesheet parameters receiving the display size as decimal strings.
     */
    public final static String DISPLAY_WIDTH_PARAM = "display_width";
    public final static String DISPLAY_HEIGHT_PARAM = "display_height";

    public final static String DEFAULT_PLATFORM = "Android";
    public final static String DEFAULT_VERSION = "3";

    /**
     * A JAXP Transformer must not be used by several threads at once, so a single ProfileUpgrader
     * should not be shared across concurrent transforms.
     */
    private final Transformer transformer;

    public ProfileUpgrader() {
        this(DEFAULT_PLATFORM, DEFAULT_VERSION);
    }

    public ProfileUpgrader(String platform, String version) {
        // With the defaults this loads "ProfileUpgradeTemplate_Android_To_3.xsl" from this class's
        // package.
        final InputStream is = ProfileUpgrader.class.getResourceAsStream(String.format("ProfileUpgradeTemplate_%s_To_%s.xsl", platform, version));

        // Create transformer factory
        TransformerFactory factory = TransformerFactory.newInstance();

        // Create transformer
        try {
            transformer = factory.newTransformer(new SAXSource(new InputSource(is)));
        } catch (TransformerConfigurationException e) {
            // A stylesheet that fails to compile surfaces as an unchecked AssertionError, so the
            // constructor declares no checked exception.
            throw new AssertionError(e);
        }
        final String dataFileName = String.format("ProfileUpgradeData_%s_To_%s.xml", platform, version);
        // Set an URIResolver to resolve external document from import
        // in the transformer
        transformer.setURIResolver(new URIResolver() {

            @Override
            public Source resolve(String href, String base) {
                // Every href and base resolves to the same data file,
                // "ProfileUpgradeData_Android_To_3.xml" with the defaults, opened afresh on each
                // call.
                InputStream is = ProfileUpgrader.class.getResourceAsStream(dataFileName);
                return new SAXSource(new InputSource(is));
            }

        });
    }

    public void clearParameters() {
        transformer.clearParameters();
    }

    public void setDisplayWidth(int width) {
        transformer.setParameter(DISPLAY_WIDTH_PARAM, Integer.toString(width));
    }

    public void setDisplayHeight(int height) {
        transformer.setParameter(DISPLAY_HEIGHT_PARAM, Integer.toString(height));
    }

    /**
     * The character and byte variants run the same transform and differ only in how input and
     * output are supplied.
     */
    public void transformReader(Reader from, Writer to) throws TransformerException {
        transformer.transform(new StreamSource(from), new StreamResult(to));
    }

    public void transformStream(InputStream from, OutputStream to) throws TransformerException {
        transformer.transform(new StreamSource(from), new StreamResult(to));
    }

    /**
     * Runs one upgrade between two fixed files, targeting a 1280 by 800 display.
     */
    public static void main(String[] args) throws FileNotFoundException, TransformerException {
        FileInputStream is = new FileInputStream("/opt/test/pes_1378355495698.xml");
        FileOutputStream os = new FileOutputStream("/opt/test/out.xml");
        ProfileUpgrader profileUpgrader = new ProfileUpgrader();
        profileUpgrader.setDisplayWidth(1280);
        profileUpgrader.setDisplayHeight(800);
        profileUpgrader.transformStream(is, os);
    }

}

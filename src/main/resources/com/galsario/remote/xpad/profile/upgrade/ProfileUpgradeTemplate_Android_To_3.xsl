<?xml version="1.0" encoding="UTF-8"?>
<!-- Upgrades an Android gamepad profile to version 3: copies it, stamps the new version, and fills
     the size from the display (in dp) when the old profile has none. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:output method="xml" encoding="UTF-8" indent="yes"/>
    <xsl:param name="display_width" select="1280"/>
    <xsl:param name="display_height" select="800"/>
    <xsl:variable name="data" select="document('ProfileUpgradeData_Android_To_3.xml')/ProfileUpgradeData"/>

    <xsl:template match="@*|node()">
        <xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
    </xsl:template>

    <xsl:template match="/STProfile">
        <xsl:copy>
            <xsl:apply-templates select="@*"/>
            <xsl:attribute name="version"><xsl:value-of select="$data/@version"/></xsl:attribute>
            <xsl:if test="not(@width)"><xsl:attribute name="width"><xsl:value-of select="$display_width"/></xsl:attribute></xsl:if>
            <xsl:if test="not(@height)"><xsl:attribute name="height"><xsl:value-of select="$display_height"/></xsl:attribute></xsl:if>
            <xsl:apply-templates select="node()"/>
        </xsl:copy>
    </xsl:template>
</xsl:stylesheet>

<?xml version="1.0" encoding="UTF-8"?>
<!-- Copies the data and adds one valItem: every patient must be born in 1900 or later. -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:param name="validation_id"/>

	<xsl:template match="@*|node()">
		<xsl:copy>
			<xsl:apply-templates select="@*|node()"/>
		</xsl:copy>
	</xsl:template>

	<xsl:template match="header">
		<xsl:copy>
			<xsl:apply-templates select="@*|node()"/>
			<xsl:variable name="errors" select="//patient[number(@geburtsjahr) lt 1900]"/>
			<valItem V="{$validation_id}" type="Spezifikation" status="{if ($errors) then 'ERROR' else 'OK'}">
				<xsl:for-each select="$errors">
					<error>Patient <xsl:value-of select="@id"/>: Geburtsjahr <xsl:value-of select="@geburtsjahr"/> ungültig (vor 1900)</error>
				</xsl:for-each>
			</valItem>
		</xsl:copy>
	</xsl:template>
</xsl:stylesheet>

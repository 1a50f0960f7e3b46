/*
 * Describes a chart hyperlink: the series, category and sumBy it applies to (or x and z values for
 * surface charts), the link, a target and an optional hint. findNewLink picks the best-matching
 * entry from a list and treats empty fields as wildcards. write and read stream five fields
 * through IOUtil, and the hint travels separately.
 */
package sellerio.util;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import sellerio.util.internal.IOUtil;

public class HyperLink
{
	public static final String	DEFAULT_TARGET	= "EspressChart";
	public String				series			= "";
	public String				category		= "";
	public String				sumBy			= "";
	public String				xValue			= null;
	public String				zValue			= null;
	public String				link			= "";
	public String				target			= DEFAULT_TARGET;

	public String				hint			= null;

	public HyperLink()
	{

	}

	public HyperLink(String series, String category, String sumBy, String link)
	{
		this(series, category, sumBy, link, DEFAULT_TARGET);
	}

	public HyperLink(String series, String category, String sumBy, String link, String target)
	{
		this.series = series;
		this.category = category;
		this.sumBy = sumBy;
		this.link = link;
		this.target = target;
	}

	public HyperLink(PickData data)
	{
		// Null fields become empty strings so equals, hashCode and findNewLink can call methods on
		// them.
		this.series = (data.series == null) ? "" : data.series;
		this.category = (data.category == null) ? "" : data.category;
		this.sumBy = (data.sumBy == null) ? "" : data.sumBy;
	}

	public static HyperLink createHyperLinkForSurfaceChart(String xValue, String zValue, String link)
	{
		return createHyperLinkForSurfaceChart(xValue, zValue, link, DEFAULT_TARGET);
	}

	public static HyperLink createHyperLinkForSurfaceChart(String xValue, String zValue, String link, String target)
	{
		HyperLink hl = new HyperLink();

		// Numbers are normalized through Double, so "3" becomes "3.0" and equal values compare as
		// equal text. "All" is kept as is, and non-numeric text throws NumberFormatException.
		xValue = (xValue.equals("All")) ? xValue : Double.toString((new Double(xValue)).doubleValue());
		zValue = (zValue.equals("All")) ? zValue : Double.toString((new Double(zValue)).doubleValue());

		hl.xValue = xValue;
		hl.zValue = zValue;

		hl.link = link;
		hl.target = target;
		hl.setHintValue("");
		
		return hl;
	}

	public boolean equals(HyperLink hyperLink)
	{
		// Only series, category and sumBy are compared; link, target, xValue, zValue and hint are
		// ignored, as in hashCode.
		return series.equals(hyperLink.series) && category.equals(hyperLink.category)
				&& sumBy.equals(hyperLink.sumBy);

	}

	public boolean equals(Object o)
	{
		return o instanceof HyperLink && equals((HyperLink) o);
	}

	public int hashCode()
	{
		return 31 * (31 * series.hashCode() + category.hashCode()) + sumBy.hashCode();
	}

	public HyperLink findNewLink(Vector links)
	{
		int matchcode = 0;
		HyperLink nhl = null, hl;
		// Each field scores for an exact match (250, 200 or 100) or for an empty candidate field
		// against a non-empty one (25, 20 or 10); any other mismatch skips the candidate. For (S,
		// C, X), candidate (S, "", X) scores 370 and beats ("", C, X) at 325. Blank links are
		// skipped, ties go to later entries, and null means no match.
		for (int i = 0, n = links.size(); i < n; i++)
		{
			int nmatch = 0;
			hl = (HyperLink) links.elementAt(i);
			if (hl.series.equals(series))
			{
				nmatch += 250;
			}
			else if (!hl.series.equals("") || series.equals(""))
			{
				continue;
			}
			else
			{
				nmatch += 25;
			}
			if (hl.category.equals(category))
			{
				nmatch += 200;
			}
			else if (!hl.category.equals("") || category.equals(""))
			{
				continue;
			}
			else
			{
				nmatch += 20;
			}
			if (hl.sumBy.equals(sumBy))
			{
				nmatch += 100;
			}
			else if (!hl.sumBy.equals("") || sumBy.equals(""))
			{
				continue;
			}
			else
			{
				nmatch += 10;
			}
			if (nmatch >= matchcode && !hl.link.trim().equals(""))
			{
				matchcode = nmatch;
				nhl = hl;
			}
		}
		return nhl;
	}

	public String getHintValue()
	{
		return this.hint;
	}

	public static HyperLink read(DataInput osc, boolean is701or70, boolean isUTF) throws IOException
	{
		// Arguments are evaluated left to right, so the fields are read in the order write emits
		// them. target is read only when the flag is set; otherwise DEFAULT_TARGET is used.
		return new HyperLink(IOUtil.readString(osc, isUTF), IOUtil.readString(osc, isUTF), IOUtil.readString(osc,
				isUTF), IOUtil.readString(osc, isUTF), (is701or70) ? IOUtil.readString(osc, isUTF) : DEFAULT_TARGET);
	}

	public void readHint(DataInput osc, boolean isUTF) throws IOException
	{
		String str = IOUtil.readString(osc, isUTF);
		// An empty string becomes null, the reverse of writeHint writing "" for null.
		if ((str != null) && !str.equals(""))
			this.hint = new String(str);
		else
			this.hint = null;
	}

	public void setHintValue(String hint)
	{
		this.hint = hint;
	}

	public String toString()
	{
		return "Series = " + series + ", category = " + category + ", sumBy = " + sumBy + ", url = " + link
				+ ", target = " + target + ", hint = " + hint;
	}

	public void write(DataOutput osc) throws IOException
	{
		IOUtil.writeString(osc, series);
		IOUtil.writeString(osc, category);
		IOUtil.writeString(osc, sumBy);
		IOUtil.writeString(osc, link);
		IOUtil.writeString(osc, target);
	}

	public void writeHint(DataOutput osc) throws IOException
	{
		if (hint == null)
		{
			IOUtil.writeString(osc, "");
		}
		else
		{
			IOUtil.writeString(osc, hint);
		}
	}
}

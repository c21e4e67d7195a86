// Stand-in for the maker's HTMLBuilder (com.alrarix.tools.utils.ui.controls): builds an HTML page
// linking a stylesheet, or plain text (headings and list items on lines of their own) when noHtml.
package com.alrarix.tools.utils.ui.controls;

import java.net.URL;

import com.alrarix.tools.utils.collect.Block;
import com.google.common.base.Strings;
import com.google.common.html.HtmlEscapers;

public class HTMLBuilder {
	private final URL stylesheet;
	private final boolean noHtml;
	private final StringBuilder out = new StringBuilder();
	private int depth;

	public HTMLBuilder(URL stylesheet, boolean noHtml) {
		this.stylesheet = stylesheet;
		this.noHtml = noHtml;
	}

	public HTMLBuilder text(String text) {
		out.append(noHtml ? text : HtmlEscapers.htmlEscaper().escape(text));
		return this;
	}

	/** Appends the tag in HTML; in plain text ends the line when 'line' and it isn't ended. */
	private HTMLBuilder tag(String tag, boolean line) {
		if (!noHtml) {
			out.append(tag);
		} else if (line && out.length() > 0 && out.charAt(out.length() - 1) != '\n') {
			out.append('\n');
		}
		return this;
	}

	public HTMLBuilder italOn() {
		return tag("<i>", false);
	}

	public HTMLBuilder italOff() {
		return tag("</i>", false);
	}

	public HTMLBuilder boldOn() {
		return tag("<b>", false);
	}

	public HTMLBuilder boldOff() {
		return tag("</b>", false);
	}

	public HTMLBuilder beginTT() {
		return tag("<tt>", false);
	}

	public HTMLBuilder endTT() {
		return tag("</tt>", false);
	}

	public HTMLBuilder colorOn(String color) {
		return tag("<span style=\"color:" + color + "\">", false);
	}

	public HTMLBuilder colorOff() {
		return tag("</span>", false);
	}

	public HTMLBuilder heading(String text) {
		return tag("<h3>", true).text(text).tag("</h3>", true);
	}

	public HTMLBuilder warningHeading(String text) {
		return tag("<h3 class=\"warning\">", true).text(text).tag("</h3>", true);
	}

	public HTMLBuilder paraStart() {
		return tag("<p>", true);
	}

	public HTMLBuilder paraEnd() {
		return tag("</p>", true);
	}

	public HTMLBuilder ulistStart() {
		depth++;
		return tag("<ul>", true);
	}

	public HTMLBuilder ulistEnd() {
		depth--;
		return tag("</ul>", true);
	}

	public HTMLBuilder itemStart() {
		tag("<li>", true);
		if (noHtml) {
			out.append(Strings.repeat("  ", depth - 1)).append("- ");
		}
		return this;
	}

	public HTMLBuilder itemEnd() {
		return tag("</li>", true);
	}

	public HTMLBuilder item(String text) {
		return itemStart().text(text).itemEnd();
	}

	/** One list item per block, each block writing its item. */
	public HTMLBuilder items(Iterable<? extends Block<HTMLBuilder>> blocks) {
		for (Block<HTMLBuilder> block : blocks) {
			itemStart();
			block.apply(this);
			itemEnd();
		}
		return this;
	}

	public String done() {
		return noHtml ? out.toString() : "<html><head><link rel=\"stylesheet\" href=\"" + stylesheet
				+ "\"></head><body>" + out + "</body></html>";
	}
}

/*
 * Holds one "helpInfo" entry's title and content, set through key-annotated setters. Through
 * @Inherited, any subclass carries the same type name.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;
import chinatelecom.mwallet.annotation.ResponseType;
import chinatelecom.mwallet.base.BaseBeanRes;

@ResponseType(value = "helpInfo")
public class HelpInfo2
extends BaseBeanRes {

	public String getHelpContent() {
		return helpContent;
	}

	public String getHelpTitle() {
		return helpTitle;
	}

	@ResponseField(key = "helpContent")
	public void setHelpContent(String helpContent) {
		this.helpContent = helpContent;
	}

	@ResponseField(key = "helpTitle")
	public void setHelpTitle(String helpTitle) {
		this.helpTitle = helpTitle;
	}

	private String helpTitle;
	private String helpContent;

	/**
	 * Labels the output "ResHelp" and prints the title before the content.
	 */
	@Override
	public String toString() {
		return "ResHelp [helpTitle=" + helpTitle + ", helpContent=" + helpContent + "]";
	}

}

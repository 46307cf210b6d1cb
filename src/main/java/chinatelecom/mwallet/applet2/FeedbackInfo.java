/*
 * Plain holder of a contact and a feedback description. The response keys "contact" and
 * "feedbackDes" are placed on the getters rather than the setters.
 */
package chinatelecom.mwallet.applet2;

import chinatelecom.mwallet.annotation.ResponseField;

public class FeedbackInfo {
	public FeedbackInfo() {
	};

	@ResponseField(key = "contact")
	public String getContact() {
		return contact;
	}

	@ResponseField(key = "feedbackDes")
	public String getFeedbackDes() {
		return feedbackDes;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setFeedbackDes(String feedbackDes) {
		this.feedbackDes = feedbackDes;
	}

	private String contact;
	private String feedbackDes;

}

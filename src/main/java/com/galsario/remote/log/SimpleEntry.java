/*
 * A log entry with eight string fields, of which toString writes only four: timestamp, category,
 * message and detail. TrackingAgent.init reads those four columns back by position, so extra1 to
 * extra4 never survive a save and reload.
 */
package com.galsario.remote.log;

public class SimpleEntry extends LogEntry {
	private String timestamp;
	private String category;
	private String message;
	private String extra1;
	private String extra2;
	private String detail;
	private String extra3;
	private String extra4;

	@Override
	public String toString() {
		// The column order must stay timestamp, category, message, detail, matching the indices 0
		// to 3 that TrackingAgent.init parses.
		return new CsvRowBuilder(this).append(timestamp)
				.append(category)
				.append(message)
				.append(detail)				
				.toString();
	}

	public String getExtra1() {
		return extra1;
	}

	public void setExtra1(String extra1) {
		this.extra1 = extra1;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getExtra4() {
		return extra4;
	}

	public void setExtra4(String extra4) {
		this.extra4 = extra4;
	}

	public String getExtra3() {
		return extra3;
	}

	public void setExtra3(String extra3) {
		this.extra3 = extra3;
	}

	public String getExtra2() {
		return extra2;
	}

	public void setExtra2(String extra2) {
		this.extra2 = extra2;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}

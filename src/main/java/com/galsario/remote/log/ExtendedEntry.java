/*
 * A log entry of nine string fields, each with a getter and setter, which toString writes as one
 * CSV row in a fixed column order through CsvRowBuilder. Unset fields print as empty columns, so
 * an entry with nothing set becomes eight commas followed by a newline.
 */
package com.galsario.remote.log;

public class ExtendedEntry extends LogEntry {
	private String timestamp;
	private String category;
	private String message;
	private String source;
	private String host;
	private String user;
	private String code;
	private String detail;
	private String extra;

	@Override
	public String toString() {
		// The order of these calls is the file format: timestamp, category, message, source, host,
		// user, code, detail, extra. Reordering them changes what each column means to any reader
		// of the rows.
		return new CsvRowBuilder(this).append(timestamp)
				.append(category)
				.append(message)
				.append(source)
				.append(host)
				.append(user)
				.append(code)
				.append(detail)
				.append(extra)
				.toString();
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}

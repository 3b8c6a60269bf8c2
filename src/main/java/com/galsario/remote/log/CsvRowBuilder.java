/*
 * Builds one CSV line: values are joined with commas, a null value becomes empty, and toString
 * adds the closing newline. For example, "a", null, "b" gives "a,,b\n". Values are written as-is,
 * without quoting.
 */
package com.galsario.remote.log;

public class CsvRowBuilder {
	final LogEntry entry;
    private StringBuffer buffer;
    private boolean started;
    
    protected CsvRowBuilder(LogEntry entry) {
        this.entry = entry;
        this.buffer = new StringBuffer();
    }
    
    public CsvRowBuilder append(String value) {
        if (this.started)
            this.buffer.append(",");
        this.started = true;
        if (value == null)
            value = "";
        this.buffer.append(value);
        return this;
    }
    
    @Override
    public String toString() {
        return this.buffer.toString() + "\n";
    }
}

package com.galsario.remote.form;

/**
 * A form of entries, told whenever one of its entries becomes valid or invalid.
 */
public interface Form {

	/**
	 * valid is the entry's new state after a change.
	 */
	void notifyEntryValidity(Entry<?> entry, boolean valid);

	/** One field of a form; V is the value it exposes. */
	interface Entry<V> {
		V getValue();

		void setValidationListener(OnValidationListener<V> listener);

		boolean isValid();

		/**
		 * The index given to attach.
		 */
		int getIndex();

		/** Joins the entry to form at the given position. */
		void attach(Form form, int index);
	}

	interface OnValidationListener<V> {
		void onValidation(Form form, Entry<V> entry, boolean valid);
	}
}

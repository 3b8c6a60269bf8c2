package com.galsario.remote.bean;

import java.io.Serializable;

/**
 * A progress step as passed to OnStateChangedListener: state, the id of the run and its error.
 */
public class ProgressStateBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public int State;
	public double Id;
	public int Error;

	public ProgressStateBean(int state, double id, int error) {
		State = state;
		Id = id;
		Error = error;
	}
}

package com.galsario.remote.hotkey;

import android.graphics.PointF;

import java.util.Observable;

/**
 * This class is a singleton.
 * <pre>
 * Use
 *     DesktopInputComposingTextView composingView = new DesktopInputComposingTextView(ctx);
 *     PointerPosition.getInstance().addObserver(composingView);
 * Update
 *     PointerPosition.getInstance().setPosition(newPos);
 * 
 * </pre>
 *
 */
public class PointerPosition extends Observable {

	private static PointerPosition instance;
	
	private PointF position;

	/**
	 * Lazily created under the class lock so that only one instance ever exists.
	 */
	public static synchronized PointerPosition getInstance(){
		if(null == instance)
			instance = new PointerPosition();
		
		return instance;
	}
	
	private PointerPosition(){
		position = new PointF();
	}

	public PointF getPosition() {
		return position;
	}

	public void setPosition(PointF position) {
		// A change between null and non-null marks the observable as changed.
		if(null==this.position && null!= position || null!=this.position && null==position)
			setChanged();
		
		if(null!= position && null!=this.position && (this.position.x != position.x || this.position.y != position.y))
			setChanged();
		
		this.position = position;
		// Observers are notified only when setChanged was called; an equal point is not delivered.
		notifyObservers(this.position);
	}

	public void clearPosition(){
		setPosition(null);
	}
	/**
	 * Observers will treat last point as new point, even the point is the same as previous one.
	 */
	public void notifyPosition(){
		setChanged();
		notifyObservers(position);
	}
}

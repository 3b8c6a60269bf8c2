/*
 * Routes clicks from the page_previous and page_next buttons to the FlipperDialog's previous and
 * next page switches, and ignores views with any other id. It reads the dialog's package-visible
 * logger, so it must stay in the same package.
 */
package com.galsario.remote.dialog;

import android.view.View;

import com.galsario.remote.business.mikroscan.R;

class PageButtonClickListener implements View.OnClickListener {
	final FlipperDialog dialog;
	
	PageButtonClickListener(FlipperDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if(this.dialog.logger.vable()){
			this.dialog.logger.v("FlipperDialog::OnClickListener::onClick");
		}
		switch(v.getId()){
		case R.id.page_previous:
			this.dialog.switchPreviousPage();
			break;
		case R.id.page_next:
			this.dialog.switchNextPage();
			break;
		default:
			break;
		}
	}
}

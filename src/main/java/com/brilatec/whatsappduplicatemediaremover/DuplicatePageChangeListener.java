package com.brilatec.whatsappduplicatemediaremover;

import android.support.v4.view.dk;

class DuplicatePageChangeListener extends dk
{
	final DuplicateActivity outer;
	
	DuplicatePageChangeListener(DuplicateActivity outer)
	{
		super();
		this.outer = outer;
	}
	
	@Override
	public void a(int position) {
		outer.actionBar.b(position);
	}

}

package com.og.Kernel;

import android.app.Dialog;

/**
 * Builds the dialog that GameActivity.onCreateDialog shows for its index.
 */
public interface DialogProvider
{
	Dialog create();
}

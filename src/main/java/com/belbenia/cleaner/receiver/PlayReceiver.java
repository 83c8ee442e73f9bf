/*
 * Handles broadcasts through AbstractPlayReceiver by passing each intent to PlayIntentHandler,
 * then notifying PlayNotifier with the context, in that order.
 */
package com.belbenia.cleaner.receiver;

import android.content.Context;
import android.content.Intent;

import com.sdk.PlayNotifier;

import org.guru.play.PlayIntentHandler;
import org.guru.openapi.AbstractPlayReceiver;

public class PlayReceiver extends AbstractPlayReceiver {

	@Override
	protected final void onReceiveIntent(Intent intent, Context context) {
		PlayIntentHandler.handle(context, intent);
		PlayNotifier.onPlayIntent(context);
	}
}

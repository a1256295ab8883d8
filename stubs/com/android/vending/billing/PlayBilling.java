package com.android.vending.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for Google Play billing, with no store: a purchase answers unpaid (the buyer leaves
 * the payment sheet) unless a test's own call to setPaid has made it pay; a purchase without a
 * product id fails. Answers come on the main thread.
 */
public class PlayBilling {
	public interface Listener {
		void onPurchased(String googleOrderID, long purchaseTime);

		void onCanceled();

		void onFailed(int code, String message);
	}

	public static final int ITEM_UNAVAILABLE = 4;
	private static boolean paid = false;
	private static final AtomicInteger orders = new AtomicInteger();

	/** For tests only: whether purchases are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void purchase(Activity activity, final String productID, String payload, final Listener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (productID == null || productID.isEmpty())
					listener.onFailed(ITEM_UNAVAILABLE, "item unavailable");
				else if (paid)
					listener.onPurchased("GPA." + System.nanoTime() + "." + orders.incrementAndGet(), System.currentTimeMillis());
				else
					listener.onCanceled();
			}
		});
	}
}

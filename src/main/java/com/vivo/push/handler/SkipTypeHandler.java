/*
 * Processes a notification click by skip type, after the same own-package check, notification
 * cancel and click report as SkipIntentHandler. Type 1 launches the app on a new thread, type 2
 * opens the skip content as a URI, type 3 starts nothing locally, and type 4 parses the content as
 * an intent URI confined to this app's package. Every path that reaches its end posts a
 * SkipDispatchRunnable through dispatchMessage; the early returns in type 4 and unknown skip types
 * do not. putMapExtras copies the params map into intents, and LaunchAppRunnable reaches it
 * through withExtras.
 */
package com.vivo.push.handler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.TaskExecutor;
import com.vivo.push.command.NotificationMessage;
import com.vivo.push.command.SetParamsCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.restructure.ConfigManager;
import com.vivo.push.util.MessageConverter;
import com.vivo.push.util.NotifyAdapterUtil;
import com.vivo.push.util.PushLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 处理通知的跳转逻辑
 */

public final class SkipTypeHandler extends BaseHandler
{
	public SkipTypeHandler(PushCommand paramPushCommand)
	{
		super(paramPushCommand);
	}

	/**
	 * Static accessor exposing the inherited context.
	 */
	public static Context getContext(SkipTypeHandler paramSkipTypeHandler) {
		return paramSkipTypeHandler.context;
	}

	/**
	 * Public entry to the private putMapExtras, used by LaunchAppRunnable. It returns the same
	 * intent it was given.
	 */
	public static Intent withExtras(Intent paramIntent, Map paramMap) {
		return putMapExtras(paramIntent, paramMap);
	}

	@Override
	public final void handle(PushCommand paramPushCommand) {
		NotificationMessage localNotificationMessage = (NotificationMessage) paramPushCommand;
		InsideNotificationItem localInsideNotificationItem = localNotificationMessage
				.getNotificationItem();
		String str1 = StringDecoder._se_v1("").intern();
		if (localInsideNotificationItem == null) {
			PushLogger.d(str1,
					StringDecoder._se_v1("")
							.intern());
			return;
		}
		UPSNotificationMessage localUPSNotificationMessage = MessageConverter
				.toUpsMessage(localInsideNotificationItem);
		String str2 = localNotificationMessage.getTaskId();
		// This comparison decides the outcome: only a task id equal to the context's package name
		// is cancelled, reported and acted on; anything else falls to the final log.
		boolean bool = this.context.getPackageName().equals(str2);
		if (bool) {
			NotifyAdapterUtil.cancelNotify(this.context);
		}
		if (bool) {
			SetParamsCommand localSetParamsCommand = new SetParamsCommand(1030L);
			HashMap<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put(
					StringDecoder._se_v1("").intern(),
					StringDecoder._se_v1("").intern());
			String localMsgId = String.valueOf(localNotificationMessage.getMsgId());
			localHashMap.put(StringDecoder._se_v1("").intern(),
					localMsgId);
			String str3 = this.context.getPackageName();
			localHashMap.put(StringDecoder._se_v1("").intern(), str3);
			String str4 = ConfigManager.getInstance().getConfig().getAppId();
			if (!TextUtils.isEmpty(str4))
				localHashMap.put(
						StringDecoder._se_v1("").intern(), str4);
			localSetParamsCommand.setParams(localHashMap);
			PushManager.getInstance().sendCommand(localSetParamsCommand);

			PushLogger.d(str1,
					StringDecoder._se_v1("").intern() + localUPSNotificationMessage.getSkipType()
							+ StringDecoder._se_v1("").intern());
			// Each case returns, so the log after the switch runs only when the package check
			// failed.
			switch (localUPSNotificationMessage.getSkipType()) {
			case 1:
				Context localContext = this.context;
				Map<String, String> localMap = localUPSNotificationMessage
						.getParams();
				// The launch runs on a plain new Thread, and dispatchMessage is called without
				// waiting for it, so the two are not ordered.
				new Thread(new LaunchAppRunnable(this, localContext, localMap))
						.start();
				dispatchMessage(localUPSNotificationMessage);
				return;
			case 2:
				String str13 = localUPSNotificationMessage.getSkipContent();
				// Null content, or content matching neither prefix, is logged and still
				// dispatched. Unlike SkipIntentHandler, this test is case-sensitive and allows no
				// empty string check beyond the prefixes.
				if (str13 == null || (!str13.startsWith(StringDecoder._se_v1("").intern()))
						&& (!str13.startsWith(
						StringDecoder._se_v1("").intern()))) {
					PushLogger
							.error(str1,
									StringDecoder._se_v1("").intern());
					dispatchMessage(localUPSNotificationMessage);
					return;
				}
				Uri localUri = Uri.parse(str13);
				Intent localIntent3 = new Intent(
						StringDecoder._se_v1("").intern(), localUri);
				localIntent3.setFlags(268435456);
				// The params become extras before the launch. A failed startActivity is logged
				// with the URI, and dispatch still happens afterward.
				putMapExtras(localIntent3,
						localUPSNotificationMessage.getParams());
				try {
					this.context.startActivity(localIntent3);
				}

				catch (Exception localException2) {
					PushLogger.error(
							str1,
							StringDecoder._se_v1("").intern()
									+ String.valueOf(localUri));
				}
				dispatchMessage(localUPSNotificationMessage);
				return;
			case 3:
				// Type 3 starts no activity and only posts the dispatch.
				dispatchMessage(localUPSNotificationMessage);
				return;
			case 4:
				String str15 = localUPSNotificationMessage.getSkipContent();
				try {
					// A malformed URI throws here. The catch below logs it with the raw content,
					// and the message is still dispatched.
					Intent localIntent4 = Intent.parseUri(str15, 1);
					String str16 = localIntent4.getPackage();
					String str18 = StringDecoder._se_v1("").intern();
					// An explicit package other than this app's returns immediately, so no
					// activity starts and dispatchMessage is skipped.
					if ((!TextUtils.isEmpty(str16))
							&& (!this.context.getPackageName().equals(
									str16))) {
						PushLogger
								.error(str1,
										StringDecoder._se_v1("").intern()
												+ this.context
														.getPackageName()
												+ str18
												+ localIntent4
														.getPackage());
						return;
					}
					String str17 = null;
					if (localIntent4.getComponent() != null) {
						str17 = localIntent4.getComponent()
								.getPackageName();
					}
					// A component naming another package is rejected the same way, also without
					// dispatch.
					if ((!TextUtils.isEmpty(str17))
							&& (!this.context.getPackageName().equals(str17))) {
						PushLogger
								.error(str1,
										StringDecoder._se_v1("").intern()
												+ this.context
														.getPackageName()
												+ str18
												+ localIntent4
														.getPackage());
						return;
					}
					// Clearing the selector and forcing the app's own package keep the parsed
					// intent from resolving outside this app.
					localIntent4.setSelector(null);
					localIntent4.setPackage(this.context.getPackageName());
					localIntent4
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					putMapExtras(localIntent4,
							localUPSNotificationMessage.getParams());

					ActivityInfo localActivityInfo2 = localIntent4
							.resolveActivityInfo(
									this.context.getPackageManager(),
									PackageManager.MATCH_DEFAULT_ONLY);
					// Unlike SkipIntentHandler, a non-exported target aborts here with no launch
					// and no dispatch.
					if ((localActivityInfo2 != null)
							&& (!localActivityInfo2.exported)) {
						PushLogger
								.error(str1,
										StringDecoder._se_v1("").intern()
												+ localActivityInfo2.toString());
						return;
					}

					this.context.startActivity(localIntent4);
				} catch (Exception localException4) {
					PushLogger.error(
							str1,
							StringDecoder._se_v1("").intern()
									+ String.valueOf(str15),
							localException4);

				}
				dispatchMessage(localUPSNotificationMessage);
				return;
			// An unknown skip type is logged, and no dispatch is posted.
			default:
				PushLogger.error(
						str1,
						StringDecoder._se_v1("").intern() + localUPSNotificationMessage.getSkipType());
				return;
			}
		}
		PushLogger.error(str1, StringDecoder._se_v1("").intern() + localUPSNotificationMessage
				+ StringDecoder._se_v1("").intern() + bool);
	}

	/**
	 * Wraps the message together with this handler in a SkipDispatchRunnable and posts it through
	 * TaskExecutor.post.
	 */
	private void dispatchMessage(UPSNotificationMessage paramUPSNotificationMessage) {
		Runnable localSkipDispatchRunnable = new SkipDispatchRunnable(this,
				paramUPSNotificationMessage);
		TaskExecutor.post(localSkipDispatchRunnable);
	}

	/**
	 * Copies string entries into the intent and returns the same intent. A null map leaves it
	 * unchanged, and entries with a null key are skipped, so {"a":"1", null:"x"} adds only the
	 * extra a=1.
	 */
	private static Intent putMapExtras(Intent paramIntent,
									   Map<String, String> paramMap) {
		if ((paramMap != null) && (paramMap.entrySet() != null)) {
			Iterator localIterator = paramMap.entrySet().iterator();
			while (localIterator.hasNext()) {
				Map.Entry localEntry = (Map.Entry) localIterator.next();
				// Values are cast to String, so a non-String value arriving through the raw Map in
				// withExtras throws ClassCastException. Null values are still put.
				if ((localEntry != null) && (localEntry.getKey() != null))
					paramIntent.putExtra((String) localEntry.getKey(),
							(String) localEntry.getValue());

			}

		}

		return paramIntent;
	}
}

/*
 * Wraps a received Intent as an IntentMessage, reading each field from the Intent's extras on
 * demand. The type comes from an int extra, with a second key as fallback, and type 4 or 3 decides
 * whether target type and content come from a notification item or an unvarnished message. Both
 * are parsed lazily from string extras and cached, as are content, the extra string and the
 * client-config request. Parse failures are reported through ErrorReporter or swallowed, so
 * callers see null, empty or default values rather than exceptions.
 */
package com.vivo.push.restructure.intent;

import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.restructure.request.payload.ClientConfigRequest;
import com.vivo.push.restructure.request.payload.json.JsonRequest;
import com.vivo.push.util.MessageConverter;

import org.json.JSONException;

import reporting.ErrorReporter;

public final class IntentMessageParser
  implements IntentMessage
{
  /**
   * Starts empty so the first getContent reads the extra; a null or empty extra leaves it empty
   * and it is read again on every call.
   */
  private String content = "";
  private String extraValue = "";
  private Intent intent;
  private InsideNotificationItem notificationItem;
  /**
   * Cached after a successful parse; an absent or malformed extra leaves it null, so each call
   * parses again.
   */
  private ClientConfigRequest requestResult;
  private UnvarnishedMessage unvarnishedMessage;
  
  public IntentMessageParser(Intent intent)
  {
    this.intent = intent;
  }
  
  private boolean isNotificationType()
  {
    return getType() == 4;
  }
  
  private boolean isMessageType()
  {
    return getType() == 3;
  }
  
  private InsideNotificationItem parseNotificationItem()
  {
    // Only a non-null item counts as cached; a missing or bad extra is parsed again on the next
    // call.
    InsideNotificationItem cached = this.notificationItem;
    if (cached != null) {
      return cached;
    }
    Intent currentIntent = this.intent;
    InsideNotificationItem item = null;
    if (currentIntent != null) {
      try
      {
        String extra = currentIntent.getStringExtra(StringDecoder._se_v1("").intern());
        if (extra != null)
        {
          item = MessageConverter.toNotificationItem(extra);
          if (item != null) {
            // If the message id extra is absent, getMsgId returns "" and Long.parseLong throws,
            // which the catch below reports, leaving the whole item null.
            item.setMsgId(Long.parseLong(getMsgId()));
          }
        }
      }
      catch (Exception e)
      {
        ErrorReporter.report(e, new StringBuilder(StringDecoder._se_v1("")
                .intern()), StringDecoder._se_v1("")
                .intern());
      }
    }
    this.notificationItem = item;
    return item;
  }
  
  private UnvarnishedMessage parseUnvarnishedMessage()
  {
    UnvarnishedMessage cached = this.unvarnishedMessage;
    if (cached != null) {
      return cached;
    }
    Intent currentIntent = this.intent;
    UnvarnishedMessage message = null;
    if (currentIntent != null) {
      try
      {
        String extra = currentIntent.getStringExtra(StringDecoder._se_v1("")
                .intern());
        // TextUtils.isEmpty rejects both null and "", whereas the notification path above only
        // rejects null.
        if (!TextUtils.isEmpty(extra))
        {
          message = new UnvarnishedMessage(extra);
          // An empty message id throws here too, discarding the message through the catch below.
          message.setMsgId(Long.parseLong(getMsgId()));
        }
      }
      catch (Exception e)
      {
        ErrorReporter.report(e, new StringBuilder(StringDecoder._se_v1("")
                .intern()), StringDecoder._se_v1("")
                .intern());
      }
    }
    this.unvarnishedMessage = message;
    return message;
  }
  
  @Override
  public final String getMsgId()
  {
    // Zero serves both as the default and as "no id", so a stored id of 0 yields "" while 12345
    // yields "12345".
    long msgId = 0L;
    Intent currentIntent = this.intent;
    BaseBundle extras;
    if ((currentIntent != null) && ((extras = currentIntent.getExtras()) != null)) {
      msgId = extras.getLong(StringDecoder._se_v1("")
              .intern(), 0L);
    }
    if (msgId != 0L) {
      return String.valueOf(msgId);
    }
    return "";
  }
  
  @Override
  public final Intent getIntent()
  {
    return this.intent;
  }
  
  @Override
  public final String getContent()
  {
    if (TextUtils.isEmpty(this.content)) {
      this.content = this.intent.getStringExtra(StringDecoder._se_v1("").intern());
    }
    return this.content;
  }
  
  @Override
  public final long getLongValue()
  {
    Intent currentIntent = this.intent;
    if (currentIntent != null) {
      return currentIntent.getLongExtra(StringDecoder._se_v1("").intern(), 0L);
    }
    return 0L;
  }
  
  @Override
  public final boolean getBooleanFlag()
  {
    Intent currentIntent = this.intent;
    if (currentIntent != null) {
      return currentIntent.getBooleanExtra(StringDecoder._se_v1("")
              .intern(), false);
    }
    return false;
  }
  
  @Override
  public final boolean getBundleBoolean()
  {
    Intent currentIntent = this.intent;
    if (currentIntent != null)
    {
      BaseBundle extras = currentIntent.getExtras();
      if (extras != null) {
        return extras.getBoolean(StringDecoder._se_v1("")
                .intern(), false);
      }
    }
    return false;
  }
  
  @Override
  public final boolean isStatusCodeOk()
  {
    ClientConfigRequest request = getRequestResult();
    // True only for a parsed request whose type is 2018; a missing or unparsable request gives
    // false.
    return (request != null) && (request.getType() == 2018);
  }
  
  @Override
  public final ClientConfigRequest getRequestResult()
  {
    if (this.requestResult == null)
    {
      String extra = this.intent.getStringExtra(StringDecoder._se_v1("")
              .intern());
      if (extra != null)
      {
        JsonRequest jsonRequest = null;
        try
        {
          jsonRequest = new JsonRequest(extra);
        }
        catch (JSONException e)
        {
          // a malformed payload leaves the result unset
        }
        if (jsonRequest != null) {
          this.requestResult = ClientConfigRequest.ResponseParser.parse(jsonRequest);
        }
      }
    }
    return this.requestResult;
  }
  
  @Override
  public final String getExtraString()
  {
    if (TextUtils.isEmpty(this.extraValue)) {
      this.extraValue = this.intent.getStringExtra(StringDecoder._se_v1("").intern());
    }
    return this.extraValue;
  }
  
  @Override
  public final int getType()
  {
    // Stays -1 when there is no intent or neither extra holds a non-negative value.
    int j = -1;
    Intent currentIntent = this.intent;
    int i;
    if (currentIntent != null)
    {
      // A first key that is absent or negative falls back to the second key; a stored 0 is kept,
      // since only values below 0 fall back.
      i = currentIntent.getIntExtra(StringDecoder._se_v1("").intern(), -1);
      if (i < 0) {
        i = this.intent.getIntExtra(StringDecoder._se_v1("")
                .intern(), -1);
      }
    }
    else
    {
      return j;
    }
    j = i;
    return j;
  }
  
  @Override
  public final boolean isSpecialType()
  {
    return getType() == 5;
  }
  
  @Override
  public final int getTargetType2()
  {
    if (this.intent == null) {
      return 0;
    }
    // The second parseNotificationItem call hits the cache, because the first just returned a
    // non-null item.
    if ((isNotificationType()) && (parseNotificationItem() != null)) {
      return parseNotificationItem().getTargetType();
    }
    if ((isMessageType()) && (parseUnvarnishedMessage() != null)) {
      return parseUnvarnishedMessage().getTargetType();
    }
    // 0 covers a null intent, any type other than 3 or 4, and a failed parse.
    return 0;
  }
  
  @Override
  public final String getTargetContent2()
  {
    if (this.intent != null)
    {
      if ((isNotificationType()) && (parseNotificationItem() != null)) {
        return parseNotificationItem().getTargetContent();
      }
      if ((isMessageType()) && (parseUnvarnishedMessage() != null)) {
        return parseUnvarnishedMessage().getTragetContent();
      }
    }
    return "";
  }
}

/*
 * Forwards events to LuckyCatCore.logEvent, which drops them when no app config is set;
 * setListener and flush do nothing.
 */
package com.tt.ug.share.game;

import org.json.JSONObject;

public final class EventLoggerAdapter implements EventLogger {
  @Override
  public final void logEvent(String event, JSONObject params) {
    LuckyCatCore.InstanceHolder.getInstance().logEvent(event, params);
  }

  @Override
  public final void setListener(LogEventListener listener) {}

  @Override
  public final void flush() {}
}

package com.calnenix.collector;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/** Builds the parameters of an event: what happened, the session, and the app's settings. */
final class EventBuilder
{
    private EventBuilder()
    {
    }

    static void putParam(Map<String, String> params, ParamName name, String value)
    {
        if(value != null)
        {
            params.put(name.toString(), value);
        }
    }

    /** Adds the event's uri, title, category and name. */
    static void addEventParams(Map<String, String> params, String uri, String title, String category, String event)
            throws ConfigException
    {
        putParam(params, ParamName.WT_URI, uri);
        putParam(params, ParamName.WT_TI, title);
        putParam(params, ParamName.WT_CG_N, category);
        putParam(params, ParamName.WT_EV, event);
    }

    /**
     * Adds visitor and session: a new session starts when none is running, after the session
     * timeout since the last event, or after the session maximum since its start.
     */
    static void addSessionParams(DataCollector collector, Map<String, String> params) throws ConfigException
    {
        ConfigManager config = DataCollector.getConfig();
        if(config == null)
        {
            throw new ConfigException("Calnenix collector is not configured");
        }
        long now = System.currentTimeMillis();
        long last = collector.getLastEventTime();
        long start = collector.getSessionStartTime();
        if(start <= 0 || now - last > config.getSessionTimeout() || now - start > config.getSessionMaximum())
        {
            start = now;
            collector.setSessionStartTime(start);
        }
        collector.setLastEventTime(now);
        String visitor = collector.getVisitorId();
        putParam(params, ParamName.WT_CO_F, visitor);
        putParam(params, ParamName.WT_VTVS, String.valueOf(start));
        putParam(params, ParamName.WT_VT_SID, visitor + "." + start);
        putParam(params, ParamName.WT_ETS, String.valueOf(now));
    }

    /** The event as sent: app settings, then the event params, then custom keys and remote overrides; all escaped. */
    static Map<String, String> buildParams(DataCollector collector, Map<String, String> params,
                                           Map<String, String> custom, ConfigManager config)
    {
        Map<String, String> result = new TreeMap<String, String>();
        if(config != null)
        {
            result.put(ParamName.WT_DCSID.toString(), escape(config.getDcsid()));
            result.put(ParamName.WT_A_NM.toString(), escape(config.getAppName()));
            result.put(ParamName.WT_AV.toString(), escape(config.getAppVersion()));
            result.put(ParamName.WT_A_CAT.toString(), escape(config.getAppCategory()));
            result.put(ParamName.WT_A_PUB.toString(), escape(config.getAppPublisher()));
            result.put(ParamName.WT_TZ.toString(), escape(config.getTimezone()));
        }
        copy(params, result);
        copy(custom, result);
        if(config != null)
        {
            result.putAll(config.getOverrides());
        }
        return result;
    }

    private static void copy(Map<String, String> from, Map<String, String> to)
    {
        if(from != null)
        {
            synchronized(from)
            {
                for(Map.Entry<String, String> e : from.entrySet())
                {
                    if(e.getKey() != null)
                    {
                        to.put(escape(e.getKey()), escape(e.getValue()));
                    }
                }
            }
        }
    }

    static String escape(String value)
    {
        if(value == null)
        {
            return "";
        }
        try
        {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch(UnsupportedEncodingException e)
        {
            return value;
        }
    }
}

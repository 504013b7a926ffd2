// Stand-in for the analytics SDK's EventAgent (not served): records nothing.
package stat.event.core;

public class EventAgent extends analytics.sdk.core.AnalyticsAgent {
}

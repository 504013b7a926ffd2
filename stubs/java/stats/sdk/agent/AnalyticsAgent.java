// Stand-in for the analytics SDK's AnalyticsAgent under the package stats.sdk.agent (not served): records nothing.
package stats.sdk.agent;

public class AnalyticsAgent extends analytics.sdk.core.AnalyticsAgent {
}

// Stand-in for the analytics SDK's AnalyticsAgent under the package analytics.sdk.agent (not served): records nothing.
package analytics.sdk.agent;

public class AnalyticsAgent extends analytics.sdk.core.AnalyticsAgent {
}
